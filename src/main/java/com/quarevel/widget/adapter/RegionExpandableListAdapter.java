/*
 * Turns a list of regions into a two-level expandable list: each region is a group header with an
 * arrow, and each of its attractions is a child row with a label of the form name(productNumber)
 * and a checkbox. Region names and the child labels are built once, during field initialization,
 * into arrays indexed by group position and child position. The caller supplies a checked-state
 * grid with the same indices, which getChildView only reads, and a map keyed by label text.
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
import com.quarevel.entry.FilterTourInstance;
import com.quarevel.entry.Region;
import com.quarevel.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RegionExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Field initializers run in declaration order before the constructor body, so regions and
	 * destionations below are built from this singleton list, not from the list passed to the
	 * constructor.
	 */
	private List<Region> regionList = FilterTourInstance.getInstance().getRegions();
	private String[] regions = getRegions();
	/**
	 * The grid is rectangular: every row has getAttractionMaxLength() slots, and slots past a
	 * region's own attraction count stay null.
	 */
	private String[][] destionations = getDestinations();
	private Map<String, String> attractionMap;

	private Context context = null;

	/**
	 * Indexed [group][child] like destionations; the caller owns it, and it must cover every child
	 * that gets shown.
	 */
	private boolean[][] mCheckedStates;

	public RegionExpandableListAdapter(Context context, List<Region> regionList, Map<String, String> map,
			boolean[][] checkedStates) {
		this.context = context;
		this.regionList = regionList;
		this.attractionMap = map;
		this.mCheckedStates = checkedStates;
	}

	/**
	 * 得到分区内容清单
	 */
	public String[] getRegions() {
		// One name per region, in list order, so index i is the header text for group position i.
		String[] regions = new String[regionList.size()];
		for (int i = 0; i < regionList.size(); i++) {

			regions[i] = regionList.get(i).getName();

		}
		return regions;
	}

	/**
	 * 取得分项内容Array
	 */
	private String[][] getDestinations() {
		// Example: regions with 3 and 5 attractions give a 2x5 array; row 0 holds labels in slots
		// 0 to 2 and null in slots 3 and 4.
		String[][] destination = new String[regionList.size()][getAttractionMaxLength()];
		for (int i = 0; i < regionList.size(); i++) {
			List<Attraction> attrs = regionList.get(i).getDestinations();
			for (int j = 0; j < attrs.size(); j++) {
				Attraction attraction = attrs.get(j);
				String cooredinate = attraction.getName();
				String pn = attraction.getProductNumber();
				destination[i][j] = cooredinate + "(" + pn + ")";
			}
		}
		return destination;
	}

	/**
	 * 取得各分项内容中的最大值
	 * 
	 * @return Integer
	 */
	private Integer getAttractionMaxLength() {
		Integer maxlength = 0;
		List<Integer> lengthList = new ArrayList<Integer>();
		for (int i = 0; i < regionList.size(); i++) {
			lengthList.add(regionList.get(i).getDestinations().size());
		}
		// Sorting ascending puts the largest count last; for example, counts 3, 5, 2 sort to 2, 3,
		// 5 and give 5. With no regions the list is empty and get(-1) throws
		// IndexOutOfBoundsException, so at least one region is required.
		Collections.sort(lengthList);
		maxlength = lengthList.get(lengthList.size() - 1);
		return maxlength;
	}

	/**
	 * 根据组编号得到组中项目数
	 */
	public int getChildCountByGroupId(int groupPosition) {
		// Reads the region's own destination list, so it gives that region's real size rather than
		// the padded row width of the grid.
		return regionList.get(groupPosition).getDestinations().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return destionations[groupPosition][childPosition];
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
		// Returns the whole row of labels for the region, including any null padding slots.
		return destionations[groupPosition];
	}

	@Override
	public int getGroupCount() {
		// Group count is the number of rows in the grid, which is the region count at build time.
		return destionations.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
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
	public boolean hasStableIds() {
		// Ids equal positions, and the grid is never rebuilt after construction, so a position
		// keeps mapping to the same item.
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over from another row.
		convertView = LayoutInflater.from(context).inflate(R.layout.des_expandable_list_item_view, parent, false);
		TextView textView = (TextView) convertView.findViewById(R.id.filter_destination_item_text);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.filter_destination_item_cb);

		String cellContent = destionations[groupPosition][childPosition];

		// Null padding slots and empty labels leave the text view as it was inflated.
		if (cellContent != null && !cellContent.equals("")) {
			textView.setText(cellContent);

			String attractionCode = attractionMap.get(cellContent);
		}
		// The checkbox mirrors mCheckedStates at bind time; no listener is attached here, so this
		// row never updates the grid.
		if (mCheckedStates[groupPosition][childPosition]) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Unlike child rows, group headers reuse convertView and only rebind their text and icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.des_expandable_list_group_view, parent, false);
		}
		TextView groupName = (TextView) convertView.findViewById(R.id.groupHeader);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.expandableIcon);
		groupName.setText(regions[groupPosition]);
		// Up arrow when the group is expanded, down arrow when it is collapsed.
		imageView.setImageResource(isExpanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		imageView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
