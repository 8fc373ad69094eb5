/*
 * Base RecyclerView holder for CheckType rows; subclasses implement bind to show a type against
 * the selected id.
 */
package com.norvanor.bethune.ui.common.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvanor.bethune.data.vo.CheckType;

public abstract class CheckTypeVH extends RecyclerView.ViewHolder{

    public CheckTypeVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(CheckType checkType, int selectedId);

}
