/*
 * Binds bus stops to rows that show fixed labels for location, address, departure time and return
 * time next to each stop's values. Label strings and a place-marker icon are prepared once in the
 * constructor and shared by all rows. getView rebinds a recycled ViewHolder, resets visibilities
 * and fills in placeholder text for missing times. When the stop has coordinates, it shows the
 * icon and makes the row open BookingMap at that point.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.xmlModel.TourBusStop;
import com.quarevel.main.BaseActivity;
import com.quarevel.main.BookingMap;
import com.quarevel.main.R;
import com.quarevel.tools.DrawableTools;

import java.util.List;

public class StopAdapter extends BaseAdapter {
	private List<TourBusStop> list;
	private Context mContext;
	private String sLocation;
	private String sAddress;
	private String sDeparture;
	private String sReturn;
	private String sNoStop;

	private Drawable drawable;

	public StopAdapter(BaseActivity context, List<TourBusStop> list) {
		this.mContext = context;
		this.list = list;

		// Labels are looked up by resource name through BaseActivity, which is why the constructor
		// takes a BaseActivity rather than a plain Context.
		sLocation = BaseActivity.getResourcesStringByResId(context, "location_stop");
		sAddress = BaseActivity.getResourcesStringByResId(context, "address_stop");
		sDeparture = BaseActivity.getResourcesStringByResId(context, "departure_time");
		sReturn = BaseActivity.getResourcesStringByResId(context, "return_time");
		sNoStop = BaseActivity.getResourcesStringByResId(context, "no_stop");

		Resources mResources = this.mContext.getResources();

		// One icon instance, tinted with the theme color and sized by space11, is shared by every
		// row that has coordinates.
		drawable = DrawableTools.getIconsDrawable(this.mContext, GoogleMaterial.Icon.gmd_place,
				mResources.getColor(R.color.themeColor), (int) mResources.getDimension(R.dimen.space11));
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getView still need a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Read before the view is created so the click listener below can capture it as a final
		// local.
		final TourBusStop tourBusStop = list.get(i);

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_stop, null);

			RelativeLayout relStop = (RelativeLayout) view.findViewById(R.id.rel_stop);

			TextView desLocation = (TextView) view.findViewById(R.id.des_location);
			TextView desAddress = (TextView) view.findViewById(R.id.des_address);
			TextView desDeparture = (TextView) view.findViewById(R.id.des_departure);
			TextView desReturn = (TextView) view.findViewById(R.id.des_return);

			TextView contLocation = (TextView) view.findViewById(R.id.content_location);
			TextView contAddress = (TextView) view.findViewById(R.id.content_address);
			TextView contDeparture = (TextView) view.findViewById(R.id.content_departure);
			TextView contReturn = (TextView) view.findViewById(R.id.content_return);

			ImageView imageView = (ImageView) view.findViewById(R.id.pic_map_to);

			holder = new ViewHolder(relStop, desLocation, desAddress, desDeparture, desReturn, contLocation,
					contAddress, contDeparture, contReturn, imageView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The label texts never change but are still reapplied on each bind.
		holder.desLocation.setText(sLocation);
		holder.desAddress.setText(sAddress);
		holder.desDeparture.setText(sDeparture);
		holder.desReturn.setText(sReturn);

		// 赋予数据
		holder.contLocation.setText(tourBusStop.getStation_city_name());
		holder.contAddress.setText(tourBusStop.getFull_text());

		// Visibilities are reset on every bind because a recycled row may still have them hidden
		// from an earlier stop that had no times.
		holder.desDeparture.setVisibility(View.VISIBLE);
		holder.desReturn.setVisibility(View.VISIBLE);
		holder.contDeparture.setVisibility(View.VISIBLE);

		// Records that the departure time was empty, so the return branch can tell when both times
		// are missing.
		boolean isNoTime = false;
		String ad_time = tourBusStop.getAd_time();
		if (TextUtils.isEmpty(ad_time)) {
			holder.contDeparture.setText(sNoStop);
			isNoTime = true;
		} else {
			holder.contDeparture.setText(ad_time);
		}
		String rt_time = tourBusStop.getRt_time();
		if (TextUtils.isEmpty(rt_time)) {
			// Both times empty: the departure label, return label and departure value are hidden,
			// and only the return value remains, showing sNoStop. Example: ad_time "" with rt_time
			// null gives a single sNoStop line; ad_time "" with rt_time set shows sNoStop as the
			// departure and the time as the return.
			if (isNoTime) {
				holder.desDeparture.setVisibility(View.GONE);
				holder.desReturn.setVisibility(View.GONE);
				holder.contDeparture.setVisibility(View.GONE);
				holder.contReturn.setText(sNoStop);
			} else {
				holder.contReturn.setText(sNoStop);
			}
		} else {
			holder.contReturn.setText(rt_time);
		}

		// 定位
		final String latitude = tourBusStop.getLatitude();
		final String longitude = tourBusStop.getLongitude();

		// Both coordinates must be non-empty for the row to get the icon and the click handler.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			holder.imageView.setImageDrawable(drawable);

			holder.relStop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, BookingMap.class);
					intent.putExtra("Is_Geometry", true);
					// Coordinates are parsed only when the row is clicked; a non-numeric string
					// throws NumberFormatException at that moment.
					intent.putExtra("latitude", Double.valueOf(latitude));
					intent.putExtra("longitude", Double.valueOf(longitude));
					intent.putExtra("Point_Title", tourBusStop.getFull_text());
					intent.putExtra("Point_Snippet", tourBusStop.getAddress_desc());
					mContext.startActivity(intent);
				}
			});
		} else {
			// Clearing both is needed for recycled rows, which would otherwise keep the icon and
			// open the previous stop's map.
			holder.imageView.setImageDrawable(null);
			holder.relStop.setOnClickListener(null);
		}
		return view;
	}

	class ViewHolder {
		RelativeLayout relStop;
		// 标题
		TextView desLocation;
		TextView desAddress;
		TextView desDeparture;
		TextView desReturn;

		TextView contLocation;
		TextView contAddress;

		TextView contDeparture;
		TextView contReturn;

		ImageView imageView;

		ViewHolder(RelativeLayout relStop, TextView desLocation, TextView desAddress, TextView desDeparture,
				TextView desReturn, TextView contLocation, TextView contAddress, TextView contDeparture,
				TextView contReturn, ImageView imageView) {
			this.relStop = relStop;
			this.desLocation = desLocation;
			this.desAddress = desAddress;
			this.desDeparture = desDeparture;
			this.desReturn = desReturn;
			this.contLocation = contLocation;
			this.contAddress = contAddress;
			this.contDeparture = contDeparture;
			this.contReturn = contReturn;
			this.imageView = imageView;
		}
	}
}
