package com.welrolio.myipcviewer.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the activity's fixed page list; each page view is used directly as its key object.
 */
class GuidePagerAdapter
  extends PagerAdapter
{
  final GuideActivity activity;
  
  GuidePagerAdapter(GuideActivity paramGuideActivity)
  {
    this.activity = paramGuideActivity;
  }
  
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    // Only detaches the view; the instance stays in the list and is re-added when needed.
    paramViewGroup.removeView((View)this.activity.pages.get(paramInt));
  }
  
  public int getCount()
  {
    return this.activity.pages.size();
  }
  
  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    paramViewGroup.addView((View)this.activity.pages.get(paramInt));
    return this.activity.pages.get(paramInt);
  }
  
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Works because instantiateItem returns the page view itself.
    return paramView == paramObject;
  }
}
