/*
 * Draws a grade as a row of icons: suns worth 1600 points, moons worth 400 and stars worth 100.
 * setGrade clears the row and adds one ImageView per icon through setImage.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.util.DisplayHelper;

public class GradeLinearLayout extends LinearLayoutCompat {
    public GradeLinearLayout(Context context) {
        super(context);
    }

    public GradeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGrade(int grade) {

        try {
            // Clearing first lets repeated calls replace the old icons instead of appending to
            // them.
            removeAllViews();
            // Example: 2150 gives 1 sun, (2150 % 1600) / 400 = 1 moon and (2150 % 400) / 100 = 1
            // star. The leftover 50 points are not shown, and a negative grade adds no icons.
            int sun = grade / 1600;
            int moon = (grade % 1600) / 400;
            int star = (grade % 400) / 100;

            // Four or more suns (grade 6400 and above) is capped at three suns, three moons and
            // three stars. A grade with exactly three suns still shows its real moons and stars.
            if (sun > 3) {
                for (int i = 0; i < 3; i++) {
                    setImage(R.mipmap.ic_sun);
                }
                for (int i = 0; i < 3; i++) {
                    setImage(R.mipmap.ic_mon);
                }
                for (int i = 0; i < 3; i++) {
                    setImage(R.mipmap.ic_star);
                }
                return;
            }

            for (int i = 0; i < sun; i++) {
                setImage(R.mipmap.ic_sun);
            }
            for (int i = 0; i < moon; i++) {
                setImage(R.mipmap.ic_mon);
            }
            for (int i = 0; i < star; i++) {
                setImage(R.mipmap.ic_star);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setImage(int resId) {
        ImageView imageView = new ImageView(getContext());
        // -1 is MATCH_PARENT for both width and height. Each icon gets 2dp margins on both sides,
        // converted to pixels for the current display.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.leftMargin = DisplayHelper.dp2px(getContext(), 2);
        layoutParams.rightMargin = DisplayHelper.dp2px(getContext(), 2);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        imageView.setImageResource(resId);

    }
}
