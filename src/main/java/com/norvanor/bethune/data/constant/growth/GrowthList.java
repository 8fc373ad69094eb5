package com.norvanor.bethune.data.constant.growth;

/**
 * One growth assessment round in the list: finish and total come from the server's "sum" entry;
 * serialNum, text, title and evaluateMonth are filled in by the list screen. Sorts by serialNum.
 */
public class GrowthList implements Comparable<GrowthList> {
	private int finish;
	private int total;
	private int serialNum;
	private String text;
	private String title;
	private int evaluateMonth;

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(int serialNum) {
		this.serialNum = serialNum;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getEvaluateMonth() {
		return evaluateMonth;
	}

	public void setEvaluateMonth(int evaluateMonth) {
		this.evaluateMonth = evaluateMonth;
	}

	@Override
	public int compareTo(GrowthList another) {
		return serialNum - another.serialNum;
	}
}
