/*
 * Binds CheckTypeItemVH's two view fields through ButterKnife's Finder. inject looks up
 * tv_check_type_item and iv_selected_check_type in the source as required views and casts them to
 * their field types. The quoted strings name the field in errors the finder reports. reset sets
 * both fields back to null.
 */
package com.norvanor.bethune.ui.common.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

public class CheckTypeItemVH$$ViewInjector<T extends CheckTypeItemVH> implements ButterKnife.Injector<T>{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvCheckItemName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_check_type_item, "field 'tvCheckItemName'"), R.id.tv_check_type_item, "field 'tvCheckItemName'");
        target.ivSelectedCheckType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_selected_check_type, "field 'ivSelectedCheckType'"), R.id.iv_selected_check_type, "field 'ivSelectedCheckType'");
    }

    @Override
    public void reset(T target) {
        target.tvCheckItemName = null;
        target.ivSelectedCheckType = null;
    }
}
