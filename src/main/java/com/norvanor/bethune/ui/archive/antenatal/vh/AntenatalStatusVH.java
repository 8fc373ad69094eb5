/*
 * Shows the header of one antenatal check stage: a label built from the stage numbers and a status
 * text chosen from the stage status.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalDetailStatus;
import com.norvanor.bethune.utils.DateUtils;

public class AntenatalStatusVH extends AntenatalVH<AntenatalDetailStatus> {

    @InjectView(R.id.tv_antenatal_time_range) TextView tvWeekRange;
    @InjectView(R.id.tv_antenatal_status) TextView tvStatus;

    private static String[] numerals = new String[]{
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五"
    };

    public AntenatalStatusVH(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(AntenatalDetailStatus item) {
        // Puts checkStatus, then reviewStatus and finishStatus joined by a hyphen, into fixed
        // label text. With 3, 12 and 16, the label carries 3 in its first slot and 12-16 before
        // its suffix.
        tvWeekRange.setText("第" + item.getCheckStatus() + "期产检 " + item.getReviewStatus() + "-" + item.getFinishStatus()+ "周");
        // Statuses 1 and 2 get their own texts, with 2 adding the update time formatted by
        // DateUtils; any other value, such as 0 or 3, gets the default text.
        switch (item.getStageStatus()) {
            case 1: // processing
                tvStatus.setText("进行中");
                break;
            case 2: // finished
                tvStatus.setText("已完成: " + DateUtils.formatDate(item.getUpdateTime()));
                break;
            default: // waiting
                tvStatus.setText("未开始");
        }
    }
}
