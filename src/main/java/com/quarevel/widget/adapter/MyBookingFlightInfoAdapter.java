/*
 * Lists a booking's flight entries, each row with a summary text, an info icon and a checkbox, and
 * allows at most one row to be checked at a time. The checked row is held in checkPosition, with
 * -1 meaning none. A checkbox click updates it, tells the optional OnCheckBoxListener, then
 * rebinds every row so any other checkbox clears. Tip texts come from a map keyed by row position
 * and appear as a toast when the icon is tapped.
 */
package com.quarevel.widget.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;

import java.util.HashMap;
import java.util.List;

public class MyBookingFlightInfoAdapter extends BaseAdapter {

	private BaseActivity mContext;
	private List<FlightInfo> flightInfoList;
	private HashMap<Integer, String> hashMapTips = new HashMap<>();
	OnCheckBoxListener onCheckBoxListener;
	int checkPosition = -1;

	private String noFlightInfo;
    private String returnFlight;
    private String arrivalFlight;
	private String tobeAdvised;

	public MyBookingFlightInfoAdapter(BaseActivity context,
									  List<FlightInfo> list, HashMap<Integer, String> hashMapTips) {
		this.flightInfoList = list;
		this.mContext = context;
		// Labels are looked up once by resource name through BaseActivity and reused on every
		// bind.
		tobeAdvised = BaseActivity.getResourcesStringByResId(mContext,"tobeAdvised");
		noFlightInfo = BaseActivity.getResourcesStringByResId(mContext,"noFlightInfo");
		arrivalFlight = BaseActivity.getResourcesStringByResId(mContext,"arrivalFlight");
		returnFlight = BaseActivity.getResourcesStringByResId(mContext,"returnFlights");
		this.hashMapTips = hashMapTips;
		int colorPrimary = context.getResources().getColor(R.color.themeColor);
		int sizeInIcon = (int) context.getResources().getDimension(R.dimen.space8);
		drawableTips = DrawableTools.getIconsDrawable(context, CommunityMaterial.Icon.cmd_information_outline, colorPrimary, sizeInIcon);
	}

	@Override
	public int getCount() {
		return flightInfoList == null ? 0 : flightInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return flightInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    Drawable drawableTips;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        TextView itemName;
        ImageView tvTips;
        CheckBox checkBox;
		if (convertView == null) {

			// Views are found and the holder is created only for a new row; recycled rows reuse
			// their tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mybook_editflight_list, null);
            itemName = (TextView) convertView.findViewById(R.id.item_name);
            checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            tvTips = (ImageView) convertView.findViewById(R.id.item_tips);
            ViewHolder holder = new ViewHolder(itemName,tvTips,checkBox);
			convertView.setTag(holder);
		}
		FlightInfo flightInfo = flightInfoList.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// The text is chosen in this order: the to-be-advised label; else the memo if it is set;
		// else noFlightInfo when there is no arrival flight; else two lines. For example, arrival
		// airline "XY" with flight "12" and return "XY" with "34" give arrivalFlight + " XY12", a
		// line break, then returnFlight + " XY34".
		if (flightInfo.getIs_to_be_advised()) {
			holder.itemName.setText(tobeAdvised);
		} else {
			if (TextUtils.isEmpty(flightInfo.getNo_flight_info_memo())) {
				if (TextUtils.isEmpty(flightInfo.getArrival_flight())) {
					holder.itemName.setText(noFlightInfo);
				} else {
					holder.itemName.setText(arrivalFlight + " " + flightInfo.getArrival_airline()
							+ flightInfo.getArrival_flight() + "\n" +returnFlight
							+ " " + flightInfo.getReturn_airline() + flightInfo.getReturn_flight());
				}
			} else if (!TextUtils.isEmpty(flightInfo.getNo_flight_info_memo())) {
				holder.itemName.setText(flightInfo.getNo_flight_info_memo());
			}
		}
		holder.tvTips.setImageDrawable(drawableTips);
		holder.tvTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Positions with no entry in hashMapTips show nothing when the icon is tapped.
				if (hashMapTips.containsKey(position)) {
					AppTools.showCenterToast(mContext, hashMapTips.get(position), 0);
				}

			}
		});

		if (position == checkPosition) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// This is captured at bind time, so the click handler sees the state before the click; the
		// rebind through notifyDataSetChanged then resets the box from checkPosition.
		final boolean checked = holder.checkBox.isChecked();
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checking a row moves the selection here and drops any other; clicking the row
				// that is already checked sets the selection back to -1. The listener receives the
				// new state.
				if (!checked) {
					checkPosition = position;
				} else {
					checkPosition = -1;
				}

				if (onCheckBoxListener != null) {
					onCheckBoxListener.onCheckBoxClickListener(position, !checked);
				}

				notifyDataSetChanged();

			}
		});

		return convertView;
	}

	/**
	 * Selects the last row, so call it after appending to the list; on an empty list getCount() -
	 * 1 is -1, meaning no selection.
	 */
	public void plusFlightInfo() {

		checkPosition = getCount() - 1;
		notifyDataSetChanged();

	}

	public interface OnCheckBoxListener {
		void onCheckBoxClickListener(int position, Boolean iSelect);
	}

	public void setOnCheckBoxListener(OnCheckBoxListener l) {
		this.onCheckBoxListener = l;
	}

	/**
	 * This does not refresh the list; call notifyDataSetChanged for the rows to show the new
	 * selection.
	 */
	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	class ViewHolder {

        TextView itemName;
        ImageView tvTips;
        CheckBox checkBox;

        ViewHolder(TextView itemName,ImageView tvTips,CheckBox checkBox) {
            this.itemName = itemName;
            this.tvTips = tvTips;
            this.checkBox = checkBox;
        }
    }

}
