/*
 * Inflates a three-image layout into this LinearLayout and binds the images through ButterKnife.
 * One image gets the selected oval drawable and the others the unselected one, and the constructor
 * marks index 0.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;

/**
 * Three dots under the guide pages; the dot of the shown page is highlighted.
 */
public class GuideIndicator extends LinearLayout {
    @BindView(R.id.iv_indicator1)
    ImageView ivIndicator1;
    @BindView(R.id.iv_indicator2)
    ImageView ivIndicator2;
    @BindView(R.id.iv_indicator3)
    ImageView ivIndicator3;

    public GuideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guide_indicator, this);
        // Binding has to follow the inflate, because until then the three fields are null and
        // setHighlight would fail.
        ButterKnife.bind(this, view);
        setHighlight(0);
    }

    /**
     * Positions outside 0 to 2, such as -1 or 3, match no dot and leave all three unselected.
     */
    public void setHighlight(int position) {
        ImageView[] indicators = {ivIndicator1, ivIndicator2, ivIndicator3};
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == position ? R.drawable.oval_indicator : R.drawable.oval_indicator_unselect);
        }
    }
}
