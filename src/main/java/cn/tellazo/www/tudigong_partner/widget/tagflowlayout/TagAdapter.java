/*
 * Holds the tag items and builds one view per item through getView; TagFlowLayout registers a
 * Runnable that notifyDataChanged() runs to rebuild every tag.
 */
package cn.tellazo.www.tudigong_partner.widget.tagflowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a TagFlowLayout's tags: one view per item, built by getView. After the items change,
 * notifyDataChanged() rebuilds the tags.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    private Runnable onDataChangedListener;

    public TagAdapter(List<T> data) {
        // The list is kept, not copied, so changes the caller makes to it show after
        // notifyDataChanged(); null gives an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        // Before the adapter is set on a layout there is no listener, and nothing happens.
        if (onDataChangedListener != null) {
            onDataChangedListener.run();
        }
    }

    void setOnDataChangedListener(Runnable listener) {
        onDataChangedListener = listener;
    }

    View getTagView(TagFlowLayout parent, int position) {
        return getView(parent, position, getItem(position));
    }
}
