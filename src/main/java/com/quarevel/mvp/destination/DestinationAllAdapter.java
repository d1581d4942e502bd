/*
 * Binds each destination row's name and shows its letter heading only when that letter differs
 * from the previous row's, so a list sorted by letter gets one heading per group.
 */
package com.quarevel.mvp.destination;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarevel.entry.TourBean;
import com.quarevel.main.R;

import java.util.List;

/**
 * @function 全部目的地列表的适配器
 */
public class DestinationAllAdapter extends BaseQuickAdapter<TourBean, BaseViewHolder> {

    DestinationAllAdapter(int layoutResId, List<TourBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourBean item) {
        String alpha = item.getAlpha();
        int i = helper.getAdapterPosition() - 1;
        // A single space stands in for the letter before the first row, so position 0 shows its
        // heading unless its own letter is a space; for example letters A, A, B show headings at
        // positions 0 and 2 and hide the one at 1.
        String previousAlpha = " ";
        if (i >= 0) {
            TourBean tourBean = getItem(i);
            if (null != tourBean) {
                previousAlpha = tourBean.getAlpha();
            }
        }
        // 首字母与上一项不同时显示分组字母
        if (!alpha.equals(previousAlpha)) {
            helper.setVisible(R.id.item_destination_content_alpha_tv, true);
            helper.setText(R.id.item_destination_content_alpha_tv, alpha);
        } else {
            helper.setVisible(R.id.item_destination_content_alpha_tv, false);
        }
        helper.setText(R.id.item_destination_content_tv, item.getName());
    }

    @Override
    public void setNewData(List<TourBean> data) {
        super.setNewData(data);
    }
}
