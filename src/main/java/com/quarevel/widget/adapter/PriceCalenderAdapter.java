/*
 * Binds each price entry into one row of a BaseQuickAdapter list. The entry's name becomes the
 * title. Below it goes either one line per sub-price, added to ll_detail, or a single price text
 * when the entry has no sub-prices.
 */
package com.quarevel.widget.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvalix.common.R;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.xmlModel.ProductPrice;

import java.util.List;

public class PriceCalenderAdapter extends BaseQuickAdapter<ProductPrice.PriceEntry, BaseViewHolder> {

    public PriceCalenderAdapter(int layoutResId, List<ProductPrice.PriceEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductPrice.PriceEntry priceEntry) {
        // Holders are not recycled, so TextViews added to ll_detail never carry over into another
        // entry's row.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_title, priceEntry.getDisplayName());
        LinearLayout ll_detail = (LinearLayout) helper.getView(R.id.ll_detail);
        if (priceEntry.getSubPriceEntries() != null && priceEntry.getSubPriceEntries().size() > 0) {
            ll_detail.removeAllViews();
            // Each sub-price becomes a line of "price  name". A remark, if present, is added in
            // full-width parentheses when the language is Chinese and in ASCII parentheses
            // otherwise.
            for (ProductPrice.SubPriceEntry subPriceEntry : priceEntry.getSubPriceEntries()) {
                TextView textView = new TextView(mContext);
                if (TextUtils.isEmpty(subPriceEntry.getRemark())) {
                    textView.setText(subPriceEntry.getPriceText() + "  " + subPriceEntry.getDisplayName());
                } else {
                    if (LanguageUtils.isChinese()) {
                        textView.setText(subPriceEntry.getPriceText() + "  " + subPriceEntry.getDisplayName() + " （" + subPriceEntry.getRemark() + "）");
                    } else {
                        textView.setText(subPriceEntry.getPriceText() + "  " + subPriceEntry.getDisplayName() + "  (" + subPriceEntry.getRemark() + ")");
                    }
                }
                textView.setTextColor(Color.parseColor("#666666"));
                // setTextSize(float) takes its value in sp units.
                textView.setTextSize(15);
                ll_detail.addView(textView);
            }
        } else {
            helper.setText(R.id.tv_price, priceEntry.getPriceText());
        }
    }
}
