package com.norvanor.bethune.adpater;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose last item is a hint ("please choose ..."). getCount leaves the hint out
 * of the drop-down, while the caller still selects it with setSelection(getCount()), so the
 * spinner shows the hint until the user picks a real item.
 */
public class DefaultArrayAdapter extends ArrayAdapter<String> {

    public DefaultArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
