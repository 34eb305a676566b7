/*
 * Serves the guide activity's pre-inflated pages to its ViewPager. By position, it adds the same
 * views to the container and removes them again instead of creating new ones, and each view serves
 * as its own page key.
 */
package com.welrolio.myipcviewer.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter
  extends PagerAdapter
{
  final GuideActivity activity;
  
  GuidePagerAdapter(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)this.activity.pages.get(position));
  }
  
  public int getCount()
  {
    return this.activity.pages.size();
  }
  
  public Object instantiateItem(ViewGroup container, int position)
  {
    container.addView((View)this.activity.pages.get(position));
    return this.activity.pages.get(position);
  }
  
  /**
   * This match works because instantiateItem returns the very view it added.
   */
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
