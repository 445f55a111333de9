/*
 * Row layout that shows a star rating by adding one small star image as a child view per grade
 * point.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.util.DisplayHelper;

public class StarLinearLayout extends LinearLayoutCompat {


    public StarLinearLayout(Context context) {
        super(context);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends grade star images, and a zero or negative grade adds nothing. Stars from earlier
     * calls remain, so calling twice with 3 leaves six.
     */
    public void setGrade(int grade) {
        for (int i = 0; i < grade; i++) {
            setImage(R.mipmap.ic_star_light);
        }
    }

    private void setImage(int resId) {
        ImageView imageView = new ImageView(getContext());
        // Each star is 12dp square with 2dp on either side, so one star takes 16dp of row width
        // and five take 80dp.
        LayoutParams layoutParams = new LayoutParams(DisplayHelper.dp2px(getContext(), 12), DisplayHelper.dp2px(getContext(), 12));
        layoutParams.leftMargin = DisplayHelper.dp2px(getContext(), 2);
        layoutParams.rightMargin = DisplayHelper.dp2px(getContext(), 2);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        imageView.setImageResource(resId);
    }
}
