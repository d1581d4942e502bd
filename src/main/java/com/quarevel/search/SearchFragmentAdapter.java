package com.quarevel.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the search screen: the tours tab and, when shown, the hotels tab. Titles and fragments
 * are matched by position, so title i names fragment i in the tab bar.
 */
public class SearchFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[0];

    public SearchFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the tab titles.
     */
    public void addTitle(String[] titles) {
        this.titles = titles;
    }

    /**
     * Appends the pages and refreshes the pager.
     */
    public void addData(List<Fragment> fragments) {
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
