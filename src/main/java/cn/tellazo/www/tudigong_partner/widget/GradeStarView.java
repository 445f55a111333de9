/*
 * Measures a row of five stars from density-scaled sizes, maps each touch x to a star number and
 * redraws only when that number changes; onDraw fills the stars up to the chosen count. There is
 * no grade listener: a click listener on the view fires on each release, after the grade has been
 * set, and reads it through getSelectStar().
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars the user taps (or drags across) to give a grade from 1 to 5. Nothing is chosen
 * until the first touch, so getSelectStar() starts at 0. The display-only counterparts are
 * StarLinearLayout and GradeLinearLayout.
 */
public class GradeStarView extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFF2A33A;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * 28 dp per star, so 84 pixels at density 3; gap is the 8 dp space between neighbouring stars.
     */
    private final float starSize;
    private final float gap;
    private int selectStar;

    public GradeStarView(Context context) {
        this(context, null);
    }

    public GradeStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 28 * density;
        gap = 8 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public int getSelectStar() {
        return selectStar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: 5 * 56 + 4 * 16 = 344 pixels plus padding; resolveSize lets the
        // parent's spec cap or fix it.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Returning true on ACTION_DOWN keeps the later MOVE and UP events coming to this
                // view.
                setSelectStar(starAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setSelectStar(starAt(event.getX()));
                // Lets click listeners and accessibility see the release once the grade is already
                // set.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The star under x, counted from 1; left of the first star is 1, right of the last is 5.
     */
    private int starAt(float x) {
        // Each star owns its width plus the gap after it; at density 2 with no padding, x = 80
        // gives 80 / 72 = 1, then 2, so star 2, while a touch in a gap counts as the star before
        // it.
        int index = (int) ((x - getPaddingLeft()) / (starSize + gap)) + 1;
        return Math.max(1, Math.min(STAR_COUNT, index));
    }

    private void setSelectStar(int count) {
        // An unchanged count skips the redraw, so dragging over one star does not invalidate on
        // every MOVE.
        if (count != selectStar) {
            selectStar = count;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = starSize / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + i * (starSize + gap) + radius;
            // Stars with an index below selectStar are filled; at the initial 0 all five are grey.
            paint.setColor(i < selectStar ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(starPath(cx, cy, radius), paint);
        }
    }

    /**
     * A five-pointed star, point up, whose tips lie on a circle of the given radius.
     */
    private Path starPath(float cx, float cy, float radius) {
        // The one Path is reused for every star; each is drawn before the next call resets it.
        star.reset();
        // Inner corners at 0.4 of the tip radius set how thin the points are.
        float inner = radius * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting at -90 degrees so the first tip points
            // straight up; even ones are tips, odd ones inner corners.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        return star;
    }
}
