/*
 * Feeds a sectioned list in which each section is one NightTreatMentsExtra from extras and each
 * row is one entry of its treatment list. Headers label a section as ordinary when its priority is
 * 1 and as urgent otherwise. Rows with priority 1 show a solution label, symptom chips and the
 * deal text split into steps, while other rows show the urgent label and symptom chips only. Row
 * and header views are recycled through holder objects stored as view tags, and mode picks which
 * of two drawable sets the chips and headers use.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.utils.StringUtils;

import java.util.ArrayList;

public class NightDiagnoseAdapter extends SectionedBaseAdapter {
	/**
	 * Mode 0 selects one look and any other value selects the second. It is read on every bind, so
	 * a mode passed to setData applies to views bound afterwards.
	 */
	public int mode;
	public NightDiagnoseAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		extras = new ArrayList<NightTreatMentsExtra>();
		mode = 0;
	}
	/**
	 * Stores the caller's list itself, not a copy, together with the mode.
	 */
	public void setData(ArrayList<NightTreatMentsExtra> data,int mode) {
		this.extras = data;
		this.mode = mode;
	}
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<NightTreatMentsExtra> extras;
	@Override
	public Object getItemObject(int section, int position) {
		// Rows are built straight from extras, not through getItemObject or getItemIdAt.
		return null;
	}

	@Override
	public long getItemIdAt(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return extras.size();
	}

	@Override
	public int getItemCountForSection(int section) {
		try {
			// Gives zero rows for an empty list or a null section. Any exception, such as a null
			// treatment list or an out-of-range section, is also turned into zero rows.
			return     (extras==null||extras.size()<=0||extras.get(section)==null ? 0 : extras.get(section).getNightTreatMentsList()
					.size());
		}catch (Exception e){
			return 0;
		}

	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		TreatMentItem item;
		if (convertView == null) {
			// On first use the row layout is inflated and its child views are cached in a
			// TreatMentItem tag, so recycled rows skip the lookups.
			convertView = inflater.inflate(
					R.layout.adapter_nightdiagnose_item, null);
			item = new TreatMentItem();
			item.solutionText = (TextView) convertView
					.findViewById(R.id.tv_symptoms_solution);
			item.mainView = (LinearLayout) convertView
					.findViewById(R.id.main_view);
			item.urgentText = (TextView) convertView
					.findViewById(R.id.urgent_tv);
			item.presentView = (LinearLayout) convertView.findViewById(R.id.medicalpresent_view);
			item.solveWaysView = (LinearLayout) convertView.findViewById(R.id.solveways_view);
			convertView.setTag(item);
		} else {
			item = (TreatMentItem) convertView.getTag();
		}
		// Assumes section and position lie within the counts reported above.
		NightTreatMents treatMent =extras.get(section).getNightTreatMentsList().get(position);

		if(treatMent.getPriority()==1) {
			item.solutionText.setText("处理方法");
			item.solutionText.setVisibility(View.VISIBLE);
			item.urgentText.setVisibility(View.GONE);

			// Recycled rows keep their earlier chips, so both containers are emptied before new
			// ones are added.
			item.presentView.removeAllViews();
			if(treatMent.getSymptoms()!=null&&treatMent.getSymptoms().size()>0) {
				for (int i = 0; i < treatMent.getSymptoms().size(); i++) {
					// One chip is made per symptom string, with corner radius 3 on its icon. Mode
					// 0 uses white text and other modes use dark text.
					View tempview = View.inflate(context,R.layout.item_nightdiagnose_present,null);
					RoundedImageView icon = (RoundedImageView) tempview.findViewById(R.id.iv_priority_avatar);
					TextView symptoms = (TextView) tempview.findViewById(R.id.tv_symptoms);
					symptoms.setText(treatMent.getSymptoms().get(i));
					icon.setCornerRadius(3.0F);
					if(mode==0){
						symptoms.setTextColor(context.getResources().getColor(R.color.white));
						icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose_white));
					}else{
						symptoms.setTextColor(context.getResources().getColor(R.color.dark_text));
						icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose_dark));
					}
					item.presentView.addView(tempview);
				}
			}

			item.solveWaysView.removeAllViews();
			if(!StringUtils.isEmpty(treatMent.getDeal())){
				// Steps come from splitting the deal text on the full-width comma. For example,
				// "A，B" gives two steps, while "A,B" with an ASCII comma stays one step.
				String[] waysList = splitItems(treatMent.getDeal());
				if(waysList.length>0){
					for(int i=0;i<waysList.length;i++){
						// Step text colour is the same in both modes; only the icon background
						// changes.
						View tempview = View.inflate(context,R.layout.item_nightdiagnose_solveways,null);
						RoundedImageView icon = (RoundedImageView) tempview.findViewById(R.id.iv_priority_avatar);
						TextView symptoms = (TextView) tempview.findViewById(R.id.tv_symptoms);
						symptoms.setText(waysList[i]);
						icon.setCornerRadius(2.0F);
						if(mode==0){
							symptoms.setTextColor(context.getResources().getColor(R.color.light_text));
							icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose_white));
						}else{
							symptoms.setTextColor(context.getResources().getColor(R.color.light_text));
							icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose_lightgrey));
						}
						item.solveWaysView.addView(tempview);
					}

				}
			}


			styleTreatment(item, treatMent);

		}else{
			// Rows whose priority is not 1 swap the solution label for the urgent label and
			// rebuild only the symptom chips.
			item.solutionText.setVisibility(View.GONE);
			item.urgentText.setVisibility(View.VISIBLE);
			item.presentView.removeAllViews();
			// Urgent rows show no steps; a recycled ordinary row still holds its own.
			item.solveWaysView.removeAllViews();
			if(treatMent.getSymptoms()!=null&&treatMent.getSymptoms().size()>0) {
				for (int i = 0; i < treatMent.getSymptoms().size(); i++) {
					View tempview = View.inflate(context,R.layout.item_nightdiagnose_present,null);
					RoundedImageView icon = (RoundedImageView) tempview.findViewById(R.id.iv_priority_avatar);
					TextView symptoms = (TextView) tempview.findViewById(R.id.tv_symptoms);
					symptoms.setText(treatMent.getSymptoms().get(i));
					icon.setCornerRadius(3.0F);
					if(mode==0){
						symptoms.setTextColor(context.getResources().getColor(R.color.white));
						icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose_white));
					}else{
						symptoms.setTextColor(context.getResources().getColor(R.color.dark_text));
						icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose_dark));
					}
					item.presentView.addView(tempview);
				}
			}

			styleTreatment(item, treatMent);
		}

		styleTreatment(item, treatMent);
		return convertView;
	}
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		StatusDescription descrip;
		// Headers are inflated against the parent without being attached to it, and cache the
		// title and container in a StatusDescription tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_nightdiagnose_header, parent, false);
			descrip = new StatusDescription();
			descrip.titleView = (TextView) convertView
					.findViewById(R.id.tv_symptoms);
			descrip.container = (LinearLayout) convertView.findViewById(R.id.main_view);
			convertView.setTag(descrip);
		} else {
			descrip = (StatusDescription) convertView.getTag();
		}

		NightTreatMentsExtra extra = extras.get(section);
		if(extra.getPriority()==1){
			descrip.titleView.setText("普通症状");
		}else{
			descrip.titleView.setText("紧急症状");
		}
		styleStatus(descrip,extra);
		return convertView;
	}

	// 处理方法和提示的样式
	public void styleTreatment(TreatMentItem item, NightTreatMents treatMent) {
		// Sets the solution label's colour, and both modes use light_text.
		if(mode == 0){
			item.solutionText.setTextColor(context.getResources().getColor(R.color.light_text));
		}else{
			item.solutionText.setTextColor(context.getResources().getColor(R.color.light_text));
		}
	}
	public void styleStatus(StatusDescription descrip,NightTreatMentsExtra  extra) {
		// Both modes pad the title by 20 pixels on each side and colour it by priority: theme
		// colour for 1 and urgent red otherwise. Mode only changes which background drawable is
		// used.
		if(mode==0){
			descrip.titleView.setPadding(20,0,20,0);
			if(extra.getPriority()==1) {
				descrip.titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
				descrip.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose_themeblue));
			}else{
				descrip.titleView.setTextColor(context.getResources().getColor(R.color.urgentred));
				descrip.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose_pink));
			}
		}else{
			descrip.titleView.setPadding(20,0,20,0);
			if(extra.getPriority()==1) {
				descrip.titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
				descrip.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose_themeblue));
			}else{
				descrip.titleView.setTextColor(context.getResources().getColor(R.color.urgentred));
				descrip.titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose_pink));
			}
		}
	}

	/**
	 * Holder for a row's views, kept in the row's tag for reuse.
	 */
	public class TreatMentItem {
		TextView solutionText;
		LinearLayout mainView;
		TextView urgentText;
		LinearLayout presentView;
		LinearLayout solveWaysView;
	}
	public class StatusDescription{
		TextView titleView;
		LinearLayout container;
	}


	/**
	 * Uses String.split, so a trailing full-width comma leaves no empty last step: "A，B，" gives
	 * two items.
	 */
	public String[] splitItems(String itemsWithSpliterator) {
		return itemsWithSpliterator.split("，");

	}
}
