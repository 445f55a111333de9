package cn.tellazo.www.tudigong_partner.widget.time;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The app's date picker dialog: Android-PickerView's TimePickerView.
 */
public class TimePickerView extends com.bigkoo.pickerview.view.TimePickerView {

    public TimePickerView(PickerOptions options) {
        super(options);
    }
}
