package com.norvanor.bethune.ui.user;

import android.support.v4.app.Fragment;

/**
 * Page of MemberActivity for the NORMAL kind: the kind's label, as MemberVisitorFragment shows it.
 */
public class MemberNormalFragment extends MemberVisitorFragment {

    public static Fragment newInstance(MemberKind kind) {
        return withKind(new MemberNormalFragment(), kind);
    }
}
