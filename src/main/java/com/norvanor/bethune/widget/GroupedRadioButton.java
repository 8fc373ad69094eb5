/*
 * Radio buttons that stay mutually exclusive by group name, whatever their parent views. A static
 * map holds, for each group name, a weak reference to the button currently checked. Each click
 * goes through an internal proxy listener. It unchecks the previous button, checks the clicked one
 * and records it, then calls any listener set through setOnClickListener. The group name comes
 * from the grb_groupName attribute or from setGroupName. A key string can be attached so that
 * getKeysInGroup can report the checked choice.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.norvanor.bethune.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedRadioButton extends RadioButton {

    private String groupName;
    private String key;
    /**
     * Every instance in the process shares this map. The weak references let a destroyed button be
     * collected, after which its entry reads as null. HashMap accepts a null key, so buttons with
     * no group name form one group together.
     */
    private static Map<String, WeakReference<GroupedRadioButton>> buttonsByGroup = new HashMap<>();
    private View.OnClickListener clickListener;

    public GroupedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Field initializers run after super(), so proxyClickListener is already set here.
        // Installing it through super keeps the overridden setOnClickListener from storing it as
        // the caller's listener.
        storeClickListener(proxyClickListener, true);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    private OnClickListener proxyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    private void handleClick(View v) {
        if (v instanceof GroupedRadioButton) {
            GroupedRadioButton clickedButton = (GroupedRadioButton) v;
            String groupName = clickedButton.getGroupName();
            WeakReference<GroupedRadioButton> currentRef = buttonsByGroup.get(groupName);

            GroupedRadioButton currentButton = (currentRef == null) ? null : currentRef.get();
            // Clicking the button already recorded changes nothing. A missing or collected entry
            // reads as null, so the first click in a group only checks and records the clicked
            // button.
            if (currentButton != clickedButton) {
                if (currentButton != null) {
                    currentButton.setChecked(false);
                }
                clickedButton.setChecked(true);
                buttonsByGroup.put(groupName, new WeakReference<>(clickedButton));
            }

            // 如果自定义了点击事件，就要触发一下
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupedRadioButton);
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                // Only the group name is read. All other attributes are ignored.
                case R.styleable.GroupedRadioButton_grb_groupName:
                    setGroupName(typedArray.getString(index));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the caller's listener instead of replacing the proxy, so the grouping still runs
        // and handleClick forwards the click afterwards.
        storeClickListener(l, false);
    }

    private void storeClickListener(OnClickListener listener, boolean isProxy) {
        if (isProxy) {
            super.setOnClickListener(proxyClickListener);
        } else {
            this.clickListener = listener;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static Map<String, WeakReference<GroupedRadioButton>> getButtonMap() {
        return buttonsByGroup;
    }

    /**
     * 返回某个组内选中的key，只有单选，所以顶多有一个
     */
    public List<String> getKeysInGroup(String groupName) {
        List<String> keys = new ArrayList<>();
        WeakReference<GroupedRadioButton> ref = buttonsByGroup.get(groupName);
        GroupedRadioButton button = (ref == null ? null : ref.get());
        if (button != null) {
            keys.add(button.getKey());
        }
        return keys;
    }

    public void registerButton(GroupedRadioButton button) {
        // Records the button as the group's current one without changing any checked state; a
        // later click on another button in the group unchecks it.
        buttonsByGroup.put(button.getGroupName(), new WeakReference<>(button));
    }
}
