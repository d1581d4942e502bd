/*
 * Search screen with a ViewPager that holds a tours tab and, outside a Chinese locale, a hotels
 * tab. Two intent booleans decide what the tours fragment gets, whether the hotels fragment gets
 * the intent's extras, and whether the hotels page opens first. In a Chinese locale only the tours
 * page is added and the tab strip is hidden. Selecting the hotels page reloads its data when the
 * fragment reports it needs a refresh.
 */
package com.quarevel.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTourOrHotelActivity extends BaseActivity {
    @BindView(R.id.activity_search_tl)
    TabLayout tabLayout;
    @BindView(R.id.activity_search_vg)
    ViewPager viewPager;
    @BindView(R.id.activity_search_root_ll)
    LinearLayout rootLL;

    private SearchToursFragment toursFragment;
    private SearchHotelsFragment hotelsFragment;

    /**
     * Intent extra keys read in initView; callers must pass these exact strings.
     */
    public static final String HAS_SEARCH_TOURS = "isWebViewToTours";
    public static final String HAS_SEARCH_HOTELS = "isWebViewToHotels";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tour_or_hotel);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        createTitleBar(getString(R.string.search));
        setThemeMode();
        Intent intent = getIntent();

        boolean hasTours = intent.getBooleanExtra(HAS_SEARCH_TOURS, false);
        boolean hasHotels = intent.getBooleanExtra(HAS_SEARCH_HOTELS, false);

        List<Fragment> fragments = new ArrayList<>();

        toursFragment = SearchToursFragment.newInstance(hasTours);
        // When hotels are requested, the whole extras bundle of the intent goes to the hotels
        // fragment; otherwise it gets an empty bundle.
        if (hasHotels && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            hotelsFragment = SearchHotelsFragment.newInstance(bundle);
        } else {
            Bundle bundle = new Bundle();
            hotelsFragment = SearchHotelsFragment.newInstance(bundle);
        }
        fragments.add(toursFragment);
        SearchFragmentAdapter adapter = new SearchFragmentAdapter(getSupportFragmentManager());
        // In a Chinese locale only one page and one title are added, and the tab strip is hidden,
        // so the hotels fragment is built but never shown.
        if (hotelsFragment == null || LanguageUtils.isChinese()) {
            adapter.addTitle(new String[]{getString(R.string.tours)});
            tabLayout.setVisibility(View.GONE);
        } else {
            fragments.add(hotelsFragment);
            adapter.addTitle(new String[]{getString(R.string.tours), getString(R.string.hotels)});
        }
        adapter.addData(fragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 exists only when the hotels tab was added. isAdded guards against calling
                // loadData before the fragment is attached.
                if (position == 1 && hotelsFragment.isAdded() && hotelsFragment.needRefreshData()) { // 定位到酒店的时候
                    hotelsFragment.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The TabLayout is wired to the pager before the adapter is set; it follows adapter
        // changes, so the tabs fill in when setAdapter runs.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);

        // When only the tours page exists, ViewPager clamps index 1 to the last page, so the tours
        // page stays current.
        if (hasHotels) {
            viewPager.setCurrentItem(1);
        }
    }
}
