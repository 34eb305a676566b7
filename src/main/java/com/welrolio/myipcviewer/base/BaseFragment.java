/*
 * Fragment base with two helpers that swap a fragment into a container using a slide animation,
 * one entering from the right and one from the left; its lifecycle overrides only call super.
 */
package com.welrolio.myipcviewer.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;

public class BaseFragment extends Fragment {

	public void replaceFragmentFromRight(FragmentTransaction transaction,
			int res, Fragment fragment) {

		// A null fragment or a zero container id returns at once, and the caller's transaction is
		// left uncommitted.
		if (fragment == null || res == 0)
			return;

		ToastUtil.cancel();

		// The animations are set before replace because they apply only to operations added after
		// them.
		transaction.setCustomAnimations(R.anim.in_from_right,
				R.anim.out_to_left);
		transaction.replace(res, fragment);
		// A transaction can be committed only once, so each call needs a freshly begun
		// transaction.
		transaction.commit();
	}

	public void replaceFragmentFromLeft(FragmentTransaction transaction,
			int res, Fragment fragment) {

		if (fragment == null || res == 0)
			return;

		ToastUtil.cancel();

		transaction.setCustomAnimations(R.anim.in_from_left,
				R.anim.out_to_right);
		transaction.replace(res, fragment);
		transaction.commit();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {

		super.onStop();
	}
}
