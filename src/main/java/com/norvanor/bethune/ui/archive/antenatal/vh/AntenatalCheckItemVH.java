/*
 * Shows one antenatal check item in a list row and reports a tap on the whole row to a listener.
 * bind remembers the item and renders its value and name joined by a dot. onClick hands that
 * remembered item to the listener.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCheckItemVO;

public class AntenatalCheckItemVH extends AntenatalVH<AntenatalCheckItemVO> implements View.OnClickListener{

    @InjectView(R.id.tv_antenatal_check_item)TextView tvCheckItem;

    private OnClickCheckItemListener listener;
    private AntenatalCheckItemVO currentItem;

    public AntenatalCheckItemVH(View itemView, OnClickCheckItemListener listener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void bind(AntenatalCheckItemVO item) {
        currentItem = item;
        // For example, a value of 2 and a name of X render as 2.X.
        tvCheckItem.setText(item.getItemValue() + "." + item.getItemName());
    }

    @Override
    public void onClick(View v) {
        // With a null listener, row taps do nothing; a tap before the first bind passes a null
        // item.
        if(listener != null){
            listener.onCheckItemClick(currentItem);
        }
    }

    public static interface OnClickCheckItemListener {
        void onCheckItemClick(AntenatalCheckItemVO item);
    }
}
