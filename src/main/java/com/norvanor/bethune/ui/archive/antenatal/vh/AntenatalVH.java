/*
 * Base ViewHolder for rows of the antenatal detail list: each subclass is typed to one
 * AntenatalCareVO subtype and puts that vo into its item view through bind.
 */
package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvanor.bethune.ui.archive.antenatal.vo.AntenatalCareVO;

/**
 * 孕检卡详情中, item的对应的抽象ViewHolder类.
 *
 * @param <E> 不同类型的孕检信息
 */
public abstract class AntenatalVH<E extends AntenatalCareVO> extends RecyclerView.ViewHolder {

    public AntenatalVH(View itemView) {
        super(itemView);
    }

    /**
     * 设置vo对象到holder中用于绑定视图
     *
     * @param vo vo对象
     */
    public abstract void bind(E vo);
}
