package com.welrolio.myipcviewer.userwidget;

/**
 * Told by a LoadingDialog when the user taps it while it shows a result; the listener decides
 * whether to close the dialog.
 */
public interface LoadingDialogListener {
	/**
	 * Never called while the spinner shows. A back press does not call it either.
	 */
	void onLoadingCancel();
}
