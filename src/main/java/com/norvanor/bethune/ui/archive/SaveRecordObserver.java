package com.norvanor.bethune.ui.archive;

import android.widget.Toast;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.MedicalRecord;
import com.norvanor.bethune.utils.CacheUtils;

/**
 * Answer to saving one history text. On success the cached MedicalRecord (which the archive tab
 * reads) takes the saved text and the editor closes; on failure the editor stays open.
 */
class SaveRecordObserver extends BaseSubscriber<Object> {

    private final EditMedicalRecordActivity activity;

    SaveRecordObserver(EditMedicalRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        MedicalRecord record = CacheUtils.read(MedicalRecord.class);
        if (record == null) {
            record = new MedicalRecord();
        }
        record.setRecordDetail(activity.recordType, activity.detailInput.getText().toString());
        CacheUtils.uniqueInstance().put(MedicalRecord.class, record);
        activity.finish();
    }

    @Override
    public void onFinally(Throwable error) {
        activity.hideProgress();
        if (error != null) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
