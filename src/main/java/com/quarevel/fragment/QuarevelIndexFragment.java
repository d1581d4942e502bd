/*
 * Home tab that inflates the index layout, binds its views with ButterKnife, and opens
 * SearchTourOrHotelActivity when the search row is tapped.
 */
package com.quarevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvalix.common.fragment.BaseFragment;
import com.galvalix.common.widget.BaseTitleBar;
import com.quarevel.main.R;
import com.quarevel.search.SearchTourOrHotelActivity;

public class QuarevelIndexFragment extends BaseFragment implements View.OnClickListener {

    public static QuarevelIndexFragment newInstance() {
        return new QuarevelIndexFragment();
    }

    public static final String PRODUCT_ID = "product_id";
    public static final String TOURCODE = "TourCode";
    public static final String ISHOMEPAGE = "isHomePage";
    @BindView(R.id.fragment_index_search_ll)
    LinearLayout searchLL;
    @BindView(R.id.fragment_index_title_bar)
    BaseTitleBar titleBar;
    @BindView(R.id.fragment_index_search_iv)
    ImageView searchIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quarevel_index, container, false);
        // Binding fills the @BindView fields, so it must run before initView, which uses searchLL.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the search row is registered with this listener; clicks on other ids fall through
        // without effect.
        if (id == R.id.fragment_index_search_ll) {
            startActivity(new Intent(getActivity(), SearchTourOrHotelActivity.class));
        }
    }

    private void initView() {
        searchLL.setOnClickListener(this);
    }


}
