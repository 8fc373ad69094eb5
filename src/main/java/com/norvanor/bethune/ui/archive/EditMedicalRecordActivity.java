/*
 * Edits the free text of one medical history (personal, family or allergy), chosen by a numeric
 * type. launch passes the current text and type as extras. onCreate puts the text into the field
 * and then sets the title and hint for that type. The save menu item reaches saveRecord through
 * SaveMenuListener, and saveRecord posts the type and the whole text.
 */
package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 编辑病史页面.
 */
public class EditMedicalRecordActivity extends BaseActivity {

    /**
     * Both keys are prefixed with the class's simple name. launch and onCreate must use these same
     * constants.
     */
    private static final String EXTRA_RECORD_DETAIL = EditMedicalRecordActivity.class.getSimpleName() + ".medical_record_detail";
    private static final String EXTRA_RECORD_TYPE = EditMedicalRecordActivity.class.getSimpleName() + ".medical_record_type";

    /**
     * Set from the extra in configureForType, with -1 when the extra is missing. It is sent
     * unchanged as "type" when saving.
     */
    int recordType;
    @InjectView(R.id.record_detail)
    EditText detailInput;


    /**
     * Types 1, 2 and 3 set the title and hint. Any other value, such as the -1 default, gets the
     * generic title "病史" and no hint.
     */
    private void configureForType() {
        recordType = getIntent().getIntExtra(EXTRA_RECORD_TYPE, -1);

        switch (recordType) {
            case 1:
                setTitle("个人史");
                detailInput.setHint("请填写您本人过往疾病及治疗情况,医生能更好的帮助您");
                break;
            case 2:
                setTitle("家族史");
                detailInput.setHint("请填写您亲属曾有疾病及治疗情况,医生能更好的帮助您");
                break;
            case 3:
                setTitle("过敏史");
                detailInput.setHint("请填写您本人及亲属的过敏情况,医生能更好的帮助您");
                break;
            default:
                setTitle("病史");
                break;
        }
    }


    public static void launch(final Activity activity, final String recordDetail, final int recordType) {
        Intent intent = new Intent(activity, EditMedicalRecordActivity.class);
        intent.putExtra(EXTRA_RECORD_DETAIL, recordDetail);
        intent.putExtra(EXTRA_RECORD_TYPE, recordType);
        activity.startActivity(intent);
    }

    /**
     * The text is sent as typed, even when it is empty. SaveRecordObserver receives the result on
     * the main thread.
     */
    final void saveRecord() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", recordType);
        map.put("history", detailInput.getText().toString());
        showProgressWithMessage("正在保存");
        RestClientFactory.getInstance().saveMedicalRecords(map)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveRecordObserver(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medical_record);
        detailInput.setText(getIntent().getStringExtra(EXTRA_RECORD_DETAIL));
        configureForType();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem save = menu.add("保存");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        save.setOnMenuItemClickListener(new SaveMenuListener(this));
        return super.onCreateOptionsMenu(menu);
    }

}
