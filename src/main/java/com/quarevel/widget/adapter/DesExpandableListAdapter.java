/*
 * Shows destinations as the groups of an expandable list, with each destination's attractions as
 * child rows that carry a checkbox. The group titles and child labels are built into arrays once,
 * while the object is being created, from the destination list held by the FilterTourInstance
 * singleton. The constructor then replaces destionationsList with the list passed in, and
 * getChildrenCount reads from that list afterwards. Each child bind reads its checkbox state from
 * the caller's boolean[][], so the caller keeps and updates that array.
 */
package com.quarevel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.entry.Attraction;
import com.quarevel.entry.Destination;
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DesExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Field initializers run in declaration order before the constructor body, so this list must
	 * be set before the two array fields below are built from it.
	 */
	private List<Destination> destionationsList = FilterTourInstance
			.getInstance().getDestinations();

	private String[] destionations = getDestionations();
	/**
	 * These are built from the singleton's list at construction, and the list passed to the
	 * constructor does not rebuild them.
	 */
	private String[][] attractions = getAttractions();

	private Context context = null;
	private Map<String, String> attractionMap;
	private boolean[][] mCheckedStates;

	public DesExpandableListAdapter(Context context, List<Destination> list,
			Map<String, String> attractionMap, boolean[][] states) {
		this.context = context;
		this.destionationsList = list;
		this.attractionMap = attractionMap;
		this.mCheckedStates = states;
	}

	/**
	 * Copies each destination name into an array in list order, which getGroup and getGroupView
	 * then index by group position.
	 */
	public String[] getDestionations() {
		String[] destination = new String[destionationsList.size()];

		for (int i = 0; i < destionationsList.size(); i++) {
			destination[i] = destionationsList.get(i).getName();
		}
		return destination;
	}

	// 存放子选项
	private String[][] getAttractions() {

		int i = 0;
		// The array is rectangular and sized to the largest attraction count, so groups with fewer
		// attractions keep trailing null slots; getChildrenCount keeps reads within each group's
		// real count.
		String[][] attraction = new String[destionationsList.size()][getAttractionMaxLength()];

		for (i = 0; i < destionationsList.size(); i++) {

			List<Attraction> attractionsList = destionationsList.get(i)
					.getAttractions();

			for (int j = 0; j < attractionsList.size(); j++) {

				Attraction attractions = attractionsList.get(j);
				String attractionName = attractions.getName();
				String attractionValue = attractions.getProductNumber();
				// For example, the name "A" with product number "3" gives the label "A(3)".
				attraction[i][j] = attractionName + "("+attractionValue+")";

			}

		}

		return attraction;
	}

	/**
	 * Finds the largest attraction count by sorting all counts in ascending order and taking the
	 * last one; for counts 2, 5 and 1 it returns 5. With no destinations, length.get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private Integer getAttractionMaxLength() {
		Integer maxLength = 0;
		List<Integer> length = new ArrayList<Integer>();

		for (int i = 0; i < destionationsList.size(); i++) {
			length.add(destionationsList.get(i).getAttractions().size());
		}
		Collections.sort(length);
		maxLength = length.get(length.size() - 1);
		return maxLength;
	}

	// 获取指定组中的子元素个数
	public int getChildCountByGroupId(int groupId) {
		return destionationsList.get(groupId).getAttractions().size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused, so no checkbox or
		// text state carries over from an earlier row.
		view = inflater.inflate(R.layout.des_expandable_list_item_view, parent,
				false);
		TextView tvChild = (TextView) view
				.findViewById(R.id.filter_destination_item_text);
		CheckBox cb = (CheckBox) view.findViewById(R.id.filter_destination_item_cb);
		String child = attractions[groupPosition][childPosition];

		if (child != null && !child.equals("")) {
			tvChild.setText(child);

			String tmp = attractionMap.get(child);
		}
		// mCheckedStates needs at least as many rows and columns as the positions used here, or
		// this throws ArrayIndexOutOfBoundsException.
		if(mCheckedStates[groupPosition][childPosition]){
			cb.setChecked(true);
		}else{
			cb.setChecked(false);
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.des_expandable_list_group_view, parent, false);
		}
		TextView group = (TextView) convertView.findViewById(R.id.groupHeader);
		ImageView groupIcon = (ImageView) convertView
				.findViewById(R.id.expandableIcon);
		group.setText(destionations[groupPosition]);

		// The arrow points up while the group is open and down while it is closed; both branches
		// make the icon visible.
		if (isExpanded) {
			groupIcon
					.setImageResource(android.R.drawable.arrow_up_float);
			groupIcon.setVisibility(View.VISIBLE);
		} else {
			groupIcon
					.setImageResource(android.R.drawable.arrow_down_float);
			groupIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return attractions[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildCountByGroupId(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return destionations[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return destionations.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are their own positions, and hasStableIds below reports them as
		// stable.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
