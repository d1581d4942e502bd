/*
 * Shows a RecyclerView list that mixes city headers and departure station rows in one data list,
 * choosing each row type from the item's class. City items become a header with the city name; any
 * other item is cast to Station and shown with HTML text, a selection image, a background marking
 * whether its date is available, and a click handler. Callers append items with addAll, mark one
 * position with setSelected, and receive station clicks through the listener given to setListener.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvalix.common.utils.UIUtil;
import com.quarevel.entry.xmlModel.CityStop;
import com.quarevel.entry.xmlModel.Station;
import com.quarevel.main.R;

import java.util.ArrayList;
import java.util.List;

public class DepartureMapAdapter extends RecyclerView.Adapter {
    private static final int CITY_MODE = 1;
    private static final int STATION_MODE = 2;
    /**
     * Adapter position of the selected station, 0 by default; setSelected does not refresh rows,
     * so the caller must notify the adapter for a change to show.
     */
    private int selected = 0;
    /**
     * Holds CityStop and Station objects in display order; any item that is not a CityStop is
     * treated as a Station.
     */
    private List data = new ArrayList();
    private LayoutInflater layoutInflater;
    private Context context;
    private DepartureMapItemClickListener listener;

    public DepartureMapAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CITY_MODE:
                return new CityHolder(layoutInflater.inflate(R.layout.item_schedule_map_area, parent, false));
            case STATION_MODE:
                return new StationHolder(layoutInflater.inflate(R.layout.item_schedule_map_detail, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only these two types are ever returned, so onCreateViewHolder always gets one of its two
        // cases.
        return data.get(position) instanceof CityStop ? CITY_MODE : STATION_MODE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityHolder) {
            CityHolder cityHolder = (CityHolder) holder;
            CityStop cityStop = (CityStop) data.get(position);
            cityHolder.areaText.setText(cityStop.getStation_city_name());
        } else if (holder instanceof StationHolder) {
            StationHolder stationHolder = (StationHolder) holder;
            Station staStop = (Station) data.get(position);

            // The position is stored as the tag so a click handler that receives only the view can
            // tell which station was tapped.
            stationHolder.relativeLayout.setTag(position);
            stationHolder.detailText.setText(Html.fromHtml(staStop.getValue()));
            // Holders are reused, so every bind resets the image, and only the row at the selected
            // position shows it as selected.
            stationHolder.imageView.setSelected(position == selected);
            // Stations with no available date get a grey background, all others white.
            if (staStop.isDateAvailable()) {
                stationHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                stationHolder.relativeLayout.setBackgroundColor(context.getResources().getColor(com.galvalix.common.R.color.grey_departure_map));
            }
            // New params are set on every bind, so a recycled row that was once last has its
            // bottom margin cleared.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (position == getItemCount() - 1) {
                // Only the last row gets a 40 dp bottom margin, converted to pixels for the screen
                // density.
                params.bottomMargin = UIUtil.dip2px(context, 40);
                stationHolder.relativeLayout.setLayoutParams(params);
            } else {
                stationHolder.relativeLayout.setLayoutParams(params);
            }
        }
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends to the items already held rather than replacing them, then redraws the whole list.
     */
    public void addAll(List<Object> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(DepartureMapItemClickListener listener) {
        this.listener = listener;
    }

    class CityHolder extends RecyclerView.ViewHolder {
        TextView areaText;

        CityHolder(View itemView) {
            super(itemView);
            areaText = (TextView) itemView.findViewById(R.id.tv_item_area_schedule_map);
        }
    }

    class StationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView detailText;
        ImageView imageView;
        RelativeLayout relativeLayout;

        StationHolder(View itemView) {
            super(itemView);
            detailText = (TextView) itemView.findViewById(R.id.tv_item_detail_schedule_map);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_detail_schedule_map);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item_detail_schedule_map);
            // The click is registered on the layout, the same view that carries the position tag.
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setListener must be called before a station is tapped; the listener receives the
            // layout, whose tag is the row position.
            listener.onItemClick(v);
        }
    }

    public interface DepartureMapItemClickListener {
        void onItemClick(View v);
    }

}
