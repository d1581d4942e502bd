/*
 * Bundles the settings for one list view: an optional location item, four IndexOptionGroup
 * sections for hot, search, selected and recent entries, and two flags. It only stores what
 * callers set, and every group and the location item start null.
 */
package com.galvalix.common.entry.listViewModel;

import java.io.Serializable;

/**
 * listViewData配置信息类
 */
public class ListDataConfig implements Serializable
{
	private LocationItem mLocationItem;
	private IndexOptionGroup mHotGroup;//热点项
	private IndexOptionGroup mSearchGroup;//搜索项
	private IndexOptionGroup mSelectGroup;//已选择项
	private IndexOptionGroup mRecentlyGroup;//近期搜索项
	private boolean isMultipleChoice;///是否支持多选,默认false
	private boolean isHasLocationItem=true;///是否支持出现定位Item,默认true 
	public LocationItem getLocationItem() {
		return mLocationItem;
	}

	public void setLocationItem(LocationItem locationItem) {
		this.mLocationItem = locationItem;
	}

	public IndexOptionGroup getHotGroup() {
		return mHotGroup;
	}
	public void setHotGroup(IndexOptionGroup hotGroup) {
		this.mHotGroup = hotGroup;
	}
	public IndexOptionGroup getSearchGroup() {
		return mSearchGroup;
	}
	public void setSearchGroup(IndexOptionGroup searchGroup) {
		this.mSearchGroup = searchGroup;
	}
	public IndexOptionGroup getSelectGroup() {
		return mSelectGroup;
	}
	public void setSelectGroup(IndexOptionGroup selcetGroup) {
		this.mSelectGroup = selcetGroup;
	}
	/**
	 * Unlike the other group accessors, this pair keeps the m prefix, so bean-style tools see the
	 * property as mRecentlyGroup.
	 */
	public IndexOptionGroup getmRecentlyGroup() {
		return mRecentlyGroup;
	}

	public void setmRecentlyGroup(IndexOptionGroup mRecentlyGroup) {
		this.mRecentlyGroup = mRecentlyGroup;
	}
	
	public boolean isMultipleChoice() {
		return isMultipleChoice;
	}


	/**
	 * Bean naming gives this pair the property multipleChoice, while the field keeps its is
	 * prefix.
	 */
	public void setMultipleChoice(boolean isMultipleChoice) {
		this.isMultipleChoice = isMultipleChoice;
	}
	
   
	public boolean isHasLocationItem() {
		return isHasLocationItem;
	}

	public void setHasLocationItem(boolean isHasLocationItem) {
		this.isHasLocationItem = isHasLocationItem;
	}
}
