package com.obsavan.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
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
        // Page order is list order. Each call makes a new fragment of the listed one's class with
        // its arguments, as a page removed off screen or restored is created again.
        Fragment fragment = new FragmentFactory().instantiate(getClass().getClassLoader(), fragmentList.get(position).getClass().getName());
        fragment.setArguments(fragmentList.get(position).getArguments());
        return fragment;
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
