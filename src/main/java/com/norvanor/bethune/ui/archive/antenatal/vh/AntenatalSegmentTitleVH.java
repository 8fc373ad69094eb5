/*
 * Shows a section title row in the antenatal detail list, copying the item's title into its single
 * text view.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalSegmentTitle;

public class AntenatalSegmentTitleVH extends AntenatalVH<AntenatalSegmentTitle> {

    @InjectView(R.id.tv_antenatal_segment_title)TextView tvSegmentTitle;

    public AntenatalSegmentTitleVH(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(AntenatalSegmentTitle item) {
        // The title is set on every bind, so a recycled row never keeps an earlier section's
        // title.
        tvSegmentTitle.setText(item.getTitle());
    }
}
