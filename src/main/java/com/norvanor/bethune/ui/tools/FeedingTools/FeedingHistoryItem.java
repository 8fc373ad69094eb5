/*
 * Holds one history entry: a list of FeedItem values and a record time string, with plain getters
 * and setters. compareTo returns 0 for every pair, so a sort treats all entries as equal. FeedItem
 * is a non-static inner class, so each instance must be created through an enclosing
 * FeedingHistoryItem.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import com.norvanor.bethune.ui.tools.NotProguard;

import java.util.List;

@NotProguard
public class FeedingHistoryItem implements Comparable<FeedingHistoryItem> {

	public List<FeedItem> feedItemList;
	
	public List<FeedItem> getFeedItemList() {
		return feedItemList;
	}

	public void setFeedItemList(List<FeedItem> feedItemList) {
		this.feedItemList = feedItemList;
	}

	@Override
	public int compareTo(FeedingHistoryItem another) {

		return 0;
	}

	String recordTimeStr;
	
	public String getRecordTimeStr() {
		return recordTimeStr;
	}

	public void setRecordTimeStr(String recordTimeStr) {
		this.recordTimeStr = recordTimeStr;
	}

	/**
	 * Being non-static, it holds a reference to its enclosing FeedingHistoryItem; tip and level
	 * can be set but have no getters here.
	 */
	public class FeedItem {
		int score;
		int volume;
		int amount;
		long timeMillis;
		String label;
		int duration;
		int count;
		String note;// 备注
		int level;
		String tip;// 提示	


		public void setTip(String tip) {
			this.tip = tip;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public void setLevel(int level) {
			this.level = level;
		}
		
		public long getTimeMillis() {
			return timeMillis;
		}

		public void setTimeMillis(long timeMillis) {
			this.timeMillis = timeMillis;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public int getAmount() {
			return amount;
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		public int getCount() {
			return count;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public int getDuration() {
			return duration;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getVolume() {
			return volume;
		}

		public void setVolume(int volume) {
			this.volume = volume;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

	}

}
