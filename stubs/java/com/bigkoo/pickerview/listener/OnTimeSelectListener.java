// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnTimeSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * Called on confirm with the date and time the wheels show.
     */
    void onTimeSelect(Date date, View v);
}
