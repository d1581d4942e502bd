/*
 * Shows a tour itinerary as one scrolling list of three row kinds: header text, one row per day,
 * and bottom text, chosen by each item's ItineraryType. getItemViewType and getViewTypeCount tell
 * the list which layout a recycled row has. getView uses that to either inflate the layout with a
 * new holder or cast a recycled row's tag back to the matching holder. Day rows get a fast-scroll
 * section index labelled "D1", "D2" and so on, which setSections builds from the count of day
 * items. A leading "Day N" in each day title is split off into its own text view.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvalix.common.widget.MyExpandableTextView;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.quarevel.entry.ItineraryItem;
import com.quarevel.entry.ItineraryType;
import com.quarevel.entry.xmlModel.TourDate;
import com.quarevel.main.R;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.DrawableTools;
import com.aldenex.common.widget.CustomArrayAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItinerarysAdapter extends CustomArrayAdapter<ItineraryItem> implements SectionIndexer {

	// 行程描述text的开关状态
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();
	private LinkedList<ItineraryItem> mItineraryItems;
	private Context context;
	Drawable drawable;
	private String[] mSections = null;

	public ItinerarysAdapter(Context context, LinkedList<ItineraryItem> itineraries) {
		super(context, 0, itineraries);
		this.context = context;
		this.mItineraryItems = itineraries;

		Resources resources = context.getResources();
		int colorPrimary = resources.getColor(R.color.gray_pic);
		int sizeInIcon = (int) resources.getDimension(com.galvalix.common.R.dimen.space7);
		// The place icon is built once here, and the same Drawable is set on every day row.
		drawable = DrawableTools.getIconsDrawable(context, GoogleMaterial.Icon.gmd_place, colorPrimary, sizeInIcon);

		setSections(itineraries);
	}

	/**
	 * Only the number of ItineraryContent items matters: for n day items, mSections gets the
	 * strings "1" to "n". For example, a header, three days and a bottom give {"1","2","3"}. Call
	 * this again after the day items change so the index stays in step.
	 */
	public void setSections(LinkedList<ItineraryItem> itineraryItemList) {
		List<TourDate> dis = new ArrayList<TourDate>();
		for (int i = 0; i < itineraryItemList.size(); i++) {
			ItineraryItem itineraryItem = itineraryItemList.get(i);
			if (itineraryItem.getItineraryType().equals(ItineraryType.ItineraryContent)) {
				dis.add(itineraryItem.getItineraryContent());
			}
		}

		mSections = new String[dis.size()];
		for (int i = 0; i < dis.size(); i++) {
			mSections[i] = (i + 1) + "";
		}

	}

	@Override
	public Object[] getSections() {
		// The "D" prefix is added on each call, so {"1","2"} comes back as {"D1","D2"}; mSections
		// itself is left unchanged.
		String[] sections = new String[mSections.length];
		for (int i = 0; i < mSections.length; i++)
			sections[i] = "D" + mSections[i];
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// the header item comes before the first day
		return section + 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0, whatever kind of row it is.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The values 0, 1 and 2 must stay below the 3 that getViewTypeCount returns; any other
		// type falls through to 1, the day layout.
		ItineraryType type = mItineraryItems.get(position).getItineraryType();
		switch (type) {
			case ItineraryHeader:
				return 0;
			case ItineraryContent:
				return 1;
			case ItineraryBottom:
				return 2;
			default:
				break;
		}
		return 1;

	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		ViewHolderHeader holderHeader = null;
		ViewHolderBottom holderBottom = null;
		ItineraryItem itineraryItem = mItineraryItems.get(position);
		ItineraryType type = itineraryItem.getItineraryType();
		// The list only hands back a convertView of the same view type, so the tag cast in the
		// else branch matches the holder created here.
		if (convertView == null) {
			switch (type) {
				case ItineraryHeader:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary_header, parent, false);
					holderHeader = new ViewHolderHeader();
					holderHeader.itinerartHeader = (TextView) convertView
							.findViewById(R.id.itiDetail_tv_wb_dc_description);
					holderHeader.headerLayout = (LinearLayout) convertView.findViewById(R.id.itinerary_item_ll_header);
					convertView.setTag(holderHeader);
					break;
				case ItineraryContent:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary, parent, false);
					holder = new ViewHolder();
					holder.pic_map = (ImageView) convertView.findViewById(R.id.pic_map);
					holder.itineraryTitle = (TextView) convertView.findViewById(R.id.itinerary_item_tv_title);
					holder.itinerarytitleDay = (TextView) convertView.findViewById(R.id.title_day);
					holder.mExpandableTextView = (MyExpandableTextView) convertView.findViewById(R.id.expandableTv);
					convertView.setTag(holder);
					break;
				case ItineraryBottom:
					convertView = LayoutInflater.from(context).inflate(R.layout.item_itinerary_bottom, parent, false);
					holderBottom = new ViewHolderBottom();
					holderBottom.bottomLayout = (LinearLayout) convertView.findViewById(R.id.itinerary_item_ll_bottom);
					holderBottom.itinerartBottom = (TextView) convertView
							.findViewById(R.id.itiDetail_wb_bottom_dc_description);
					convertView.setTag(holderBottom);
					break;
				default:
					break;
			} // end of switch(type)
		} else {
			switch (type) {
				case ItineraryHeader:
					holderHeader = (ViewHolderHeader) convertView.getTag();
					break;
				case ItineraryContent:
					holder = (ViewHolder) convertView.getTag();
					break;
				case ItineraryBottom:
					holderBottom = (ViewHolderBottom) convertView.getTag();
					break;
				default:
					break;
			}
		}
		switch (type) {
			case ItineraryHeader:
				String headerText = itineraryItem.getItineraryHeader();
				// The header views are made visible and filled only when the header has text.
				if (!tools.isEmpty(headerText)) {
					holderHeader.itinerartHeader.setVisibility(View.VISIBLE);
					holderHeader.headerLayout.setVisibility(View.VISIBLE);
					holderHeader.itinerartHeader.setText(Html.fromHtml(headerText));
				}
				break;
			case ItineraryContent:
				TourDate tourDate = itineraryItem.getItineraryContent();
				holder.pic_map.setImageDrawable(drawable);
				String title = AppTools.removeHtmlTag(tourDate.getTitle());
				String content = tourDate.getContent();
				// getShortDay returns the leading "Day N" part, or an empty string when there is
				// none. For example, the title "Day 3 Old Town" gives "Day 3" here and " Old Town"
				// on the next line. With no match, replaceFirst with an empty pattern leaves the
				// title unchanged.
				String dis = getShortDay(title);
				holder.itinerarytitleDay.setText(dis);
				holder.itineraryTitle.setText(Html.fromHtml(title.replaceFirst(dis, "")));
				holder.mExpandableTextView.setConvertText(mConvertTextCollapsedStatus, position,
					AppTools.removeHtmlTag(content));
				break;
			case ItineraryBottom:
				String bottom = itineraryItem.getItinerartBottom();
				// The bottom views are made visible and filled only when the bottom text is
				// non-empty.
				if (!tools.isEmpty(bottom)) {
					holderBottom.itinerartBottom.setVisibility(View.VISIBLE);
					holderBottom.bottomLayout.setVisibility(View.VISIBLE);
					holderBottom.itinerartBottom.setText(Html.fromHtml(bottom));
				}
				break;
			default:
				break;
		}

		return convertView;
	}

	private String getShortDay(String txt) {
		// The pattern is anchored at the start, so there is at most one match: "Day", any one
		// character, then a number with no leading zero. "Day 12 X" yields "Day 12", while "Day 0"
		// and "Tour Day 2" yield "".
		Pattern p = Pattern.compile("^Day.[1-9][0-9]*");// 匹配的模式
		Matcher m = p.matcher(txt);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			sb.append(m.group(0));
		}
		return sb.toString();
	}

	/**
	 * Holds the views of a day row; ViewHolderHeader and ViewHolderBottom below do the same for
	 * the other two row kinds.
	 */
	public static class ViewHolder {

		public TextView itineraryTitle;

		private ImageView pic_map;

		private TextView itinerarytitleDay;

		public MyExpandableTextView mExpandableTextView;

	}

	public static class ViewHolderHeader {

		public LinearLayout headerLayout;

		public TextView itinerartHeader;

	}

	public static class ViewHolderBottom {

		public LinearLayout bottomLayout;

		public TextView itinerartBottom;

	}

}
