package cn.tellazo.www.tudigong_partner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A rounded bar that fills from the left with a percentage (0 to 100) and shows a text on top.
 * setProgressText animates the fill from the current progress to a new one, the text following
 * as the given prefix plus the percentage, e.g. "" and 42.5 end as "42.5%". Progress above 100
 * fills the bar and still shows its own number.
 */
public class TellazoProgressBar extends View {
    /**
     * Plain bar showing only the current text.
     */
    public static final int STATE_NORMAL = 0;
    /**
     * Bar with its progress filled in.
     */
    public static final int STATE_DOWNLOADING = 1;
    private static final long ANIMATION_MS = 800;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final DecimalFormat percent = new DecimalFormat("##0.0");
    private float progress;
    private String currentText = "";
    private float buttonRadius;
    private int state = STATE_NORMAL;
    private ValueAnimator animator;

    public TellazoProgressBar(Context context) {
        this(context, null);
    }

    public TellazoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFEEEEEE);
        progressPaint.setColor(0xFFF2A33A);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The colour of the filled part; each variant has its own.
     */
    protected void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setCurrentText(String text) {
        currentText = text == null ? "" : text;
        invalidate();
    }

    public void setButtonRadius(float radius) {
        buttonRadius = radius;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * Moves the progress to the given value over a short animation; the text becomes text plus
     * the percentage at each step.
     */
    public void setProgressText(final String text, float toProgress) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, toProgress);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            currentText = (text == null ? "" : text) + percent.format(progress) + "%";
            onProgressUpdate(progress);
            invalidate();
        });
        animator.start();
    }

    /**
     * Called at each animation step with the progress shown.
     */
    protected void onProgressUpdate(float current) {
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(buttonRadius, getHeight() / 2f);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (state == STATE_DOWNLOADING) {
            float fraction = Math.max(0f, Math.min(progress, 100f)) / 100f;
            if (fraction > 0) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
                canvas.drawRoundRect(rect, radius, radius, progressPaint);
                canvas.restore();
            }
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(currentText, getWidth() / 2f, baseline, textPaint);
    }
}
