/*
 * Builds a full-screen, focusable popup from one layout in one of two forms: a title with a single
 * message, or a title with two labelled checkbox rows. createArchivePopup picks the texts by Type
 * and passes them to buildPopup. buildPopup wires the caller's listener to the confirm button and
 * dismissal to the cancel button, and bindCheckboxes fills in the two-row form.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvanor.bethune.R;

public class BabyArchivePopupWindow extends PopupWindow {
	
	/**
	 * 创建一个Popup用于设定档案存在和不存在的展现形式
	 */
	public static PopupWindow createArchivePopup(Context context,
			OnClickListener listener, int Type) {
		// Type 0 gives the message form; every other value gives the checkbox form.
		if(Type == 0) {
			String content = "现在创建宝宝档案并设为关注，可以更好地享受云杉健康的专属服务";
			return buildPopup(context, "宝宝出生了吗", new String[]{content}, listener, 0);			
		}
		else {
			return buildPopup(context, "宝宝档案已创建", new String[]{"关注宝宝档案", "切换孕育状态到“无”"}, listener, 1);
		}
	}
	
	/**
	 * 对Popup进行具体的构建
	 */
	private static PopupWindow buildPopup(Context context, String title,
			String[] contentText, OnClickListener listener, int type) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.window_baby_archive_popup,
				null);
		final PopupWindow popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// A background drawable is set together with setOutsideTouchable so that touches outside
		// the content can close the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		((TextView) layout.findViewById(R.id.popup_title)).setText(title);
		TextView popupContentText = (TextView) layout
				.findViewById(R.id.popup_content_text);
		final LinearLayout linearLayout = (LinearLayout) layout
				.findViewById(R.id.content_checkbox);

		// Only contentText[0] is read here. The other branch needs at least two entries, or the
		// lookup in bindCheckboxes throws ArrayIndexOutOfBoundsException.
		if (type == 0) {
			popupContentText.setText(contentText[0]);
			linearLayout.setVisibility(View.GONE); 
		} else {
			bindCheckboxes(context, contentText, layout, popupContentText,linearLayout);
		}

		// The caller's listener is not handed the popup, so this code does not close it after
		// confirm. Only cancel dismisses it here.
		layout.findViewById(R.id.popup_button).setOnClickListener(listener);

		layout.findViewById(R.id.popup_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();

			}
		});

		return popup;
	}


	/**
	 * Switches the layout to its checkbox form and relabels the confirm button. Each row,
	 * checkbox_1 and checkbox_2, has its own layout_textview and layout_checkbox, looked up inside
	 * that row.
	 */
	private static void bindCheckboxes(Context context, String[] contentArr,
			View layout, TextView contentTextView, final LinearLayout linearLayout) {
		contentTextView.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
		TextView checkBoxText1 = (TextView) linearLayout
				.findViewById(R.id.checkbox_1)
				.findViewById(R.id.layout_textview);
		checkBoxText1.setText(contentArr[0]);
		final CheckBox checkBox1 = (CheckBox) linearLayout.findViewById(R.id.checkbox_1)
				.findViewById(R.id.layout_checkbox);
		// The first option starts checked, while the second keeps whatever state the layout gives
		// it.
		checkBox1.setChecked(true);
		// Tapping the label forwards a click to its box, so the box toggles and runs any click
		// handler it has.
		checkBoxText1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkBox1.performClick();				
			}
		});
		TextView checkBoxText2 = (TextView) linearLayout
				.findViewById(R.id.checkbox_2)
				.findViewById(R.id.layout_textview);
		checkBoxText2.setText(contentArr[1]);
		checkBoxText2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second box is looked up again on each tap rather than held in a variable;
				// the effect is the same.
				linearLayout.findViewById(R.id.checkbox_2)
				.findViewById(R.id.layout_checkbox).performClick();							
			}
		});
		((Button) layout.findViewById(R.id.popup_button)).setText("确定");
	}

}
