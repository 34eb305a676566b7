/*
 * Hosts the registration steps in one activity. onCreate sets the layout, hides both right
 * navigation buttons, makes the left one close the screen with a transition, and shows a new
 * RegisterFragment in the container. setFragmentAt and getFragmentAt give callers one shared,
 * ordered slot array.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragmentActivity;
import com.welrolio.myipcviewer.view.subview.register.RegisterFragment;

/**
 * 注册FragmentActivity子视图加载类
 */
public class RegisterFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Holds the register steps, indexed by the order in which they were opened.
	 */
	public Fragment[] fragments = new Fragment[4];

	/**
	 * 设置导航栏
	 */
	private void setupNavigation() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	/**
	 * 设置对应点击顺序的Fragment
	 * 
	 * @param ix
	 *            点击顺序
	 */
	public void setFragmentAt(Fragment fragment, int ix) {
		// Setting a step forgets it and every later one. For example, setFragmentAt(f, 1) clears
		// slots 1 to 3, then stores f in slot 1. ix must be 0 to 3 or the array access throws.
		for (int i = ix; i < fragments.length; i++) {
			fragments[i] = null;
		}
		fragments[ix] = fragment;
	}

	/**
	 * 取得对应点击顺序的Fragment
	 */
	public Fragment getFragmentAt(int ix) {
		// Null for a slot never set, or one cleared when an earlier or equal index was set again.
		return fragments[ix];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finishWithTransition();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerfragmentactivity);
		setupNavigation();
		replaceFragment(R.id.ll_registerfragmentactivity, new RegisterFragment());
	}

}
