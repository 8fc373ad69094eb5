/*
 * RecyclerView counterpart of RsBaseAdapter. The items live in a protected LinkedList that
 * subclasses bind from, and getItemCount and getItem read that list directly. It offers bulk
 * appends, single front inserts and removal.
 */
package com.norvanor.bethune.adpater;

import android.support.v7.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public abstract class RsCompatBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected LinkedList<T> items = new LinkedList<T>();

    public void addAll(List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list);
        }
    }

    /**
     * Null items are dropped.
     */
    public void addFirstItem(T item) {
        if (item != null) items.addFirst(item);
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Assigns a new list, so a reference obtained earlier from getItems still holds the old items.
     */
    public void clear() {
        items = new LinkedList<T>();
    }

    public void removeItem(T item) {
        if (CollectionUtils.isNotEmpty(items)) {
            items.remove(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }
}
