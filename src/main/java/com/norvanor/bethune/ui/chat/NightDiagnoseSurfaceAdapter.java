/*
 * Feeds a sectioned list with one header per NightDiagnoseExtraList and, under each header, rows
 * of up to two symptom buttons built from SympTomsExtra pairs. The activity passes in the section
 * list and the mode through setData. The mode selects night or noon colours, header titles and
 * descriptions in bindItemColors and bindHeaderStyle, and it is also forwarded to the detail
 * screen. Tapping a button logs an analytics event, starts NightDiagnoseDetailActivity with the
 * symptom's index, the mode and the name, and then posts a SympToms object on the RxBus, to which
 * the surface activity responds by finishing.
 */
package com.norvanor.bethune.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.ui.discovery.SectionedBaseAdapter;
import com.norvanor.bethune.utils.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NightDiagnoseSurfaceAdapter extends SectionedBaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Replaced by setData with the caller's own list, not a copy, so changes the caller makes show
     * up at the next notifyDataSetChanged.
     */
    public ArrayList<NightDiagnoseExtraList> extraLists = new ArrayList<NightDiagnoseExtraList>();

    // 0 = night service, anything else = noon service
    public int diagnoseType = 0;

    public NightDiagnoseSurfaceAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<NightDiagnoseExtraList> extraLists, int diagnoseType) {

        // Only stores the two values; the caller must call notifyDataSetChanged afterwards, as the
        // activity does.
        this.extraLists = extraLists;
        this.diagnoseType = diagnoseType;

    }

    /**
     * Rows are not exposed as objects: every position gives null here, and getItemIdAt gives 0.
     */
    @Override
    public Object getItemObject(int section, int position) {

        return null;
    }

    @Override
    public long getItemIdAt(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {

        // One section per list element; the activity adds two per load.
        return extraLists.size();
    }

    @Override
    public int getItemCountForSection(int section) {
        // Any failure, such as a section index past the end or a section whose row list is null,
        // is caught and counts as zero rows.
        int size = 0;
        try {
            if (extraLists != null && extraLists != null && extraLists.size() > 0 && extraLists.get(section) != null) {
                size = extraLists.get(section).getPediatricsGyn().size();
            }

        } catch (Exception e) {

        }
        return size;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        NightItem item;
        // Holder pattern: a fresh row inflates the layout and caches its two TextViews in the tag,
        // while a recycled row reuses them, so the code below must reset every property an earlier
        // symptom may have set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_nightdiagnosekind_item, null);
            item = new NightItem();
            item.primaryText = (TextView) convertView.findViewById(R.id.kind_button1);
            item.secondaryText = (TextView) convertView.findViewById(R.id.kind_button2);
            convertView.setTag(item);
        } else {
            item = (NightItem) convertView.getTag();
        }

        // Each row holds a pair: the primary fields and, when present, the extra fields taken from
        // the next symptom.
        final SympTomsExtra symptom = extraLists.get(section).getPediatricsGyn().get(position);
        item.primaryText.setText(symptom.getSymptom());
        // A null extra name marks the last row of an odd-sized list, and hiding the second button
        // keeps a recycled row from showing the text of its previous pair.
        if (symptom.getSymptomExtra() != null) {

            item.secondaryText.setText(symptom.getSymptomExtra());
            item.secondaryText.setVisibility(View.VISIBLE);

        } else {
            item.secondaryText.setVisibility(View.GONE);
        }

        // Colours are applied on every bind so recycled rows follow the current mode.
        bindItemColors(item);

        // Listeners are bound again on each call so a recycled row opens the symptom it shows now,
        // not the one it first displayed.
        item.primaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("NightDiagnose", symptom.getSymptom());
                // The event map uses the key NightDiagnose with the primary symptom's name as its
                // value.
                MobclickAgent.onEvent(context, MobileEvent.TOOLS_NIGHTDIAGNOSE_TYPE.name(), maps);
                Intent intent = new Intent(context, NightDiagnoseDetailActivity.class);
                intent.putExtra("NIGHTDIAGNOSE_TYPE", symptom.getIndex());
                intent.putExtra("DIAGNOSE_TYPE", diagnoseType);
                intent.putExtra("NIGHTDIAGNOSE_NAME", symptom.getSymptom());
                NightDiagnoseSurfaceAdapter.this.context.startActivity(intent);
                // The bus post comes after startActivity; the surface activity's subscriber
                // finishes on any SympToms, so it never reads the fixed field values set here.
                SympToms sympToms = new SympToms();
                sympToms.setSymptom("病例");
                sympToms.setIndex(1);
                sympToms.setSymptomCategory(100);
                RxBus.getInstance().post(sympToms);
            }
        });
        // Same flow as the primary button, but the detail screen receives the index and the name
        // from the extra fields.
        item.secondaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("NightDiagnose", symptom.getSymptom());
                MobclickAgent.onEvent(context, MobileEvent.TOOLS_NIGHTDIAGNOSE_TYPE.name(), maps);
                Intent intent = new Intent(context, NightDiagnoseDetailActivity.class);
                intent.putExtra("NIGHTDIAGNOSE_TYPE", symptom.getIndexExtra());
                intent.putExtra("DIAGNOSE_TYPE", diagnoseType);
                intent.putExtra("NIGHTDIAGNOSE_NAME", symptom.getSymptomExtra());
                NightDiagnoseSurfaceAdapter.this.context.startActivity(intent);
                SympToms sympToms = new SympToms();
                sympToms.setSymptom("病例");
                sympToms.setIndex(1);
                sympToms.setSymptomCategory(100);
                RxBus.getInstance().post(sympToms);
            }
        });
        return convertView;


    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderType item;
        if (convertView == null) {
            // Unlike item rows, the header is inflated with the parent so the parent's layout
            // params apply, but it is not attached to it.
            convertView = inflater.inflate(R.layout.adapter_nightdiagnosekind_header, parent, false);
            item = new HeaderType();
            item.typeLabel = (TextView) convertView.findViewById(R.id.nightdiagnose_type);
            item.headerBar = convertView.findViewById(R.id.lv_header);
            item.titleName = (TextView) convertView.findViewById(R.id.title_name);
            item.titleDescription = (TextView) convertView.findViewById(R.id.title_description);
            convertView.setTag(item);
        } else {
            item = (HeaderType) convertView.getTag();
        }

        // Type 1, which the activity sets on the gynecology section, gets one fixed label and
        // hides headerBar; any other type gets the other label and shows the bar.
        if (extraLists.get(section).getType() == 1) {
            item.typeLabel.setText("妇科");
            item.headerBar.setVisibility(View.GONE);
        } else {
            item.typeLabel.setText("儿科");
            item.headerBar.setVisibility(View.VISIBLE);
        }

        // Every header receives the mode's title and description, not only the first one.
        bindHeaderStyle(item);

        return convertView;
    }


    /**
     * Mode 0 gives white text on the night round background; any other value gives dark text on
     * the noon background.
     */
    public void bindItemColors(NightItem item) {
        if (diagnoseType == 0) {
            item.primaryText.setTextColor(context.getResources().getColor(R.color.white));
            item.secondaryText.setTextColor(context.getResources().getColor(R.color.white));
            item.primaryText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose));
            item.secondaryText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_nightdiagnose));
        } else {
            item.primaryText.setTextColor(context.getResources().getColor(R.color.dark_text));
            item.secondaryText.setTextColor(context.getResources().getColor(R.color.dark_text));
            item.primaryText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose));
            item.secondaryText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_round_noondiagnose));
        }
    }

    public void bindHeaderStyle(HeaderType item) {
        // The night branch never touches headerBar's background, while the noon branch paints it
        // white; the title is fixed text and the description comes from a string resource for each
        // mode.
        if (diagnoseType == 0) {
            item.typeLabel.setTextColor(context.getResources().getColor(R.color.white));
            item.titleName.setTextColor(context.getResources().getColor(R.color.white));
            item.titleName.setText("夜间自主服务");
            item.titleDescription.setText(context.getResources().getString(R.string.nightdiagnose_description));
            item.titleDescription.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            item.typeLabel.setTextColor(context.getResources().getColor(R.color.dark_text));
            item.headerBar.setBackgroundColor(context.getResources().getColor(R.color.white));
            item.titleName.setTextColor(context.getResources().getColor(R.color.dark_text));
            item.titleName.setText("午间自助服务");
            item.titleDescription.setText(context.getResources().getString(R.string.noondiagnose_description));
            item.titleDescription.setTextColor(context.getResources().getColor(R.color.light_text));
        }
    }

    /**
     * View holder for a section header, cached in the header view's tag.
     */
    public class HeaderType {
        TextView typeLabel;
        View headerBar;

        TextView titleName;
        TextView titleDescription;
    }

    /**
     * View holder for the two symptom buttons of one row.
     */
    public class NightItem {
        TextView primaryText;
        TextView secondaryText;
    }
}
