/*
 * Records one prenatal check as finished, with a finish date and a remark. start puts the serial
 * number, an earlier finish time, the remark and a flag into the intent, and onCreate fills the
 * form from these extras. Tapping the date row opens a picker limited to today or earlier, and the
 * Save menu item builds a request map and calls the presenter's finish. onSaveSuccess may clear a
 * stored edit state, shows a toast and closes the screen.
 */
package com.norvanor.bethune.ui.archive.antenatal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.vo.AntenatalCare;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.antenatal.presenters.FinishAntenatalCarePresenter;
import com.norvanor.bethune.ui.archive.antenatal.views.FinishAntenatalCareView;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.PrefUtils;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FinishAntenatalCareActivity extends MVPBaseActivity implements
        DatePickerDialog.OnDateSetListener, View.OnClickListener, FinishAntenatalCareView {

    private static final String TAG = FinishAntenatalCareActivity.class.getSimpleName();

    @InjectView(R.id.ll_antenatal_date_container)
    View llContainer;
    @InjectView(R.id.et_antenatal_remark)
    EditText etRemark;
    @InjectView(R.id.tv_antenatal_care_finished_date)
    TextView tvFinishedDate;

    /**
     * The extras are read back under these same key strings in onCreate, submitForm and
     * onSaveSuccess, so every key must match in all those places.
     */
    public static void start(Context ctx, int serialNumber, long finishedTime, String remark,
                             boolean needSaveToPref) {
        Intent intent = new Intent(ctx, FinishAntenatalCareActivity.class);
        intent.putExtra("serial_number", serialNumber);
        intent.putExtra("finished_time", finishedTime);
        intent.putExtra("comment", remark);
        intent.putExtra("extra_in_progress", needSaveToPref);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_antenatal_care);
        setTitle("完成产检");

        llContainer.setOnClickListener(this);

        // A missing or non-positive time falls back to now. A given time is formatted with
        // formatDate, while the current millisecond clock goes through formatDateMillis.
        long finishedTime = getIntent().getLongExtra("finished_time", -1);
        if (finishedTime > 0)
            tvFinishedDate.setText(DateUtils.formatDate(finishedTime));
        else
            tvFinishedDate.setText(DateUtils.formatDateMillis(System.currentTimeMillis()));

        // A missing comment extra gives null, which the text field shows as empty.
        etRemark.setText(getIntent().getStringExtra("comment"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Save item is added in code with no id, so its clicks are handled by its own
        // listener.
        MenuItem item = menu.add("保存");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                submitForm();
                // Returning true marks the click as handled.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDataLoaded(Object data) {
        onCareLoaded((AntenatalCare) data);
    }

    @Override
    public MVPPresenter createPresenter() {
        return createFinishAntenatalCarePresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(FinishAntenatalCareActivity.TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(FinishAntenatalCareActivity.TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public FinishAntenatalCarePresenter createFinishAntenatalCarePresenter() {
        return new FinishAntenatalCarePresenter();
    }

    @Override
    public void reload(boolean showProgress) {

    }

    public void onCareLoaded(AntenatalCare care) {
    }

    private void showDatePicker() {
        // The picker opens on today's date, and setMaxDate stops the user from choosing a later
        // day.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    // DateSetListener Callback
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Month is started from 0
        tvFinishedDate.setText(year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_antenatal_date_container:
                showDatePicker();
                break;
        }
    }

    private void submitForm() {
        Map<String, Object> requestBody = new HashMap<String, Object>();
        // The serial number defaults to -1 when the extra is missing. The time field is the
        // label's displayed text, in whichever format it last got: DateUtils output from onCreate,
        // or year-month-day from onDateSet with no zero padding, so month index 2 and day 5 end in
        // -3-5.
        requestBody.put("serialNumber", getIntent().getIntExtra("serial_number", -1));
        requestBody.put("comment", etRemark.getText().toString());
        requestBody.put("time", tvFinishedDate.getText().toString());

        // The cast relies on createPresenter returning a FinishAntenatalCarePresenter.
        FinishAntenatalCarePresenter presenter = (FinishAntenatalCarePresenter) getPresenter();
        presenter.finish(requestBody, false);
    }

    @Override
    public void onSaveSuccess(AntenatalCare care) {
        // The flag defaults to true, so a missing extra also removes the stored edit state for
        // argument 4 before the toast and finish.
        if (getIntent().getBooleanExtra("extra_in_progress", true))
            PrefUtils.removeAchieveEditState(4);

        UIUtils.showToast(this, "保存成功");

        finish();
    }
}
