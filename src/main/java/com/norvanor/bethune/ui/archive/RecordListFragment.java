/*
 * Shows the current person's growth records for one data type and family member as a vertical
 * list. onViewCreated reads the type and member from the arguments, writes the header labels,
 * attaches the inner adapter to a RecyclerView and then calls loadRecords. loadRecords asks the
 * DAO for matching records. On success it either refills the adapter and shows the header, or
 * hides the header and shows the empty hint. Each row shows time, value with unit and a coloured
 * status, and tapping a row opens CollectUserDataActivity for that record.
 */
package com.norvanor.bethune.ui.archive;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.RsCompatBaseAdapter;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.CollectedDataType;
import com.norvanor.bethune.common.constant.FamilyMember;
import com.norvanor.bethune.data.dao.GrowthRecordDao;
import com.norvanor.bethune.data.database.RsSqliteOpenHelper;
import com.norvanor.bethune.data.model.GrowthRecord;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 成长记录数据列表
 */
public class RecordListFragment extends MVPBaseFragment {
    /**
     * Also serves as the page name for the paired analytics calls in onResume and onPause.
     */
    public static final String TAG = RecordListFragment.class.getSimpleName();

    /**
     * Taken from the parent fragment's activity in onViewCreated. The adapter, the layout manager
     * and the row click handler all use it.
     */
    Context context;

    DataListAdapter adapter;

    /**
     * Stays null when the fragment has no arguments, and then loadRecords does nothing.
     */
    private CollectedDataType dataType;

    private FamilyMember member;

    @InjectView(R.id.tv_count_unit)
    TextView tvCountUnit;

    @InjectView(R.id.rv_weight_list)
    RecyclerView rvDataList;

    private LinearLayoutManager layoutManager;

    @InjectView(R.id.tv_data_type)
    TextView tvDataType;

    @InjectView(R.id.tv_hint)
    TextView tvEmptyDataHint;

    @InjectView(R.id.ll_header_container)
    View llHeaderContainer;

    /**
     * Stays null if constructing the DAO throws SQLException, because the exception is only
     * printed.
     */
    private GrowthRecordDao recordDao;

    public static Fragment newInstance(Bundle args) {
        Fragment newFragment = new RecordListFragment();
        newFragment.setArguments(args);

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_record_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires this fragment to be nested inside a parent fragment.
        context = getParentFragment().getActivity();
        try {
            recordDao = new GrowthRecordDao(RsSqliteOpenHelper.uniqueInstance());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, so fromValue receives 0 in that case.
            dataType = CollectedDataType.fromValue(args.getInt(DataTemplateFragment.KEY_DATA_TYPE));
            member = FamilyMember.fromValue(args.getInt(DataTemplateFragment.KEY_FAMILY_MEMBER));

            tvDataType.setText(dataType.getLabel());
            // MOTHER labels the count column in pregnancy weeks and BABY labels it in months of
            // age. Any other member keeps the text from the layout.
            switch (member) {
                case MOTHER:
                    tvCountUnit.setText("孕周");
                    break;
                case BABY:
                    tvCountUnit.setText("月龄");
                default:
                    break;
            }
        }

        // The adapter must exist before loadRecords runs, because the success callback writes into
        // it.
        adapter = new DataListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Tells the RecyclerView that its own size does not change when the adapter contents
        // change.
        rvDataList.setHasFixedSize(true);
        rvDataList.setLayoutManager(layoutManager);
        rvDataList.setAdapter(adapter);

        loadRecords();
    }

    /**
     * Does nothing until both dataType and member are set. The DAO filters by current person, data
     * type and member.
     */
    private void loadRecords() {
        if (dataType != null && member != null) {

            recordDao.loadRecords(ArchiveUserGlobalInfo.getCurrentPersonId(), new BaseSubscriber() {
                @Override
                public void onSuccess(Object o) {
                    // The result arrives as Object and is cast unchecked to a list of
                    // GrowthRecord.
                    showRecords((List<GrowthRecord>) o);
                }

                public void showRecords(List<GrowthRecord> records) {
                    // isEmpty is true for both null and an empty list, so a null result also shows
                    // the empty hint.
                    if (!CollectionUtils.isEmpty(records)) {
                        llHeaderContainer.setVisibility(View.VISIBLE);
                        tvEmptyDataHint.setVisibility(View.GONE);

                        // Clearing first replaces the rows instead of appending, so a second load
                        // does not duplicate them.
                        adapter.clear();
                        adapter.addAll(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        tvEmptyDataHint.setVisibility(View.VISIBLE);
                        llHeaderContainer.setVisibility(View.GONE);
                    }
                }
            }, dataType, member);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public MVPPresenter createPresenter() {
        // Uses the base presenter with no screen-specific logic. onUpdate below ignores every
        // model it receives.
        return new MVPBasePresenter();
    }

    @Override
    public void onUpdate(Object model) {

    }

    /**
     * Items come from the base adapter's items, and getItemCount reads its size, so addAll must
     * run before notifyDataSetChanged.
     */
    class DataListAdapter extends RsCompatBaseAdapter {
        /**
         * Created once from the context passed to the constructor and reused for every row.
         */
        private LayoutInflater inflater;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns GeneralDataViewHolder.
            bindItem((GeneralDataViewHolder) holder, position);
        }

        public DataListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public GeneralDataViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_of_data_list, parent, false);
            return new GeneralDataViewHolder(view);
        }

        public void bindItem(GeneralDataViewHolder holder, int position) {
            // Items are put in by showRecords, so each one is cast back to GrowthRecord.
            holder.bind((GrowthRecord) items.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Defers to the base class, so this adapter uses a single view type.
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's three TextViews once in its constructor, so binding does not search
         * the view tree again.
         */
        class GeneralDataViewHolder extends RecyclerView.ViewHolder {

            private TextView timeView;
            private TextView valueView;
            private TextView statusView;

            public GeneralDataViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.tv_friendly_time);
                valueView = (TextView) itemView.findViewById(R.id.tv_data);
                statusView = (TextView) itemView.findViewById(R.id.tv_status);
            }

            public void bind(final GrowthRecord record) {
                timeView.setText(record.friendlyTime());
                valueView.setText(record.getPresentedValue() + record.getUnit());
                statusView.setText(record.getStatus());
                // Colours the status text using the colour supplied by the record itself.
                statusView.setTextColor(record.getStatusColor());

                // The listener is set again on every bind, so a recycled row opens the record it
                // currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectUserDataActivity.start(context, record);
                    }
                });
            }
        }
    }
}
