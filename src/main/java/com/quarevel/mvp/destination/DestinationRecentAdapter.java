/*
 * Binds recent-search rows to the same view ids as DestinationAllAdapter but always hides the
 * letter heading, so only the destination name shows.
 */
package com.quarevel.mvp.destination;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevel.entry.TourBean;
import com.quarevel.main.R;

import java.util.List;

/**
 * @function 最近搜索列表的适配器
 */
public class DestinationRecentAdapter extends BaseQuickAdapter<TourBean, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package can create it.
     */
    DestinationRecentAdapter(int layoutResId, List<TourBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourBean item) {
        helper.setVisible(R.id.item_destination_content_alpha_tv, false);
        helper.setText(R.id.item_destination_content_tv, item.getName());
    }
}
