/*
 * Binds each selected TourBean to a list row: its name goes into the text view, and taps on the
 * row's icon go to the adapter's child-click listener.
 */
package com.quarevel.mvp.destination;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevel.entry.TourBean;
import com.quarevel.main.R;

import java.util.List;

public class DestinationSelectAdapter extends BaseQuickAdapter<TourBean, BaseViewHolder> {

    DestinationSelectAdapter(int layoutResId, List<TourBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourBean item) {
        helper.setText(R.id.item_destination_selected_tv, item.getName());
        helper.addOnClickListener(R.id.item_destination_selected_iv);
    }
}
