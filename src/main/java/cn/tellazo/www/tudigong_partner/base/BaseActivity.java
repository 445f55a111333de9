/*
 * Supplies the shared lifecycle for screens built on a presenter/view split. onCreate registers
 * the activity with ActivityManager through a weak reference, sets the subclass layout, binds
 * views, styles the status bar, attaches the presenter from bindPresenter, then calls addTitleType
 * and init in that order. onDestroy dismisses the dialog, detaches the presenter and unregisters
 * the activity. The class also implements BaseView: it shows and hides the loading dialog, and it
 * handles token expiry by clearing the push alias and user data, closing every registered activity
 * and opening the login screen.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;
import cn.tellazo.www.tudigong_partner.util.statubar.QMUIStatusBarHelper;
import cn.tellazo.www.tudigong_partner.util.statubar.StatusBarUtil;
import cn.tellazo.www.tudigong_partner.widget.dialog.QMUITipDialog;
import cn.jpush.android.api.JPushInterface;

import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {
    private T presenter;
    protected Toolbar mToolBar;

    protected View mTitleBar;

    /**
     * @desc 操作dialog
     */

    protected QMUITipDialog loadingDialog;

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables can be used from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Shared by every title bar this activity builds, and routes the back icon to onBack.
     */
    private CommonClickListener mListener = new CommonClickListener();
    WeakReference<Activity> softActivity; // 弱引用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same WeakReference object is handed to removeActivity in onDestroy, so it is kept in
        // this field.
        softActivity = new WeakReference(this);
        ActivityManager.getAppManager().addActivity(softActivity);

        // ButterKnife.bind must come after setContentView, because it looks up views in the layout
        // just set.
        setContentView(getLayoutId());
        ButterKnife.bind(this);//设置Butterknife
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏文字暗色
        // Subclasses override bindPresenter. The default null means no presenter is attached, and
        // onDestroy then skips detaching.
        presenter = bindPresenter();//绑定对应的Presenter
        if (presenter != null)
            presenter.attachView(this);//绑定在V层
        setStatusBar();
        // Title setup runs before init, so init can use mToolBar once addCommonTitle has set it.
        addTitleType();//初始化标题栏，添加从基类（BaseView）调用的方法，这样可以在子类初始化标题栏

        init();//初始化View

    }

    public T bindPresenter() {
        return null;
    }

    public T getPresenter() {
        return presenter;
    }

    /**
     * 状态栏颜色，默认白色
     */
    public void setStatusBar() {
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);//更改状态栏颜色
    }


    /**
     * Empty default. Subclasses override it to handle clicks on views that use this activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 返回键
     */
    public void onBack() {
        onBackPressed();
    }

    class CommonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_onback:
                    onBack();
                    break;
            }
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void init();

    public abstract void addTitleType();

    /**
     * Inflates the shared title layout through CustomTitleUtils, keeps its Toolbar in mToolBar and
     * wires the back icon. The menu is added only when a listener and a non-zero menu id are both
     * given, so passing 0 with a listener shows no menu.
     */
    public void addCommonTitle(@NonNull String title, @MenuRes int menuId, Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        AutoLinearLayout layout = (AutoLinearLayout) CustomTitleUtils.init(this, R.layout.commom_title_normal);
        mToolBar = (Toolbar) layout.findViewById(R.id.toolbar);
        layout.findViewById(R.id.iv_onback).setOnClickListener(mListener);
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        if (onMenuItemClickListener != null && menuId != 0) {
            mToolBar.inflateMenu(menuId);
            mToolBar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }


    /**
     * 显示Loading动画
     */
    @Override
    public void showLoadingDialog() {
        // Any earlier dialog is dismissed and dropped first, so repeated calls leave only one
        // loading dialog on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        loadingDialog.show();
    }

    /**
     * 取消Loading的显示
     */
    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog exists or it is already hidden. The dialog object is kept
        // for the next show.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to the window of a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Detaching and clearing the presenter ends its hold on this view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        ActivityManager.getAppManager().removeActivity(softActivity);

    }

    @Override
    public void tokenInValid() {
        // Sets the push alias to an empty value. The callback ignores the result.
        JPushInterface.setAlias(this, "",
                (i, s, set) -> {
                });
        UserManager.resetUserInfo();
        // Every registered activity is closed before login starts, and this one finishes too, so
        // Back cannot return to screens of the expired session.
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    //禁用字体跟随系统字体大小
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, which puts font scale back to 1 so
        // text ignores the system font size. All the other configuration fields are reset as well,
        // not only font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
