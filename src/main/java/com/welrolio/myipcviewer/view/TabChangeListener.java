/*
 * Keeps MainActivity's title bar in step with the selected menu tab. The camera tab shows its
 * title and the add button, and the about tab shows the about title and hides that button. Any
 * other id leaves the bar unchanged.
 */
package com.welrolio.myipcviewer.view;

import android.view.View;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.extend.OnTabSelectedListener;

class TabChangeListener
  implements OnTabSelectedListener
{
  final MainActivity activity;
  private final TextView titleView;
  
  TabChangeListener(MainActivity activity, TextView titleView)
  {
    this.activity = activity;
    this.titleView = titleView;
  }
  
  public void onTabSelected(int checkedId)
  {
    // checkedId is the selected radio button's view id, not a tab index.
    switch (checkedId)
    {
    default: 
      return;
    case R.id.rb_main_menu_mycamera: 
      this.titleView.setText(R.string.mycamera_mycameras_title);
      this.activity.findViewById(R.id.btn_navigate_rightadd).setVisibility(View.VISIBLE);
      return;
    case R.id.rb_main_menu_about: 
      this.titleView.setText(R.string.s_about_title);
      this.activity.findViewById(R.id.btn_navigate_rightadd).setVisibility(View.GONE);
      return;
    }
  }
}
