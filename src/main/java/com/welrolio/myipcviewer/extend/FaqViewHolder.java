/*
 * Holds a FAQ row's title view, kept in the row's tag.
 */
package com.welrolio.myipcviewer.extend;

import android.widget.TextView;

class FaqViewHolder{
	TextView titleView;
}
