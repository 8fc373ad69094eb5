/*
 * Screen listing up to three followed people so the user can switch which one is focused. Each
 * person from the shared global list fills one of three fixed layout slots with an avatar, a name
 * and a focus icon. Tapping an unfocused person's icon updates the shared focus id and data-loaded
 * flag, then sends the change to the server and closes the screen.
 */
package com.norvanor.bethune.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.api.RestClientFactory;
import com.norvanor.bethune.common.constant.ArchivePersonLifeStageEnum;
import com.norvanor.bethune.common.constant.ImageSupportFrom;
import com.norvanor.bethune.data.model.PersonInfo;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ImageUtils;
import com.norvanor.bethune.utils.StringUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwitchAttentionUserActivity extends MVPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_attention);
        loadAttentionUsers();
        setTitle("切换关注用户");

    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter();
    }

    public void showData(Object data) {

    }

    @Override
    public void showLoading(boolean active) {

    }

    /**
     * Binds people in list order, so the first person fills the first slot.
     */
    private void loadAttentionUsers() {
        List<PersonInfo> list = ArchiveUserGlobalInfo.getPersonList();
        int i = 0;
        for (;i < list.size(); ++i) {
            this.bindUserView(list.get(i), i);
        }
    }

    private void bindUserView(final PersonInfo person, int index) {
        RelativeLayout layout;
        // Indexes 0 and 1 get their own slots; every index from 2 upward maps to the third slot,
        // so with more than three people the last one bound is the one shown there.
        if (index == 0) {
            layout = (RelativeLayout) this.findViewById(R.id.user1);
        }
        else if (index == 1) {
            layout = (RelativeLayout) this.findViewById(R.id.user2);
        }
        else {
            layout = (RelativeLayout) this.findViewById(R.id.user3);
        }
        // If the slot is not found in the layout, the person is skipped and the slot stays as laid
        // out.
        if (layout != null) {
            ImageView avatarView = (ImageView) layout.findViewById(R.id.switch_user_avatar);
            // A non-empty avatar string is loaded as an image. Otherwise the baby picture is used
            // when the life stage matches the baby stage's ordinal, and the mum picture for every
            // other stage.
            if (!StringUtils.isEmpty(person.getAvatar())) {
                ImageUtils.displayImage(avatarView, person.getAvatar(), ImageSupportFrom.fromUrl(
                        person.getAvatar()));
            }
            else {
                if (person.getLifeStage() == ArchivePersonLifeStageEnum.STAGE_BABY.ordinal()) {
                    avatarView.setImageResource(R.drawable.img_file_avatar_baby);
                }
                else {
                    avatarView.setImageResource(R.drawable.img_file_avatar_mum);
                }
            }
            TextView userName = (TextView) layout.findViewById(R.id.user_name);
            if (!StringUtils.isEmpty(person.getName())) {
                userName.setText(person.getName());
            }
            else {
                // People without a name are shown with a placeholder label.
                userName.setText("未命名");
            }
            ImageView focusType = (ImageView) layout.findViewById(R.id.focus_type);
            // The currently focused person gets no click listener, so tapping their icon does
            // nothing. Clearing the listener also removes one left from an earlier binding.
            if (person.isFocus()) {
                focusType.setImageResource(R.drawable.ic_file_focus);
                focusType.setOnClickListener(null);
            }
            else {
                focusType.setImageResource(R.drawable.ic_file_notfocus);
                focusType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Local state changes first, and the screen closes without waiting for
                        // the server response.
                        ArchiveUserGlobalInfo.setFocusPersonId(person.getPersonId());
                        ArchiveUserGlobalInfo.setDataLoaded(true);
                        SwitchAttentionUserActivity.this.updateFocusUser2(person.getPersonId());
                        SwitchAttentionUserActivity.this.finish();
                    }
                });
            }
            // Slots become visible only once bound.
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the new focus person to the server on a background pool and observes on the main
     * thread. The subscriber's overrides only defer to the base class, and nothing here reacts to
     * the result, since the screen has already closed.
     */
    private void updateFocusUser2(long personId) {
        RestClientFactory.getRestClient().updateFocusUser(personId)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFinally(Throwable throwable) {
                        super.onFinally(throwable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                    }
                });
    }
}
