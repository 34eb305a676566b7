/*
 * Shows a four-page swipeable guide with a row of four indicator images and a button on the last
 * page. onCreate sets the layout, then initViews inflates the pages into the shared pages list
 * that GuidePagerAdapter reads. initViews also registers this activity as the page-change
 * listener, so each selection redraws the indicators. The pages list must be filled before
 * setAdapter, because the adapter sizes itself from it. Pressing back opens an exit dialog whose
 * OK kills the process and whose cancel only closes it.
 */
package com.welrolio.myipcviewer.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity
  extends BaseActivity
  implements ViewPager.OnPageChangeListener
{
  ViewPager viewPager;
  ImageView radio1;
  ImageView radio2;
  ImageView radio3;
  ImageView radio4;
  /**
   * Pages in swipe order, read by GuidePagerAdapter through this field, so list index i is pager
   * position i.
   */
  ArrayList pages;
  /**
   * Created at field initialization, but it reads pages only when the pager queries it, which
   * happens after initViews fills the list.
   */
  PagerAdapter pagerAdapter = new GuidePagerAdapter(this);
  private Button loginButton;
  View page1;
  View page2;
  View page3;
  View page4;
  View.OnClickListener loginClickListener = new GuideLoginClickListener(this);
  
  /**
   * Marks the indicator for position as selected and resets only its neighbours. For example,
   * position 2 sets radio3 to selected and radio2 and radio4 to normal. Positions outside 0 to 3
   * change nothing.
   */
  private void updateRadioButtons(int position)
  {
    switch (position)
    {
    default: 
      return;
    case 0: 
      this.radio1.setImageResource(R.drawable.icon_guide_select);
      this.radio2.setImageResource(R.drawable.icon_guide_normal);
      return;
    case 1: 
      this.radio1.setImageResource(R.drawable.icon_guide_normal);
      this.radio2.setImageResource(R.drawable.icon_guide_select);
      this.radio3.setImageResource(R.drawable.icon_guide_normal);
      return;
    case 2: 
      this.radio2.setImageResource(R.drawable.icon_guide_normal);
      this.radio3.setImageResource(R.drawable.icon_guide_select);
      this.radio4.setImageResource(R.drawable.icon_guide_normal);
      return;
    case 3: 
      this.radio3.setImageResource(R.drawable.icon_guide_normal);
      this.radio4.setImageResource(R.drawable.icon_guide_select);
      return;
    }
  }
  
  private void initViews()
  {
    this.radio1 = ((ImageView)findViewById(R.id.guide_radio_1));
    this.radio2 = ((ImageView)findViewById(R.id.guide_radio_2));
    this.radio3 = ((ImageView)findViewById(R.id.guide_radio_3));
    this.radio4 = ((ImageView)findViewById(R.id.guide_radio_4));
    this.viewPager = ((ViewPager)findViewById(R.id.viewpager));
    LayoutInflater inflater = LayoutInflater.from(this);
    // Pages are inflated with no parent because the adapter adds them to the pager container
    // itself.
    this.page1 = inflater.inflate(R.layout.guide_view_1, null);
    this.page2 = inflater.inflate(R.layout.guide_view_2, null);
    this.page3 = inflater.inflate(R.layout.guide_view_3, null);
    this.page4 = inflater.inflate(R.layout.guide_view_4, null);
    // The button is looked up inside page4, not in the activity layout, since it lives on the last
    // page.
    this.loginButton = ((Button)this.page4.findViewById(R.id.btn_login));
    this.pages = new ArrayList();
    this.pages.add(this.page1);
    this.pages.add(this.page2);
    this.pages.add(this.page3);
    this.pages.add(this.page4);
    // The adapter is set only after pages holds all four views, since its getCount reads the list
    // size.
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    this.loginButton.setOnClickListener(this.loginClickListener);
  }
  
  private void showExitDialog()
  {
    // Builds a new dialog on each call. OK kills the process and cancel only dismisses the dialog.
    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.s_exit_title)).setMessage(getResources().getString(R.string.s_exit_message)).setPositiveButton(getResources().getString(R.string.s_ok), new ExitClickListener(this)).setNegativeButton(getResources().getString(R.string.s_cancel), new CancelClickListener(this)).create().show();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guideactivity);
    initViews();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key is consumed so the exit dialog shows instead of the activity closing.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      showExitDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public void onPageScrollStateChanged(int state) {}
  
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  /**
   * The pager calls this when a page becomes selected, which keeps the indicators in step with
   * swipes.
   */
  public void onPageSelected(int position)
  {
    updateRadioButtons(position);
  }
}
