/*
 * Base activity that lets subclasses build a custom action bar with a title and an optional right
 * image, then show its back button or restyle it. The bar object is created on the first
 * initActionBar call, and the other helpers do nothing until then. The activity listens to its own
 * bar: the back button finishes it, and both right-side callbacks are empty by default.
 */
package cn.talreno.h5plus;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements CustomActionBar.ActionBarListener {
    private CustomActionBar customActionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initActionBar(String title) {
        // Zero means no right image.
        initActionBar(title, 0);
    }


    protected void initActionBar(@StringRes int title) {
        initActionBar(getString(title), 0);
    }

    protected void initActionBar(String title, @DrawableRes int rightImg) {
        if (customActionBar == null) {
            customActionBar = new CustomActionBar(this, this);
        }
        try {
            // A zero resource id is passed as null, so the right button stays as it was and is not
            // hidden.
            customActionBar.initActionBar(null, title, rightImg == 0 ? null : rightImg, null);
        } catch (Exception e) {
            // If the activity has no support action bar, the bar's views were never inflated and
            // setting the title throws. Dropping the reference makes showBackBtn and
            // setActionBarStyle skip the bar, and a later initActionBar call builds a new one.
            customActionBar = null;
        }
    }

    /**
     * show back btn
     */
    protected void showBackBtn() {
        if (customActionBar != null) customActionBar.showBackBtn();
    }

    /**
     * @param bgRes         background
     * @param textColor     text color
     * @param leftBtnRes    left btn image res
     */
    protected void setActionBarStyle(@DrawableRes int bgRes, @ColorRes int textColor, @DrawableRes int leftBtnRes) {
        if (customActionBar != null)
            customActionBar.setActionBarStyle(bgRes ,textColor,leftBtnRes);
    }

    @Override
    public void onBack() {
        this.finish();
    }

    @Override
    public void onRightBtnClick() {
    }

    @Override
    public void onRightTvClick() {
    }


}
