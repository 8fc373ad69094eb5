/*
 * A full-width popup built from the shared picture-choice layout with its delete button hidden.
 * The popup is its own click listener for the three remaining buttons, so every choice passes
 * through onClick, which maps the clicked view's id onto one Callback method.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norvanor.bethune.R;

/**
 * Bottom popup offering "take photo" and "pick from album". Each button dismisses the popup and
 * then tells the callback what was chosen.
 */
public class SelectPicturePopupWindow extends PopupWindow implements View.OnClickListener {

    private Callback callback;

    public SelectPicturePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = getContentView();
        content.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        // The delete button gets no listener and stays gone, so only take, pick and cancel can
        // reach onClick.
        content.findViewById(R.id.btn_delete_photo).setVisibility(View.GONE);
        content.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // popup dismisses it without going through onClick.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the null check, so a click closes the popup even when no callback
        // has been set.
        dismiss();
        if (callback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_take_photo:
                callback.onTakePhoto();
                break;
            case R.id.btn_pick_photo:
                callback.onPickPhoto();
                break;
            // Any other id, which here can only be btn_cancel, reports onCancel; a tap outside the
            // popup dismisses it without any callback.
            default:
                callback.onCancel();
                break;
        }
    }

    public interface Callback {
        void onTakePhoto();

        void onPickPhoto();

        void onCancel();
    }
}
