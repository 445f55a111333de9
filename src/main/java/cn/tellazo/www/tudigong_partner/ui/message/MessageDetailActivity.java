/*
 * Displays one message. init reads the "message_id" extra set by start and asks MessagePresent for
 * the detail. onMessageDetail then renders the returned HTML in the WebView along with its
 * creation time. The list and delete callbacks from the shared contract are left empty here.
 */
package cn.tellazo.www.tudigong_partner.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.MessageDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;
import cn.tellazo.www.tudigong_partner.ui.message.contract.MessageContract;
import cn.tellazo.www.tudigong_partner.ui.message.present.MessagePresent;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.util.WebViewUtil;

public class MessageDetailActivity extends BaseActivity<MessagePresent> implements MessageContract.View {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public MessagePresent bindPresenter() {
        return new MessagePresent();
    }

    @Override
    public void addTitleType() {
        addCommonTitle("消息", 0, null);
    }

    @Override
    public void init() {
        WebViewUtil.setSetting(webView);
        String message_id = getIntent().getStringExtra("message_id");
        getPresenter().getMessageDetail(message_id);
    }

    @Override
    public void onMessageListSuccess(MessageEntity message, boolean isRefresh) {

    }

    @Override
    public void onMessageDetail(MessageDetailEntity messageDetailEntity) {
        // UIUtil.spliceHTML wraps the content, which is loaded as UTF-8 HTML with a null base URL.
        // The WebView is made visible only after the content arrives.
        webView.loadDataWithBaseURL(null, UIUtil.spliceHTML(messageDetailEntity.getContent()), "text/html", "UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        tvMessageTime.setText(messageDetailEntity.getCreate_time());
    }

    @Override
    public void onDeleteSuccess() {
    }

    /**
     * A null activity starts nothing. The id is passed as a string under the "message_id" key that
     * init reads.
     */
    public static void start(Activity activity, String message_id) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("message_id", message_id);
        activity.startActivity(intent);
    }
}
