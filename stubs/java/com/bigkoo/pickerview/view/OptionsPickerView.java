// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: a one-wheel list picker.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = newWheel();
        wheels.addView(wheel);
    }

    /**
     * Shows {@code items} on the wheel: the text of an {@link IPickerViewData}, else toString().
     * The first item starts selected.
     */
    public void setPicker(List<T> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        // The displayed values must be cleared before the range changes, and may not be empty.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        wheel.setDisplayedValues(texts.length > 0 ? texts : null);
        wheel.setValue(0);
        wheel.setVisibility(texts.length > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onConfirm(View confirmView) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, confirmView);
        }
    }
}
