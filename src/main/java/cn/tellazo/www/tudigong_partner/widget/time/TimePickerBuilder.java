package cn.tellazo.www.tudigong_partner.widget.time;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Builds the app's TimePickerView with Android-PickerView's options: year, month and day wheels,
 * the listener getting the chosen date on confirm.
 */
public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /**
     * The text after each wheel (year, month, day, hours, minutes, seconds); null keeps the
     * default, "" shows none.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins,
                                      String seconds) {
        String[] labels = {year, month, day, hours, mins, seconds};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                options.labels[i] = labels[i];
            }
        }
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
