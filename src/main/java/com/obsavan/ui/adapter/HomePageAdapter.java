package com.obsavan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * @description：首页Fragment
 */
public class HomePageAdapter extends FragmentStateAdapter {

    private List<Fragment> fragmentList;

    public HomePageAdapter(FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    public HomePageAdapter(Fragment fragment, List<Fragment> fragmentList) {
        super(fragment);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance from the list, so page order is list order and each
        // position always gets the same fragment.
        Fragment fragment = fragmentList.get(position);
        fragment.setArguments(fragment.getArguments());
        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
