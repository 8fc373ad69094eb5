/*
 * Data holder for one growth item: a title written by setType and an integer tag written by
 * setName.
 */
package com.norvanor.bethune.data.constant.growth;

public class Growth {
	private String title;
	private int tag;

	public String getTitle() {
		return title;
	}

	public void setType(String title) {
		this.title = title;
	}

	public int getTag() {
		return tag;
	}

	public void setName(int tag) {
		this.tag = tag;
	}
}
