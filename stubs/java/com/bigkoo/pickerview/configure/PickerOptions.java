// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions: the settings a builder hands to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String titleText = "";
    public int titleBgColor = Color.WHITE;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int textColorCenter = Color.BLACK;
    /**
     * Wheel text size, in sp.
     */
    public int contentTextSize = 18;

    /**
     * Which time wheels are shown: year, month, day, hours, minutes, seconds.
     */
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * The text after each time wheel, in the same order.
     */
    public final String[] labels = {"年", "月", "日", "时", "分", "秒"};

    public PickerOptions(Context context) {
        this.context = context;
    }
}
