/*
 * Switches fragments in one container when a RadioGroup's checked button changes. The button's
 * child index picks the fragment at the same index, so the group's children and the list must be
 * in the same order. init adds the first fragment and starts listening; later fragments are added
 * on first selection. Each switch pauses the current fragment, resumes the new one if already
 * added, and shows only the selected one.
 */
package com.welrolio.myipcviewer.extend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private List fragments;
	private RadioGroup radioGroup;
	private FragmentActivity activity;
	private int containerId;
	private OnTabSelectedListener listener;
	
	/**
	 * Starts at 0, matching the fragment that init adds.
	 */
	private int currentIndex;
	
	public FragmentTabSwitcher (FragmentActivity activity,List fragments,
			int containerId,RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
	}
	
	private void selectTab(int tabIndex) {
		// Each fragment gets its own transaction, committed right away: the selected index is
		// shown and all others are hidden.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = (Fragment) fragments.get(i);
			FragmentTransaction ft = newTransaction(tabIndex);
			
			if (tabIndex == i) {
				ft.show(fragment);
			}else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentIndex = tabIndex;
	}
	
	private FragmentTransaction newTransaction(int position){
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		return ft;
	}
	
	public Fragment currentFragment() {
		return (Fragment) fragments.get(currentIndex);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener){
		this.listener = listener;
	}
	public void init() {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, (Fragment) this.fragments.get(0));
		ft.commit();
		radioGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = (Fragment) fragments.get(i);
				FragmentTransaction ft = newTransaction(i);
                // currentIndex still holds the previous tab here, because selectTab updates it
                // below.
                currentFragment().onPause();
				if(fragment.isAdded()){
					fragment.onResume();
				}else {
					ft.add(containerId, fragment);
				}
				
				selectTab(i);
				ft.commit();
				if(listener != null){
					listener.onTabSelected(checkedId);
				}
			}
		}
	}
	
}
