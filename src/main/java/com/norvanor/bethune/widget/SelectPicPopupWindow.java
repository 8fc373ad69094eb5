package com.norvanor.bethune.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norvanor.bethune.R;

/**
 * Bottom popup offering "take photo" and "pick from album" (and "delete" when asked for). Button
 * clicks go to the caller's listener, which tells them apart by id (btn_take_photo,
 * btn_pick_photo, btn_delete_photo) and dismisses the popup; cancel only dismisses it. The anchor
 * is the image view the picture is meant for.
 */
public class SelectPicPopupWindow extends PopupWindow {

    private final View anchorView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, boolean showDelete, View anchorView) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_picture, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        View content = getContentView();
        content.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        View deleteButton = content.findViewById(R.id.btn_delete_photo);
        deleteButton.setOnClickListener(itemsOnClick);
        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public View getAnchorView() {
        return anchorView;
    }
}
