/*
 * MultipleAdapter gives each row one of these, and Rules read and fill the row's views through it.
 */
package cn.tellazo.www.tudigong_partner.base.list.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of MultipleAdapter: looks views up by id once and keeps them.
 */
public class SuperHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id missing from the row caches null, which reads as a miss, so it is searched again
        // on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Throws ClassCastException unless the view is a TextView.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
