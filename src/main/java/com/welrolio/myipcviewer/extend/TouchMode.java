/*
 * Lists three touch states: none, drag and zoom.
 */
package com.welrolio.myipcviewer.extend;

enum TouchMode {
	NONE,
	DRAG,
	ZOOM,
}
