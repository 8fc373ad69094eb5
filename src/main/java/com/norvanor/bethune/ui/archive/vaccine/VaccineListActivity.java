/*
 * Shows one person's vaccines in a sticky-header list and lets the user toggle each one's status.
 * onCreate resolves the person id, wires the retry button, attaches the adapter and asks
 * VaccineListPresenter for data, which returns through onDataLoaded as groups flattened into the
 * vaccines list. Adapter callbacks store the touched index, and the presenter's success callbacks
 * loadData() and showError() then set that row's status to 1 or 0. A status sent back from the
 * detail screen arrives through onNewIntent and is written to detailPosition.
 */
package com.norvanor.bethune.ui.archive.vaccine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.vo.Vaccine;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.archive.vaccine.presenters.VaccineListPresenter;
import com.norvanor.bethune.ui.archive.vaccine.views.VaccineListView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.norvanor.bethune.widget.MultiStateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class VaccineListActivity extends MVPBaseActivity implements StickyHeaderVaccineAdapter.Callback, VaccineListView {
    /**
     * Extra key for an explicit person id; start() never sets it, so without a caller that does,
     * onCreate falls back to the global current person.
     */
    private final String personIdKey = "PERSON_ID";
    private long personId = 0;
    private List<Vaccine> vaccines = new ArrayList<>();
    StickyHeaderVaccineAdapter adapter;
    @InjectView(R.id.slh_lv_vaccines)
    StickyListHeadersListView lvVaccines;
    @InjectView(R.id.main_container)
    MultiStateView mainContainer;
    /**
     * Row opened in the detail screen; onNewIntent writes a returned status back to this index.
     */
    private int detailPosition;
    /**
     * Static, so it is shared by all instances; the delete dialog's button reads it after
     * onStatusToggle has set it.
     */
    static Vaccine selectedVaccine;
    private int selectedPosition;

    @Override
    public MVPPresenter createPresenter() {
        return createListPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VaccineListActivity.class);
        context.startActivity(intent);
    }

    /**
     * drop becomes the vaccine_status extra read by onNewIntent, which only runs when the caller's
     * flags or the launch mode reuse an existing instance.
     */
    public static void startWithStatus(Context context, int drop, int stateFlags) {
        Intent intent = new Intent(context, VaccineListActivity.class);
        intent.addFlags(stateFlags);
        intent.putExtra("vaccine_status", drop);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_list);
        personId = getIntent().getLongExtra(personIdKey, 0);
        // A missing extra yields 0, and any value of zero or below falls back to the globally
        // current person.
        if (personId <= 0) {
            personId = ArchiveUserGlobalInfo.getCurrentPersonId();
        }
        bindRetryButton();
        adapter = new StickyHeaderVaccineAdapter(this, this);
        lvVaccines.setAdapter(adapter);
        // 友盟统计
        MobclickAgent.onEvent(this, MobileEvent.BABYVACCINE_COUNT.name());
        loadData(false);

    }

    public void bindRetryButton(){
        // view state 1: error view holding the retry button
        View retryButton = mainContainer.getViewForState(1).findViewById(R.id.retry_container);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainContainer.setViewState(3);
                loadData(false);
            }
        });
    }

    public VaccineListPresenter createListPresenter(){
        return new VaccineListPresenter();
    }

    @Override
    public void onDataLoaded(Map<String,List<Vaccine>> vaccinesGroup){
        // Cleared first so a reload replaces the rows rather than appending. Groups are joined in
        // the map's key order, but refreshList sorts the result, so the final order comes from
        // Vaccine's own ordering. A null or empty map selects state 2, otherwise state 0.
        vaccines.clear();
        if(vaccinesGroup != null && vaccinesGroup.size() > 0){
            mainContainer.setViewState(0);

            for(String key : vaccinesGroup.keySet()){
                vaccines.addAll(vaccinesGroup.get(key));
            }
        }else{
            mainContainer.setViewState(2);
        }
        refreshList();
        scrollToFirstRequired();
    }

    /**
     * Scrolls to the first row with status 0 whose type equals the literal label; if none matches,
     * the list does not move. For rows [status 1, status 0 matching, status 0 matching], index 1
     * is selected.
     */
    private void scrollToFirstRequired() {
        int firstRequiredPos = 0;

        for (int i=0; i<vaccines.size(); i++) {
            Vaccine vac = vaccines.get(i);
            if (vac.getStatus() == 0 && vac.getType().equals("必打")) {
                firstRequiredPos = i;
                lvVaccines.setSelection(firstRequiredPos);
                break;
            }
        }
    }

    @Override
    public void loadData(boolean refresh) {
        mainContainer.setViewState(3);
        ((VaccineListPresenter) getPresenter()).loadVaccines(personId,false);
    }

    @Override
    public void onStatusToggle(int position, Vaccine vaccine) {
        // Seconds since the epoch, so the start date is compared in seconds: with now 1000 and
        // start 2000 only the toast shows.
        long now = System.currentTimeMillis() / 1000;
        long start = vaccine.getStartDate();

        if (now < start) {
            UIUtils.showToast(this, "宝宝还不能接种此疫苗");
        } else {
            ArchiveUserGlobalInfo.setInitialized(true);
            selectedPosition = position;
            // Kept because the dialog button and the later view callbacks act on this row after
            // the request returns.
            selectedVaccine = vaccine;

            // Status 1 asks for confirmation before reactivateVaccine, status 0 calls
            // finishVaccine2 at once, and any other status does nothing beyond the fields set
            // above.
            if (selectedVaccine.getStatus() == 1) {
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("宝宝疫苗")
                        .setMessage("您确定要删除宝宝的疫苗记录?")
                        .setNegativeButton("狠心删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((VaccineListPresenter) getPresenter()).reactivateVaccine(selectedVaccine.getName(),selectedVaccine.getSerial());
                                PrefUtils.removeAchieveEditState(5);
                                dialog.dismiss();
                            }
                        }).setPositiveButton("保留记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                }).setCancelable(false).create().show();
            } else if (vaccine.getStatus() == 0) {
                ((VaccineListPresenter) getPresenter()).finishVaccine2(vaccine.getName(), vaccine.getSerial());
                PrefUtils.removeAchieveEditState(5);
            }
        }
    }

    @Override
    public void onItemClick(int position, Vaccine vaccine) {
        VaccineDetailActivity.start(this, vaccine);
        this.detailPosition = position;
    }

    /**
     * Called by VaccinePresenter after finishVaccine2 succeeds; marks the stored row as status 1
     * and re-sorts.
     */
    @Override
    public void loadData() {
        vaccines.get(selectedPosition).setStatus(1);
        refreshList();
    }

    @Override
    public void showError() {
        // Called after reactivateVaccine succeeds; returns the stored row to status 0.
        vaccines.get(selectedPosition).setStatus(0);
        refreshList();
    }
    private void refreshList() {
        // An empty list leaves the adapter as it was. Sorting in place keeps vaccines and the
        // adapter in the same order, which the stored positions rely on.
        if (!CollectionUtils.isEmpty(vaccines)) {
            Collections.sort(vaccines);
            adapter.clear();
            adapter.addAll(vaccines);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("vaccine_status")) {
            int vaccineStatus = intent.getIntExtra("vaccine_status", -1);

            // -1 is the default for a missing value and skips the update.
            if (vaccineStatus != -1) {
                vaccines.get(detailPosition).setStatus(vaccineStatus);
                refreshList();
                lvVaccines.setSelection(detailPosition);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
