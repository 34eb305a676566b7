/*
 * Runs the forgot-password flow. onCreate inflates the layout and sets up the navigation bar so
 * that only the left button acts, finishing with a transition. It then starts the flow with a
 * ForgetPwdFragment. A public four-slot fragments array records one fragment per step, filled by
 * index through setFragmentAt.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragmentActivity;
import com.welrolio.myipcviewer.view.subview.forgetpwd.ForgetPwdFragment;

/**
 * 应用FragmentActivity子视图加载类
 */
public class ForgetPwdFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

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
		// Clears slot ix and every later slot before storing, so recording step 1 drops whatever
		// was held for steps 2 and 3. ix must be between 0 and 3, or the array access throws.
		for (int i = ix; i < fragments.length; i++) {
			fragments[i] = null;
		}
		fragments[ix] = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finishWithTransition();
			break;
		}
	}

	public ForgetPwdFragmentActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwdfragmentactivity);
		setupNavigation();
		replaceFragment(R.id.ll_forgetpwdfragmentactivity, new ForgetPwdFragment());
	}

}
