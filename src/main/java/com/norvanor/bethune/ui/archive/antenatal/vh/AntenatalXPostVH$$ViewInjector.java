package com.norvanor.bethune.ui.archive.antenatal.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvanor.bethune.R;

// A generated class to inject onto properties of the target class, should not be referenced directly.
public class AntenatalXPostVH$$ViewInjector<T extends AntenatalXPostVH> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.tv_antenatal_detail_xpost, "field 'tvAntenatalXPost'");
        target.tvAntenatalXPost = (TextView)  finder.castView(view, R.id.tv_antenatal_detail_xpost, "field 'tvAntenatalXPost'");
    }

    @Override
    public void reset(T target) {
        // Clearing the field lets the holder drop its reference to the view after reset.
        target.tvAntenatalXPost = null;
    }
}
