/*
 * Row that shows an AntenatalXPostVO title and hands the bound vo to an OnXPostClickListener when
 * the row is tapped. The vo stored by bind is the one reported, so a tap before any bind reports
 * null.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalXPostVO;

/**
 * 孕检卡详情中, 点击查看详情的ViewHolder类.
 */
public class AntenatalXPostVH extends AntenatalVH<AntenatalXPostVO> implements View.OnClickListener {
    @InjectView(R.id.tv_antenatal_detail_xpost)
    TextView tvAntenatalXPost;

    private OnXPostClickListener clickListener;

    // 当前绑定的vo对象
    private AntenatalXPostVO xPostVo;

    public AntenatalXPostVH(View view, OnXPostClickListener listener) {
        super(view);
        ButterKnife.inject(this, view);

        // The whole item view receives taps, not just the text view.
        view.setOnClickListener(this);
        clickListener = listener;
    }

    @Override
    public void bind(AntenatalXPostVO vo) {
        tvAntenatalXPost.setText(vo.getTitle());
        xPostVo = vo;
    }

    @Override
    public void onClick(View view) {
        // With no listener supplied, taps do nothing.
        if (clickListener != null) {
            clickListener.onXPostClick(xPostVo);
        }
    }

    public interface OnXPostClickListener {
        void onXPostClick(AntenatalXPostVO vo);
    }
}
