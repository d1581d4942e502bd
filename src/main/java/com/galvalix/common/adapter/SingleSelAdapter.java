/*
 * Lists strings as single-choice rows, painting the row at clickPosition white and every other row
 * gray. The selection is visual only and is moved by setCheckPosition, which refreshes the list.
 */
package com.galvalix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvalix.common.R;

import java.util.List;

public class SingleSelAdapter extends BaseAdapter{

    private List<String> sType;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before any call; a value outside 0 to count-1
     * highlights no row.
     */
    private int clickPosition = 0;


    public SingleSelAdapter(Context context, List<String> types) {
        this.mContext = context;
        this.sType = types;
    }
    @Override
    public int getCount() {
        // A null list shows as empty.
        return sType == null?0: sType.size();
    }

    @Override
    public Object getItem(int position) {
        return sType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter,null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text_filter);
            convertView.setTag(holder);
        }
        // Read back from the tag on both paths, for a new or a recycled view.
        holder = (ViewHolder) convertView.getTag();
        // The background is set in both branches, so a recycled row does not keep its old
        // highlight.
        if (position == clickPosition){
            holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else {
            holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_filter));
        }
        holder.textView.setText(sType.get(position));
        return convertView;
    }
    /**
     * Stores the position and calls notifyDataSetChanged, so visible rows are rebound with the new
     * colours.
     */
    public void setCheckPosition(int selicted){
        this.clickPosition = selicted;
        notifyDataSetChanged();
    }

    class ViewHolder{
        TextView textView;
    }
}
