/*
 * RecyclerView row for one CheckType. The constructor binds the views through ButterKnife and
 * listens for clicks on the name text. bind shows the name and shows the check mark only when the
 * type's id equals selectedId. A click passes the last bound CheckType to the listener.
 */
package com.norvanor.bethune.ui.common.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.data.vo.CheckType;

public class CheckTypeItemVH extends CheckTypeVH implements View.OnClickListener {
    @InjectView(R.id.tv_check_type_item)
    TextView tvCheckItemName;
    @InjectView(R.id.iv_selected_check_type)
    ImageView ivSelectedCheckType;

    /**
     * Null until bind first runs, so a click before that passes null to the listener.
     */
    private CheckType checkType;
    private OnCheckTypeSelectedListener listener;

    public interface OnCheckTypeSelectedListener{
        public void onCheckTypeSelected(CheckType checkType);
    }

    public CheckTypeItemVH(View itemView, OnCheckTypeSelectedListener listener){
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Only the name text reacts to clicks, not the whole row or the check mark.
        tvCheckItemName.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void bind(CheckType checkType, int selectedId) {
        this.checkType = checkType;
        tvCheckItemName.setText(checkType.getName());
        if(selectedId == checkType.getId()){
            ivSelectedCheckType.setVisibility(View.VISIBLE);
        }else{
            ivSelectedCheckType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener may be null, and then clicks do nothing.
        if(listener != null){
            listener.onCheckTypeSelected(checkType);
        }
    }
}
