/*
 * Hosts one of four about-section pages in a single activity. onCreate reads the "tagfragment"
 * extra from the launching intent and maps it to a fragment. It places that fragment in the
 * ll_aboutdetailfragmentactivity container, then hides both right-hand navigation buttons and
 * wires the left one to finishWithTransition.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.base.BaseFragmentActivity;
import com.welrolio.myipcviewer.view.subview.about.AppSettingFragment;
import com.welrolio.myipcviewer.view.subview.about.AppUpdateFragment;
import com.welrolio.myipcviewer.view.subview.about.FaqFragment;
import com.welrolio.myipcviewer.view.subview.about.FeedbackFragment;

/**
 * 应用FragmentActivity子视图加载类
 */
public class AboutDetailFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	FragmentTransaction transaction = null;

	/**
	 * 设置导航栏
	 */
	private void setupNavigation() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finishWithTransition();
			break;
		}
	}

	public AboutDetailFragmentActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdetailfragmentactivity);
		
		// The launching intent must carry a "tagfragment" extra. Its value is read through
		// toString, so the extra does not have to be stored as a String.
		String tag = this.getIntent().getExtras().get("tagfragment").toString();
		
		BaseFragment fragment = null;
		
		// Tags are compared case-sensitively. Any tag other than the four listed leaves fragment
		// null, and that null is passed on to replaceFragment unchanged.
		if (tag.equals("appsetting"))
			fragment = new AppSettingFragment();
		else if (tag.equals("feedback"))
			fragment = new FeedbackFragment();
		else if (tag.equals("appupdate"))
			fragment = new AppUpdateFragment();
		else if (tag.equals("faq"))
			fragment = new FaqFragment();
		
		replaceFragment(R.id.ll_aboutdetailfragmentactivity, fragment);
		
		// This runs after setContentView, because the navigation buttons are looked up in the
		// inflated layout.
		setupNavigation();
	}

}
