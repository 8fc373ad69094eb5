/*
 * Check boxes grouped by name, in which a choice whose key contains "无" excludes all other choices
 * of its group. A static ConcurrentHashMap maps each group name to a list of weak references to
 * the boxes recorded as checked. Clicks go through an internal proxy listener that updates the
 * other boxes and the list, then calls any listener set through setOnClickListener. registerBox
 * records a box in advance, and getKeysInGroup reads back the keys of the live recorded boxes.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MutualCheckedBox extends CheckBox {


    private String groupName;
    private String key;
    /**
     * ConcurrentHashMap rejects null keys, so a group name must be set before registerBox,
     * createGroup or addToGroup looks up or stores a list.
     */
    private static Map<String, ArrayList<WeakReference<MutualCheckedBox>>> groupMap = new ConcurrentHashMap<>();
    private View.OnClickListener clickListener;

    public MutualCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if (v instanceof MutualCheckedBox) {
            MutualCheckedBox clickedBox = (MutualCheckedBox) v;
            String groupName = clickedBox.getGroupName();
            String key = clickedBox.getKey();
            // A box missing its key or group name skips the bookkeeping but still reaches the
            // forwarded listener. Recorded boxes must carry keys, since their getKey results are
            // dereferenced.
            if (key != null && groupName != null) {
                ArrayList<WeakReference<MutualCheckedBox>> boxes = groupMap.get(groupName);
                //当前的多选框为{无}的时候，判断之前的多选框是否选中了其他项，如果选中了就去掉；当前的多选项不为{无}，判断之前的多选框是否有{无}，如果有就去掉，然后选中当前的多选项
                if (key.contains("无")) {
                    if (clickedBox.isChecked()) {
                        if (boxes != null && boxes.size() > 0) {
                            for (WeakReference<MutualCheckedBox> box : boxes) {
                                if (box.get() != null && !box.get().getKey().contains("无")) {
                                    box.get().setChecked(false);
                                }
                            }
                            // After the others are unchecked, the list is emptied and refilled
                            // with only the clicked "无" box, which also drops any other "无"
                            // entries.
                            boxes.clear();
                            addToGroup(clickedBox, boxes);
                        } else {
                            createGroup(clickedBox);
                        }
                    } else {
                        // Unchecking a "无" box forgets every recorded entry of the group.
                        if (boxes != null) boxes.clear();
                    }
                } else {
                    if (clickedBox.isChecked()) {
                        if (boxes != null) {
                            // Works on a copy. If any live recorded box has a "无" key, it is
                            // unchecked and the copy is emptied, so the clicked box becomes the
                            // only entry; otherwise the clicked box is appended to the existing
                            // entries.
                            ArrayList<WeakReference<MutualCheckedBox>> tmp = new ArrayList<>(boxes);
                            for (WeakReference<MutualCheckedBox> box : boxes) {
                                if (box.get() != null && box.get().getKey().contains("无")) {
                                    box.get().setChecked(false);
                                    tmp.clear();
                                }
                            }
                            addToGroup(clickedBox, tmp);
                        } else {
                            createGroup(clickedBox);
                        }
                    } else {
                        // Rebuilds the list without entries sharing the clicked key and without
                        // collected references, then replaces the group's list.
                        ArrayList<WeakReference<MutualCheckedBox>> list = new ArrayList<WeakReference<MutualCheckedBox>>();
                        if (boxes != null) {
                            for (WeakReference<MutualCheckedBox> box : boxes) {
                                if (box.get() != null && !box.get().getKey().equals(key)) {
                                    list.add(box);
                                }
                            }
                        }
                        groupMap.put(groupName, list);
                    }
                }
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    private void addToGroup(MutualCheckedBox clickedBox, ArrayList<WeakReference<MutualCheckedBox>> boxes) {
        boxes.add(new WeakReference<MutualCheckedBox>(clickedBox));
        // Files the list under this instance's group name, not the argument's, so callers pass a
        // box of the same group.
        groupMap.put(this.getGroupName(), boxes);
    }

    public void registerBox(MutualCheckedBox box) {
        ArrayList<WeakReference<MutualCheckedBox>> boxes = groupMap.get(box.getGroupName());
        if (boxes == null) {
            createGroup(box);
        } else {
            boolean found = false;
            // A live entry with an equal key counts as already registered, so registering the same
            // key twice adds only one entry.
            for (WeakReference<MutualCheckedBox> ref : boxes) {
                if (ref.get() != null && ref.get().getKey().equals(box.getKey())) {
                    found = true;
                }
            }
            if (!found) {
                addToGroup(box, boxes);
            }
        }
    }

    private void createGroup(MutualCheckedBox clickedBox) {
        ArrayList<WeakReference<MutualCheckedBox>> list = new ArrayList<WeakReference<MutualCheckedBox>>();
        list.add(new WeakReference<MutualCheckedBox>(clickedBox));
        // Also keyed by this instance's group name, replacing any existing list for it.
        groupMap.put(groupName, list);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        storeClickListener(l, false);
    }

    private void storeClickListener(OnClickListener listener, boolean isProxy) {
        if (isProxy) {
            super.setOnClickListener(proxyClickListener);
        } else {
            this.clickListener = listener;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public static Map<String, ArrayList<WeakReference<MutualCheckedBox>>> getButtonMap() {
        return groupMap;
    }

    public List<String> getKeysInGroup(String groupName) {
        List<String> keys = new ArrayList<>();
        ArrayList<WeakReference<MutualCheckedBox>> boxes = groupMap.get(groupName);
        // The group must already have a list; collected entries are skipped.
        for (WeakReference<MutualCheckedBox> box : boxes) {
            if (box.get() != null) {
                keys.add(box.get().getKey());
            }
        }
        return keys;
    }
}
