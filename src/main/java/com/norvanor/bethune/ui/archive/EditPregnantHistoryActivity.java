/*
 * Provides the form for creating or editing one pregnancy history entry, with a type spinner over
 * PregnantTypeEnum, a date text filled by a date picker, and a comment. When the intent carries
 * "key_data", the fields are prefilled and the entry's id is kept. Otherwise the id stays null.
 * The save menu item calls save through SaveHistoryMenuListener. save checks the comment length
 * and posts the fields, and SaveHistoryObserver handles the reply.
 */
package com.norvanor.bethune.ui.archive;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.pregnant.PregnantTypeEnum;
import com.norvanor.bethune.data.model.PregnantHistory;
import com.norvanor.bethune.ui.base.BaseActivity;
import com.norvanor.bethune.utils.DateUtils;
import com.norvanor.bethune.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPregnantHistoryActivity extends BaseActivity {

    @InjectView(R.id.pregnant_type_spinner)
    private Spinner typeSpinner;

    @InjectView(R.id.history_time)
    TextView dateText;

    @InjectView(R.id.history_comment)
    private EditText commentInput;

    /**
     * Stays null for a new entry and is set only from "key_data". It is sent as "id" in both
     * cases.
     */
    private Integer historyId = null;

    /**
     * Comments longer than 100 characters stop the save with a toast: 101 characters is refused
     * and exactly 100 passes. The date is sent as the text currently shown.
     */
    final void save() {
        if (!StringUtils.isEmpty(commentInput.getText().toString()) && commentInput.getText().toString().length()>100) {
            showToast("备注已超过100字,请修改");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", historyId);
        map.put("comment", commentInput.getText().toString());
        map.put("historyTime", dateText.getText().toString());
        // Sends the enum ordinal, so reordering PregnantTypeEnum changes the saved values. onCreate
        // relies on the same number being the spinner position.
        map.put("pregnantType", ((PregnantTypeEnum)typeSpinner.getSelectedItem()).ordinal());
        showProgress();
        RestClientFactory.getInstance().pregnantHistory(3, map)
          .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SaveHistoryObserver(this));
    }

    /**
     * Starts from today, or from the parsed date text when there is one. Calendar.MONTH is
     * zero-based, as DatePickerDialog expects, so March is passed as 2.
     */
    final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isEmpty(dateText.getText().toString())) {
            calendar.setTime(DateUtils.parse(dateText.getText().toString()));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DateSetListener(this), year, month, day).show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pregnant_history);
        setActionBarTitle("编辑孕产历史");
        ArrayAdapter<PregnantTypeEnum> adapter = new ArrayAdapter<PregnantTypeEnum>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // Values are added in declaration order, so the item at position i has ordinal i.
        adapter.addAll(PregnantTypeEnum.values());
        if (getIntent().hasExtra("key_data")) {
            PregnantHistory history = getIntent().getParcelableExtra("key_data");
            historyId = history.getId();
            commentInput.setText(history.getComment());
            dateText.setText(DateUtils.format(history.getHistoryTime()));
            typeSpinner.setSelection(history.getPregnantType());
        }

        // The date field opens the picker on click. DateSetListener receives the chosen date.
        dateText.setOnClickListener(new DateClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem save = menu.add("保存");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        save.setOnMenuItemClickListener(new SaveHistoryMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
