/*
 * Shows an antenatal remark and lets a tap on its text open editing. bind writes the text and
 * keeps the item. onClick passes the kept item's type, time and text to the edit callback given at
 * construction.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalDetailRemark;
import com.norvanor.bethune.utils.StringUtils;

public class AntenatalRemarkVH extends AntenatalVH<AntenatalDetailRemark> implements View.OnClickListener {
    @InjectView(R.id.tv_antenatal_remark)
    TextView tvRemark;
    private ClickToEditCallback clickToEditCallback;
    private AntenatalDetailRemark remark;

    public interface ClickToEditCallback {
        /**
         * Receives the remark's type, time and current text, so the editor can open on the same
         * remark.
         */
        void onClickToEdit(int type, long time, String content);
    }

    public AntenatalRemarkVH(View itemView, ClickToEditCallback clickToEditCallback) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        tvRemark.setOnClickListener(this);
        this.clickToEditCallback = clickToEditCallback;
    }

    @Override
    public void bind(AntenatalDetailRemark item) {
        // Empty text clears the TextView; the label prefix is added only to real text.
        if(!StringUtils.isEmpty(item.getRemarkText())) {
            tvRemark.setText("备注: " + item.getRemarkText());
        } else {
            tvRemark.setText("");
        }
        remark = item;
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until bind has stored a remark, or when no callback was supplied.
        if(clickToEditCallback != null && remark != null) {
            clickToEditCallback.onClickToEdit(remark.getRemarkType(), remark.getRemarkTime(), remark.getRemarkText());
        }
    }
}
