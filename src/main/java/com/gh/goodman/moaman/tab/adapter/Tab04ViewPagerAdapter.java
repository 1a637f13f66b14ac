/*
 * Supplies three pages for a ViewPager: position 0 is the branch chat, 1 the franchise chat and 2
 * the manager chat. Each fragment is created on first request and cached in a field, so later
 * getItem calls return the same instance. getItemPosition reports every page as changed, so the
 * pager rebuilds its pages whenever notifyDataSetChanged is called.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.gh.goodman.moaman.tab.Tab04ChatBranchFragment;
import com.gh.goodman.moaman.tab.Tab04ChatFranchiseFragment;
import com.gh.goodman.moaman.tab.Tab04ChatManagerFragment;

public class Tab04ViewPagerAdapter extends FragmentStatePagerAdapter {

	private Tab04ChatBranchFragment branchFragment;
	private Tab04ChatFranchiseFragment franchiseFragment;
	private Tab04ChatManagerFragment managerFragment;

	public Tab04ViewPagerAdapter(FragmentManager fragmentManager, Context context) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position){
			case 0:
				if(branchFragment == null){
					branchFragment = new Tab04ChatBranchFragment();
				}
				return branchFragment;
			case 1:
				if(franchiseFragment == null){
					franchiseFragment = new Tab04ChatFranchiseFragment();
				}
				return franchiseFragment;
			case 2:
				if(managerFragment == null){
					managerFragment = new Tab04ChatManagerFragment();
				}
				return managerFragment;
		}
		// Positions outside 0 to 2 return null; getCount of 3 keeps the pager from asking for
		// them.
		return null;
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes FragmentStatePagerAdapter drop and re-add every page on each
		// notifyDataSetChanged, and not only pages that moved.
		return POSITION_NONE;
	}
}
