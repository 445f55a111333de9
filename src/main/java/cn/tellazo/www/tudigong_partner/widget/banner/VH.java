package cn.tellazo.www.tudigong_partner.widget.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two-step holder: createView makes a view under parent, then onBind fills that view with item t
 * for the given position.
 */
public interface VH<T> {
    View createView(LayoutInflater inflater, ViewGroup parent);

    void onBind(View view, T t, final int position);
}
