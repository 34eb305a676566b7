/*
 * When clicked, reads both EditText fields, trims surrounding whitespace and saves them to
 * preferences under "test_hostcn" and "test_hostcom", using the fragment's activity as the
 * context.
 */
package com.welrolio.myipcviewer.view.subview;

import android.view.View;
import android.widget.EditText;

import com.welrolio.myipcviewer.util.PreferenceUtil;

/**
 * <p>
 *     保存自定义Host
 * </p>
 *
 */
class HostSaveClickListener implements View.OnClickListener {

  final AboutFragment fragment;
  private final EditText hostCnField;
  private final EditText hostComField;

  HostSaveClickListener(AboutFragment fragment, EditText hostCnField, EditText hostComField) {
    this.fragment = fragment;
    this.hostCnField = hostCnField;
    this.hostComField = hostComField;
  }

  @Override
  public void onClick(View v) {
    String hostCn = hostCnField.getText().toString().trim();
    String hostCom = hostComField.getText().toString().trim();

    // Both values are written as they are, including empty strings, with no format check.
    PreferenceUtil.saveString(fragment.getActivity(), "test_hostcn", hostCn);
    PreferenceUtil.saveString(fragment.getActivity(), "test_hostcom", hostCom);
  }
}
