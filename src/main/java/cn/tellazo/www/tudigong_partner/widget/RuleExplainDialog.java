/*
 * Dialog with two tabs of reward rules rendered from HTML string resources. onCreateDialog binds
 * the views, starts the server request and fills both rule texts with built-in amounts, showing
 * rule 1. A successful response rebuilds the texts from server values. An error whose message is
 * "30005" clears the user, closes all activities and opens the login screen. Tab taps swap the
 * text and the highlight. onDestroyView cancels the request and releases the bindings, so
 * callbacks do not touch views after teardown.
 */
package cn.tellazo.www.tudigong_partner.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.RuleExplainResponse;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RuleExplainDialog extends DialogFragment {
    @BindView(R.id.tv_iknow)
    TextView tvIknow;
    Unbinder unbinder;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.tv_type_rule1)
    TextView tvTypeRule1;
    @BindView(R.id.tv_type_rule2)
    TextView tvTypeRule2;

    private Dialog ruleExplainDialog;
    private Subscription ruleSubscription;
    /**
     * Ready-to-render HTML for each tab; the tab click handler reads whichever value is current
     * when tapped.
     */
    String ruleType1;
    String ruleType2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ruleExplainDialog = new Dialog(getActivity(), R.style.dialog);
        View contentView = View.inflate(getActivity(), R.layout.dialog_rule_explain, null);
        ruleExplainDialog.setContentView(contentView);
        // Must come before tvTypeRule1, tvTypeRule2 and tvRule are used below, because they stay
        // null until bound.
        unbinder = ButterKnife.bind(this, contentView);

        //设置Window位置
        Window window = ruleExplainDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        //请求数据
        requestApi();
        //赋值
        ruleType1 = getString(R.string.tuozhan_rule, format("5元"), "<br><br>", "5", format("30元"), "<br><br>",
                "10", format("70元"), "<br><br>", "20", format("150元"), "<br><br>");
        ruleType2 = getString(R.string.sale_rule, "5000", format("50元"), "<br><br>", "10000", format("130元"), "<br><br>",
                "20000", format("300元"), "<br><br>");
        tvTypeRule1.setEnabled(true);
        tvTypeRule2.setEnabled(true);
        setHtmlFontText(tvRule, ruleType1);

        return ruleExplainDialog;
    }

    private String format(String value) {
        // Wraps a value in a font tag so Html.fromHtml draws it in the highlight colour.
        return "<font color = \"#e4901e\"> " + value + " </font > ";
    }

    /**
     * 请求服务器 拓展金设置信息
     */
    private void requestApi() {
        ruleSubscription = MainApi.getInstance().getRuleExplain()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new PreHandlerListSubscriber<RuleExplainResponse>(null) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Compares the whole message text with "30005". Any other error leaves the
                        // built-in rule texts on screen.
                        if ("30005".equals(e.getMessage())) {
                            //去登陆
                            UserManager.resetUserInfo();
                            ActivityManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onNext(RuleExplainResponse resp) {
                        super.onNext(resp);
                        try {
                            // Each array needs at least three rows of {count, amount}. A null or
                            // shorter array throws into the empty catch, so a text whose rebuild
                            // fails keeps its previous value. If ruleType1 succeeds and ruleType2
                            // fails, only ruleType1 is updated.
                            String[][] tuozhanSet = resp.getReward_invite();
                            String[][] saleSet = resp.getReward_cycle();
                            String inviteOneReward = resp.getReward_invite_one();
                            ruleType1 = getString(R.string.tuozhan_rule, format(inviteOneReward + "元"), "<br><br>", tuozhanSet[0][0],
                                    format(tuozhanSet[0][1]+ "元"), "<br><br>",
                                    tuozhanSet[1][0], format(tuozhanSet[1][1] + "元"), "<br><br>",
                                    tuozhanSet[2][0], format(tuozhanSet[2][1] + "元"), "<br><br>");

                            ruleType2 = getString(R.string.sale_rule, saleSet[0][0], format(saleSet[0][1] + "元"), "<br><br>",
                                    saleSet[1][0], format(saleSet[1][1] + "元"), "<br><br>",
                                    saleSet[2][0], format(saleSet[2][1] + "元"), "<br><br>");

                        } catch (Exception e) {

                        }
                        // The tabs are enabled again once a response arrives. Rule 1 is shown
                        // first.
                        tvTypeRule1.setEnabled(true);
                        tvTypeRule2.setEnabled(true);

                        setHtmlFontText(tvRule, ruleType1);
                    }
                });
    }

    @OnClick({R.id.tv_type_rule1, R.id.tv_type_rule2, R.id.tv_iknow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type_rule1:
                setTextColorAndBottomDrawable(tvTypeRule1, tvTypeRule2);
                // Redraws from the field on every tap, so a tab always shows the newest text,
                // including values from a response that arrived after the dialog opened.
                setHtmlFontText(tvRule, ruleType1);
                break;
            case R.id.tv_type_rule2:
                setTextColorAndBottomDrawable(tvTypeRule2, tvTypeRule1);
                setHtmlFontText(tvRule, ruleType2);
                break;
            case R.id.tv_iknow:
                dismiss();
                break;
        }
    }

    /**
     * 显示html 格式的文字
     */
    private void setHtmlFontText(TextView tv, String content) {
        tv.setText(Html.fromHtml(content));
    }

    /**
     * tv1 becomes the selected tab: highlight colour and an underline drawable. tv2 gets the plain
     * colour and its drawables removed.
     */
    public void setTextColorAndBottomDrawable(TextView tv1, TextView tv2) {

        Drawable indicatorDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_rule_indicator);
        // setCompoundDrawables uses the bounds as given, so without them the indicator would have
        // zero size and not appear.
        indicatorDrawable.setBounds(0, 0, indicatorDrawable.getIntrinsicWidth(), indicatorDrawable.getIntrinsicHeight());

        tv1.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorSub));
        tv1.setCompoundDrawables(null, null, null, indicatorDrawable);

        tv2.setTextColor(ContextCompat.getColor(getActivity(), R.color.black66));
        tv2.setCompoundDrawables(null, null, null, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come before unbind, so that no late response runs onNext against views whose
        // bindings have been cleared.
        ruleSubscription.unsubscribe();
        unbinder.unbind();
    }
}
