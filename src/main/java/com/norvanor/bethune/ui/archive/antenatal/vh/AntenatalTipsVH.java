/*
 * Shows the tips row of the antenatal detail list, copying the item's tip text into its text view
 * on each bind.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalTips;
import com.norvanor.bethune.utils.StringUtils;

public class AntenatalTipsVH extends AntenatalVH<AntenatalTips> {

    @InjectView(R.id.tv_antenatal_detail_tips)
    TextView tvTips;

    /**
     * Views are injected in the constructor, so tvTips is ready before the first bind.
     */
    public AntenatalTipsVH(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bind(AntenatalTips item) {
        // Empty tip text sets blank text on the view.
        if(!StringUtils.isEmpty(item.getTipText())) {
            tvTips.setText(item.getTipText());
        } else {
            tvTips.setText("");
        }
    }
}
