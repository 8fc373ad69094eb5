package com.norvanor.bethune.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvanor.bethune.R;

/**
 * Page of MemberActivity for one member kind (the VISITOR page; MemberNormalFragment and
 * MemberVipFragment are the others): the kind's label.
 */
public class MemberVisitorFragment extends Fragment {

    static final String KEY_MEMBER_KIND = "memberKind";

    public static Fragment newInstance(MemberKind kind) {
        return withKind(new MemberVisitorFragment(), kind);
    }

    /** The kind is kept by name, so the page still knows it after being recreated from saved state. */
    static Fragment withKind(Fragment fragment, MemberKind kind) {
        Bundle args = new Bundle();
        args.putString(KEY_MEMBER_KIND, kind.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_kind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MemberKind kind = MemberKind.valueOf(getArguments().getString(KEY_MEMBER_KIND));
        ((TextView) view.findViewById(R.id.tv_member_kind)).setText(kind.getLabel());
    }
}
