package com.welrolio.myipcviewer.view;

import android.view.View;

import com.welrolio.myipcviewer.util.ActivityUtil;

/**
 * Button on the last guide page: leaves the guide for the main screen.
 */
class GuideLoginClickListener
  implements View.OnClickListener
{
  final GuideActivity activity;
  
  GuideLoginClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * No extras are passed; MainActivity starts with only its class given.
   */
  public void onClick(View view)
  {
    ActivityUtil.startActivity(this.activity, MainActivity.class, true);
  }
}
