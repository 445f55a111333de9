package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The target screens' progress bar (how far a target is reached): a TellazoProgressBar in green.
 */
public class TellazoProgressBar3 extends TellazoProgressBar {

    public TellazoProgressBar3(Context context) {
        this(context, null);
    }

    public TellazoProgressBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressColor(0xFF40D083);
    }
}
