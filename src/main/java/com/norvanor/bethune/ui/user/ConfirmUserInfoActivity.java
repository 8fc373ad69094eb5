/*
 * Collects who the visit is for and a short description, then returns them as one text string. The
 * spinner choice drives which inputs show: gestational weeks only for 孕妈, and for any entry
 * containing 宝宝 a birth date row replaces the age picker. Tapping the birth text opens a date
 * picker seeded from the saved user's birth date, and the gestational-week picker shows and stores
 * its top value 43 as 42+. The 确认 menu item builds the string from the visible fields, puts it
 * under extraUserInfo with RESULT_OK and finishes.
 */
package com.norvanor.bethune.ui.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.adpater.DefaultArrayAdapter;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.widget.DecimalPickerDialog;
import com.norvanor.bethune.widget.SimpleDecimalPickerItemView;

import java.util.Calendar;

/**
 * 确认就诊人信息
 */
public class ConfirmUserInfoActivity extends MVPBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static String extraUserInfo = "extra_user_info";
    @InjectView(R.id.spinner_user) Spinner spUser;
    @InjectView(R.id.birth_tv) TextView birthTv;
    @InjectView(R.id.sdp_gestational_weeks) SimpleDecimalPickerItemView gestationalWeeks;
    @InjectView(R.id.sdp_age) SimpleDecimalPickerItemView sdpAge;
    @InjectView(R.id.birth_view) View mBirthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_user_info);
        // This default is shown before any pick and matches the picker's fallback of 1988, month
        // 0, day 1.
        birthTv.setText("1988-1-1");
        birthTv.setOnClickListener(this);
        setupSpinner();
        gestationalWeeks.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                String s = String.valueOf(i);
                // 43 is displayed as 42+, so the top of the range means beyond 42 weeks; every
                // other value shows as a plain number.
                return i == 43 ? "42+" : s;
            }
        });
        gestationalWeeks.setOkListener(new DecimalPickerDialog.OnClickListener() {
            @Override
            public void onConfirm(DecimalPickerDialog dialog) {
                String s = dialog.getValue();
                // The confirmed value is stored already mapped, so after this the widget holds 42+
                // rather than 43.
                if (s.equals("43")) {
                    s = "42+";
                }
                gestationalWeeks.setDecimal(s);
                dialog.dismiss();
            }
        });
    }

    private void setupSpinner() {
        ArrayAdapter<String> adapter = new DefaultArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        adapter.addAll(getResources().getStringArray(R.array.array_emergency_user_array));
        spUser.setAdapter(adapter);
        spUser.setSelection(spUser.getCount());
        spUser.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add("确认");
        menuItem.setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                String str = spUser.getSelectedItem().toString();

                // Only a non-empty selection closes the screen; returning false leaves the click
                // unconsumed and the activity open.
                if (!TextUtils.isEmpty(str)) {
                    String info = "问诊人:" + spUser.getSelectedItem().toString();
                    // Uses the same 宝宝 test as onItemSelected, so the string reports whichever of
                    // birth date or age is visible. For example, 孕妈 with age 28 and 30 weeks gives
                    // 问诊人:孕妈 年龄:28 孕周:30周.
                    if (str.contains("宝宝")) info += " 生日:" + birthTv.getText().toString();
                    else info += " 年龄:" + sdpAge.getSdpDecimal();

                    if (gestationalWeeks.getVisibility() == View.VISIBLE) {
                        // Handles both forms: a raw 43 becomes 42+, and a value already set to 42+
                        // by onConfirm passes through unchanged.
                        info += " 孕周:" + (!gestationalWeeks.getSdpDecimal().equals("43") ? gestationalWeeks.getSdpDecimal() : "42+") + "周";
                    }
                    Intent intent = new Intent();
                    intent.putExtra(extraUserInfo, info);
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                } else return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void onDataLoaded(Object data) {

    }

    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    private void showBirthPicker() {
        int now_year = 1988;
        // Calendar and DatePickerDialog months are zero-based, so 0 is January.
        int now_month = 0;
        int now_day = 1;

        User user = UserManager.getInstance().getUser();
        // When a birth date exists, the picker starts from the stored user's birth date, not from
        // the text currently in birthTv.
        if (user.getBirth() != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(user.getBirth().getTime());
            now_year = cal.get(Calendar.YEAR);
            now_month = cal.get(Calendar.MONTH);
            now_day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                dateSetListener, now_year, now_month, now_day);
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            // Adds one to the zero-based month; picking 5 March 2000 yields month 2 and the text
            // 2000-3-5.
            birthTv.setText(year + "-" + (month + 1) + "-" + day);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birth_tv:
                showBirthPicker();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Gestational weeks need an exact 孕妈 match, while the age and birth rows both use a
        // contains test on 宝宝. So those two switch together and are never shown at once.
        gestationalWeeks.setVisibility(adapterView.getSelectedItem().toString().equals("孕妈") ? View.VISIBLE : View.GONE);
        sdpAge.setVisibility(adapterView.getSelectedItem().toString().contains("宝宝") ? View.GONE : View.VISIBLE);
        mBirthView.setVisibility(adapterView.getSelectedItem().toString().contains("宝宝") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
