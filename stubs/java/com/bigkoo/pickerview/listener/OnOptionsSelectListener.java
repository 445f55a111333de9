// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Called on confirm with the selected index of each wheel (0 for wheels not shown).
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
