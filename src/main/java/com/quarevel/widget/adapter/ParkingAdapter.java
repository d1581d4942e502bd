/*
 * Lists tour bus stops by their full text. A stop with both a latitude and a longitude gets a
 * place icon and, when tapped, opens BookingMap centred on that point. Views are recycled through
 * a ViewHolder, so each bind sets or clears both the icon and the click listener.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.xmlModel.TourBusStop;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.BookingMap;
import com.quarevel.main.R;
import com.quarevel.tools.DrawableTools;

import java.util.List;

public class ParkingAdapter extends BaseAdapter {

    private Context mContext;
    public List<TourBusStop> list;
    private Drawable drawable;


    public ParkingAdapter(BaseActivity context, List<TourBusStop> list) {
        this.mContext = context;
        this.list = list;
        drawable = DrawableTools.getIconsDrawable(context, GoogleMaterial.Icon.gmd_place);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TourBusStop tourBusStop = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // The view is inflated with no parent, so the layout attributes on the item's root are
            // not applied from a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_parkingstop, null);
            LinearLayout ll_stop = (LinearLayout) convertView.findViewById(R.id.ll_stop);
            TextView textView = (TextView) convertView.findViewById(R.id.item_text);
            ImageView imageView = (ImageView) convertView.findViewById(com.galvalix.common.R.id.item_img);
            holder = new ViewHolder(ll_stop, textView, imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String mapTitle = tourBusStop.getFull_text();
        holder.tvTitle.setText(mapTitle);
        final String latitude = tourBusStop.getLatitude();
        final String longitude = tourBusStop.getLongitude();
        // Both coordinates must be non-empty; otherwise the row shows no icon and does nothing
        // when tapped.
        if(!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            holder.img.setImageDrawable(drawable);
            holder.llStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookingMap.class);
                    intent.putExtra("Is_Geometry", true);
                    // Coordinates are stored as strings and converted to Double only when the row
                    // is tapped.
                    intent.putExtra("latitude", Double.valueOf(latitude));
                    intent.putExtra("longitude", Double.valueOf(longitude));
                    intent.putExtra("Point_Title", mapTitle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The icon and listener are cleared so that a recycled view does not keep those of a
            // stop that had coordinates.
            holder.img.setImageDrawable(null);
            holder.llStop.setOnClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        LinearLayout llStop;
        ImageView img;
        ViewHolder(LinearLayout ll_stop, TextView textView, ImageView imageView) {
            tvTitle = textView;
            llStop = ll_stop;
            img = imageView;
        }
    }
}
