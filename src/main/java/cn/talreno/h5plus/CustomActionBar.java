/*
 * Replaces an AppCompat activity's support action bar content with an inflated layout that holds a
 * left button, a divider line, a title, a right image and a right text, and passes their clicks to
 * a listener. The constructor inflates and wires the views, and every other method uses them. If
 * the activity has no support action bar, the views stay null and the setters throw
 * NullPointerException. Callers set the title and icons through initActionBar, then change
 * visibility or style.
 */
package cn.talreno.h5plus;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomActionBar {

    private ActionBar actionBar;
    private View actionBarCustomView;
    private ImageButton btnLeft;
    private View line;
    private TextView tvTitle;
    private ImageView btnRight;
    private TextView tvRight;

    public int getRightBtnResId() {
        return rightBtnResId;
    }

    /**
     * Drawable id last given to initActionBar or showRightBtn; 0 until one is given.
     */
    private int rightBtnResId;
    private ActionBarListener actionBarListener;
    private AppCompatActivity baseActivity;

    public CustomActionBar(AppCompatActivity act, ActionBarListener listener) {
        this.baseActivity = act;
        this.actionBarListener = listener;
        actionBar = baseActivity.getSupportActionBar();
        initView();
    }

    private void initView() {
        // The custom view fills the bar in both directions and is centered.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        if (actionBar == null) {
            return;
        }
        // Making DISPLAY_SHOW_CUSTOM the only display option clears the standard home and title
        // flags, so only the custom view is drawn.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated without a parent, so its layout params come from the setCustomView call below.
        actionBarCustomView = baseActivity.getLayoutInflater().inflate(R.layout.ts_custom_action_bar_layout, null);
        actionBar.setCustomView(actionBarCustomView, lp);

        btnLeft = (ImageButton) actionBarCustomView.findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(new ActionBarClickListener());

        line = actionBarCustomView.findViewById(R.id.line);
        tvTitle = (TextView) actionBarCustomView.findViewById(R.id.tv_title);
        btnRight = (ImageView) actionBarCustomView.findViewById(R.id.btn_right);
        tvRight = (TextView) actionBarCustomView.findViewById(R.id.tv_right);
        btnRight.setOnClickListener(new ActionBarClickListener());
        tvRight.setOnClickListener(new ActionBarClickListener());
    }

    public void initActionBar(Integer btnLeftImage,
                              String title,
                              Integer btnRightImage,
                              String tvRightStr) {
        // Only a non-null right image or right text is applied and made visible. A null argument
        // leaves that view as it was and never hides it.
        tvTitle.setText(title);
        if (btnRightImage != null) {
            rightBtnResId = btnRightImage;
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setImageResource(btnRightImage);
        }
        if (tvRightStr != null) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(tvRightStr);
        }
    }

    public void initActionBar(String title) {
        initActionBar(null, title, null, null);
    }

    /**
     * Resolves the string resource through the activity, then sets only the title.
     */
    public void initActionBar(@StringRes int title) {
        initActionBar(baseActivity.getString(title));
    }


    /**
     * show back btn
     */
    public void showBackBtn() {
        btnLeft.setVisibility(View.VISIBLE);
        // The divider line is shown together with the back button.
        line.setVisibility(View.VISIBLE);
    }

    /**
     * @param bgRes         background
     * @param textColor     text color
     * @param leftBtnRes    left btn image res
     */
    public void setActionBarStyle(@DrawableRes int bgRes, @ColorRes int textColor, @DrawableRes int leftBtnRes) {
        // In each of the three arguments, 0 means keep the current value. For example, (0,
        // someColor, 0) changes only the title color.
        if (bgRes != 0) {
            actionBarCustomView.setBackgroundResource(bgRes);
        }

        if (textColor != 0) {
            // Converts the color resource id into an actual color value before applying it.
            tvTitle.setTextColor(baseActivity.getResources().getColor(textColor));
        }

        if (leftBtnRes != 0) {
            btnLeft.setBackgroundResource(leftBtnRes);
        }
    }


    public void hideRightTitle() {
        tvRight.setVisibility(View.GONE);
    }

    public void showRightTitle() {
        tvRight.setVisibility(View.VISIBLE);
    }

    public void showRightBtn(int img) {
        rightBtnResId = img;
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(img);
        // Sets a new listener of the same kind, so clicks still reach onRightBtnClick.
        btnRight.setOnClickListener(new ActionBarClickListener());
    }

    public void hideLeftBtn() {
        // INVISIBLE keeps the button's space, while hideRightBtn and hideRightTitle use GONE.
        btnLeft.setVisibility(View.INVISIBLE);
    }

    public void hideRightBtn() {
        btnRight.setVisibility(View.GONE);
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    /**
     * Sends each click to the listener callback chosen by the clicked view's id. Clicks are
     * ignored when no listener is set or the id matches none of the three views.
     */
    public class ActionBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (actionBarListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.btn_left) {
                actionBarListener.onBack();
            } else if (id == R.id.btn_right) {
                actionBarListener.onRightBtnClick();
            } else if (id == R.id.tv_right) {
                actionBarListener.onRightTvClick();
            }
        }
    }

    public interface ActionBarListener {
        void onBack();

        void onRightBtnClick();

        void onRightTvClick();
    }

}
