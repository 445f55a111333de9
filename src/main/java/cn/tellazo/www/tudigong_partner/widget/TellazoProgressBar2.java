package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen's progress bar: a TellazoProgressBar in red that also reports each animation
 * step to a listener (the screen shows the number next to it).
 */
public class TellazoProgressBar2 extends TellazoProgressBar {
    private ProgressUpdateListener progressUpdateListener;

    public TellazoProgressBar2(Context context) {
        this(context, null);
    }

    public TellazoProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressColor(0xFFD70D18);
    }

    public void setProgressUpdateListener(ProgressUpdateListener listener) {
        progressUpdateListener = listener;
    }

    @Override
    protected void onProgressUpdate(float current) {
        if (progressUpdateListener != null) {
            progressUpdateListener.updateProgress(current);
        }
    }

    public interface ProgressUpdateListener {
        void updateProgress(float current);
    }
}
