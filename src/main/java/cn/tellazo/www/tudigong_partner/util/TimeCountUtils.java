/*
 * Adapts CountDownTimer to a callback object, so screens get tick and end events without
 * subclassing; counting begins only when the inherited start() is called.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.os.CountDownTimer;

/**
 * A count-down that hands each tick and the end to its listener.
 */
public class TimeCountUtils extends CountDownTimer {
    private final CountDownTimerListener listener;

    public TimeCountUtils(long millisInFuture, long countDownInterval, CountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null listener fails here, as the constructor does not check it.
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
