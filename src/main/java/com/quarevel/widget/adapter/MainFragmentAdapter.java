/*
 * Supplies the fragments for a ViewPager whose pages are named by a list of menu item ids, one id
 * per position. The list is set through newInstance because the constructor is private. getItem
 * builds the fragment for a page's id, and instantiateItem records the fragment the pager actually
 * shows so the cached fields refer to it.
 */
package com.quarevel.widget.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvalix.common.fragment.ShopCartFragment;
import com.quarevel.fragment.AccountWebViewFra;
import com.quarevel.fragment.LiveHelpFra;
import com.quarevel.fragment.MoreFra;
import com.quarevel.fragment.MyBookingFra;
import com.quarevel.fragment.QuarevelIndexFragment;
import com.quarevel.fragment.TTExploreFragment;
import com.quarevel.main.R;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private ShopCartFragment shopCartFragment;
    private TTExploreFragment exploreFragment;
    private LiveHelpFra mLiveHelpFra;
    private AccountWebViewFra accountWebViewFra;
    private List<Integer> mFragments;

	/**
	 * The list order sets the page order and getCount, and the list is stored as given.
	 */
	public static MainFragmentAdapter newInstance(FragmentManager fm, List<Integer> fragments) {
		MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(fm);
		mainFragmentAdapter.mFragments = fragments;
        return mainFragmentAdapter;
    }

	private MainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // The home, shop cart and more fragments are cached in fields and returned again on later
        // calls. Search, booking and settings get a new instance on every call. An id not handled
        // here returns null.
        switch (mFragments.get(position)) {

			case R.id.item_home:
				if (exploreFragment == null) {
					exploreFragment = TTExploreFragment.newInstance();
				}
                return exploreFragment;
			case R.id.item_liveHelp:
                if (mLiveHelpFra == null) {
                    mLiveHelpFra = LiveHelpFra.newInstance();
                }
                return LiveHelpFra.newInstance();
			case R.id.item_shop_cart:
                if (shopCartFragment == null) {
                    shopCartFragment = ShopCartFragment.newInstance();
                }
                return shopCartFragment;
			case R.id.item_more:
                if (accountWebViewFra == null) {
                    accountWebViewFra = AccountWebViewFra.newInstance();
                }
                return accountWebViewFra;
			case R.id.item_search:
				return QuarevelIndexFragment.newInstance();
			case R.id.item_my_booking:
				return MyBookingFra.newInstance();
			case R.id.item_settings:
				return MoreFra.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
		return mFragments.size();
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // this position yet. Otherwise, for example after a restore, it returns the fragment
        // already attached, so the fields are reassigned from the returned fragment. Each cast
        // must match the fragment class that getItem creates for that id.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        switch (mFragments.get(position)) {

			case R.id.item_home:
				exploreFragment = (TTExploreFragment) fragment;
				break;
			case R.id.item_liveHelp:
                mLiveHelpFra = (LiveHelpFra) fragment;
                break;
			case R.id.item_shop_cart:
                shopCartFragment = (ShopCartFragment) fragment;
                break;
			case R.id.item_more:
                accountWebViewFra = (AccountWebViewFra) fragment;
                break;
            default:
                break;
        }

        return fragment;
    }
}
