/*
 * The profile tab: shows the stored user's avatar and name, plus a hint when the user's summary
 * says pregnancy details are needed. Rows open the base info, pregnancy status, history and image
 * list screens. onStart reads the store again each time the fragment becomes visible, so values
 * the store holds after returning from one of those screens are shown.
 */
package com.norvanor.bethune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.norvanor.bethune.R;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.store.UserInfoStore;
import com.norvanor.bethune.util.ImageUtils;

import roboguice.inject.InjectView;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.edit_panel)
    private View baseInfoRow;

    @InjectView(R.id.pregnant_row)
    private View pregnantRow;

    @InjectView(R.id.image_list_row)
    private View imageListRow;

    @InjectView(R.id.history_row)
    private View historyRow;

    @InjectView(R.id.profile_avatar)
    private ImageView avatarView;

    @InjectView(R.id.profile_name)
    private android.widget.TextView nameText;

    @InjectView(R.id.needPregnantHint)
    private TextView needPregnantHint;

    @Inject
    private UserInfoStore userInfoStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_emui, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("我的");
        // The stored user is dereferenced without a check, so one must be present.
        User user = userInfoStore.getUser();
        // Avatar and name are bound when the view is created. onStart binds them again along with
        // the pregnancy hint.
        ImageUtils.loadImage(avatarView, user.getAvatar());
        nameText.setText(user.getName());

        avatarView.setOnClickListener(this);
        baseInfoRow.setOnClickListener(this);
        pregnantRow.setOnClickListener(this);
        historyRow.setOnClickListener(this);
        imageListRow.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        User user = userInfoStore.getUser();
        ImageUtils.loadImage(avatarView, user.getAvatar());
        nameText.setText(user.getName());
        // With no summary the hint stays hidden, the same as when none is needed.
        if (user.getUserSummary() != null && user.getUserSummary().getNeedPregnant()) {
            needPregnantHint.setVisibility(View.VISIBLE);
        } else {
            needPregnantHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Falls through: the edit panel and the avatar open the same screen.
            case R.id.edit_panel:
            case R.id.profile_avatar:
                startActivity(new Intent(getActivity(), UserBaseInfoActivity.class));
                break;
            case R.id.pregnant_row:
                startActivity(new Intent(getActivity(), UserPregnantActivity.class));
                break;
            case R.id.history_row:
                startActivity(new Intent(getActivity(), PregnantHistoryActivity.class));
                break;
            case R.id.image_list_row:
                startActivity(new Intent(getActivity(), ImageListActivity.class));
                break;
        }

    }
}
