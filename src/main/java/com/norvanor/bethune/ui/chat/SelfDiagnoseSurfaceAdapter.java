/*
 * Presents self-diagnosis entries as a sectioned list. Each SelfDiagnoseAdpaterData in items is
 * one section: its type picks the header, and its getPediatricsGyn entries are the rows. A row
 * shows an entry's getNightServesType text on a button, and tapping it records an analytics event
 * and opens the entry's URL in PageViewActivity. Headers and rows reuse recycled views through a
 * holder kept in the view's tag, HeaderType or NightItem.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.SelfDiagnoseItem;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.ui.page.PageViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelfDiagnoseSurfaceAdapter extends SectionedBaseAdapter
{
	/**
	 * Held in a header view's tag so that a recycled header skips the findViewById calls.
	 */
	public class HeaderType
	{
		TextView title;
		ImageView icon;
	}

	public ArrayList<SelfDiagnoseAdpaterData> items = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public SelfDiagnoseSurfaceAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list outright, with no copy or merge. getSectionCount reads the new size at
	 * once, but the view refreshes only after notifyDataSetChanged.
	 */
	public void setItems(ArrayList<SelfDiagnoseAdpaterData> items)
	{
		this.items = items;
	}

	@Override
	public Object getItemObject(int sectionIndex, int itemIndex)
	{
		return null;
	}

	@Override
	public long getItemIdAt(int sectionIndex, int itemIndex)
	{
		return 0;
	}

	@Override
	public int getSectionCount()
	{
		return items.size();
	}

	@Override
	public int getItemCountForSection(int sectionIndex)
	{
		// Any failure, such as a section index past the end or a section with a null entry list,
		// yields 0 rows instead of throwing.
		try
		{
			if (items == null || items.size() <= 0 || items.get(sectionIndex) == null)
			{
				return 0;
			}
			else
			{
				return items.get(sectionIndex).getPediatricsGyn().size();
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	@Override
	public View getItemView(int sectionIndex, int itemIndex, View convertView, ViewGroup parent)
	{

		final NightItem item;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_selfdiagnose_item, null);
			item = new NightItem();
			item.button = (TextView) convertView.findViewById(R.id.kind_button1);
			convertView.setTag(item);
		}
		else
		{
			item = (NightItem) convertView.getTag();
		}
		final SelfDiagnoseItem diagnoseItem;
		// This read has no guard and relies on the indexes coming from the counts above.
		diagnoseItem = items.get(sectionIndex).getPediatricsGyn().get(itemIndex);
		item.button.setText(diagnoseItem.getNightServesType());
		// The listener is set again on every bind, so a recycled row opens the entry it now shows
		// and not the one it showed before.
		item.button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Map<String, String> map = new HashMap<>();
				map.put("SelfDiagnose", diagnoseItem.getNightServesType());
				MobclickAgent.onEvent(context, MobileEvent.DISCOVERY_SEARCH_CATEGORY.name(), map);

				PageViewActivity.startWithCache(context, diagnoseItem.getUrl(), diagnoseItem.getNightServesType(), false);
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent)
	{

		HeaderType headerType;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_selfdiagnose_header, parent, false);
			headerType = new HeaderType();
			headerType.title = (TextView) convertView.findViewById(R.id.selfdiagnose_type);
			headerType.icon = (ImageView)convertView.findViewById(R.id.img_selfdiagnose);
			convertView.setTag(headerType);
		}
		else
		{
			headerType = (HeaderType) convertView.getTag();
		}
		// Type 1 marks the gynecology section built by the activity and hides the icon. Any other
		// type, including 0 for pediatrics, shows the other title with the icon visible.
		if (items.get(sectionIndex).getType() == 1)
		{
			headerType.title.setText("妇科");
			headerType.icon.setVisibility(View.GONE);
		}
		else
		{
			headerType.title.setText("儿科");
			headerType.icon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class NightItem
	{
		TextView button;
	}


}
