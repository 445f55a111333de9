package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Bank names offered under an AutoCompleteTextView, filtered by what has been typed.
 */
public class MyAutoCompleteTvAdapter extends ArrayAdapter<String> {

    public MyAutoCompleteTvAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_dropdown_item_1line, names);
    }
}
