/*
 * Shows promotion names as rows, each with a checkbox. The text comes from a list set through
 * setDate. The check state comes from a map keyed by row position, which the caller supplies and
 * the adapter only reads.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quarevel.main.R;

import java.util.List;
import java.util.Map;

public class PromotionAdapter extends BaseAdapter {

    private Context context;
    private List<String> promotionValueList;
    private Map<Integer, Boolean> cbMap;

    public PromotionAdapter(Context context, Map<Integer, Boolean> cbMap) {
        super();
        this.context = context;
        this.cbMap = cbMap;
    }

    /**
     * Must be called before the list is displayed, because getCount reads the list size without a
     * null check. It does not call notifyDataSetChanged.
     */
    public void setDate(List<String> dataSource) {
        this.promotionValueList = dataSource;
    }

    @Override
    public int getCount() {
        return promotionValueList.size();
    }

    @Override
    public Object getItem(int position) {
        return promotionValueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no holder, so the text and checkbox views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_promotion_item, parent, false);
        }
        TextView facilitiesTxt = (TextView) convertView.findViewById(R.id.filter_promotion_item_text);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.filter_promotion_item_cb);

        if (promotionValueList != null && promotionValueList.size() != 0) {
            facilitiesTxt.setText((String) promotionValueList.get(position));
        }

        // Only an entry of true checks the box. Missing or false entries leave the checkbox
        // unchecked.
        cb.setChecked(false);
        if (cbMap != null && cbMap.size() != 0) {
            if (cbMap.get(position) != null) {
                boolean state = cbMap.get(position);
                if (state == true) {
                    cb.setChecked(true);
                }
            }
        }

        return convertView;
    }

}
