/*
 * Plain bean carrying a milk quantity, milk type and timestamp through a no-argument constructor
 * and getters and setters; its fields are package-private, so same-package code can also reach
 * them directly.
 */
package com.norvanor.bethune.ui.tools.FeedingTools;

import com.norvanor.bethune.ui.tools.NotProguard;

@NotProguard
public class FeedingMessage {

	int milkQuantity;
	long timeStamp;

	int milkType;

	public FeedingMessage() {
	}

	public int getMilkQuantity() {
		return milkQuantity;
	}

	public void setMilkQuantity(int milkQuantity) {
		this.milkQuantity = milkQuantity;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long ts) {
		this.timeStamp = ts;
	}

	public int getMilkType() {
		return milkType;
	}

	public void setMilkType(int milkType) {
		this.milkType = milkType;
	}

}
