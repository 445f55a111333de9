package cn.tellazo.www.tudigong_partner.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.widget.dialog.QMUITipDialog;
import cn.jpush.android.api.JPushInterface;

/**
 * Fragment base: inflates getLayoutId, binds ButterKnife to the inflated view and then runs init,
 * all inside onCreateView. Subclasses that bind again in their own onCreateView after
 * super.onCreateView just bind the same views a second time.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected QMUITipDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * 显示Loading动画
     */
    @Override
    public void showLoadingDialog() {
        // As in BaseActivity, a previous dialog is closed first so two never stack.
        dismissLoadingDialog();
        if (getActivity() == null) {
            return;
        }
        loadingDialog = new QMUITipDialog.Builder(getActivity())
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the fragment goes leaks its window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Same logout as BaseActivity: push alias cleared, user info reset, every activity finished and
     * the login screen started.
     */
    @Override
    public void tokenInValid() {
        Activity activity = getActivity();
        JPushInterface.setAlias(activity, "",
                (i, s, set) -> {
                });
        UserManager.resetUserInfo();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(activity, LoginActivity.class));
    }
}
