/*
 * Base class for ListView adapters. It keeps the items in a LinkedList and supplies the count,
 * item lookup and position-based ids, so a subclass mainly writes getView and changes data through
 * the helpers here.
 */
package com.norvanor.bethune.adpater;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public abstract class RsBaseAdapter<T> extends BaseAdapter {

    LinkedList<T> items = new LinkedList<T>();

    /**
     * Null or empty lists are ignored.
     */
    public void addAll(List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list);
        }
    }

    public void appendItem(T item) {
        if (item != null) items.addLast(item);
    }

    public void prependItem(T item) {
        if (item != null) items.addFirst(item);
    }

    /**
     * Each element is put at the front in turn, so the batch ends up reversed: prepending [a, b]
     * to [x] gives [b, a, x].
     */
    public void prependAll(List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (T t : list) {
                items.addFirst(t);
            }
        }
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Assigns a new list instead of emptying the old one, so a list obtained earlier from getItems
     * keeps its old contents.
     */
    public void clear() { items = new LinkedList<T>();}

    /**
     * Removes only the first element equal to item.
     */
    public void removeItem(T item) {
        if (CollectionUtils.isNotEmpty(items)) {
            items.remove(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
