package com.galvalix.common.entry.listViewModel;

import java.io.Serializable;

/**
 * One entry of an indexed list: its name and the letter it is filed under.
 */
public class IndexOption implements Serializable {
	protected String name;
	protected String alpha;

	public IndexOption() {
	}

	public IndexOption(String name, String alpha) {
		this.name = name;
		this.alpha = alpha;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlpha() {
		return alpha;
	}

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
}
