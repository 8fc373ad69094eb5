/*
 * A plain View subclass that adds only a constructor taking a Context.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.view.View;

public class LabelValueView extends View {
    public LabelValueView(Context context) {
        super(context);
    }
}
