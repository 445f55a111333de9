/*
 * Searches messages by keyword and shows the results in a paged list. Rows act as in the message
 * list: tap to open and mark read, or delete. Nothing loads until the search icon is tapped with a
 * non-blank keyword. That keyword goes into the shared parameter map and a refresh is triggered,
 * so every later page request repeats it. Unlike the message list, the page counter here moves
 * when a request is sent, not when its response arrives.
 */
package cn.tellazo.www.tudigong_partner.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.MessageDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.MessageEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.MessageListAdapter;
import cn.tellazo.www.tudigong_partner.ui.message.contract.MessageContract;
import cn.tellazo.www.tudigong_partner.ui.message.present.MessagePresent;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class MessageSearchActivity extends BaseActivity<MessagePresent> implements MessageContract.View {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private MessageListAdapter mMessageListAdapter;
    private Map<String, Object> mParams = new HashMap<>();
    private int mPage = 1;
    /**
     * Overwritten with the tapped row's index before any delete can be sent. onDeleteSuccess
     * removes the row stored here.
     */
    private int mPosition = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_message_search;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜索", 0, null);
    }

    @Override
    public MessagePresent bindPresenter() {
        return new MessagePresent();
    }

    @Override
    public void init() {
        mParams.put("num", 20);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mMessageListAdapter = new MessageListAdapter();
        mMessageListAdapter.setOnChileItemClickListen(new MessageListAdapter.OnChileItemClickListen() {
            @Override
            public void onChileClick(View view, int position) {
                mPosition = position;
                MessageEntity.ListBean listBean = mMessageListAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.content:
                        listBean.setIs_read(1);
                        // The position is offset by one, as in the message list, to skip the
                        // header row; for example, item 3 refreshes list position 4.
                        mMessageListAdapter.notifyItemChanged(position + 1);
                        MessageDetailActivity.start(MessageSearchActivity.this, String.valueOf(listBean.getMessage_id()));
                        break;
                    case R.id.tv_delete:
                        getPresenter().deleteMessage(String.valueOf(listBean.getMessage_id()));
                        break;
                }
            }
        });
        rvList.setAdapter(mMessageListAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
    }

    @Override
    public void onMessageListSuccess(MessageEntity message, boolean isRefresh) {
        // Only a refresh sets the empty layout, so an empty load-more page keeps the current rows
        // and view state.
        if (isRefresh) {
            if (message.getList().size() == 0) {// 显示空布局
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }
            mMessageListAdapter.bind(message.getList());
        } else {
            mMessageListAdapter.loadMore(message.getList());
        }
        rvList.loadMoreComplete();
        rvList.refreshComplete();
    }

    @Override
    public void onMessageDetail(MessageDetailEntity messageDetailEntity) {

    }

    @Override
    public void onDeleteSuccess() {
        mMessageListAdapter.removeData(mPosition);
    }

    private void requestData(boolean isRefresh) {
        // The page advances before sending: a refresh sends 1, then two load-mores send 2 and 3,
        // whether or not the earlier responses succeeded.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        mParams.put("page", mPage);
        mParams.put("isRefresh", isRefresh);
        getPresenter().getMessageIndexList(mParams);
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        // The keyword is trimmed. A blank or whitespace-only entry shows a toast and leaves any
        // earlier keyword in mParams untouched.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        mParams.put("keyword", keyword);
        // Starts the search through onRefresh, which resets to page 1 and sends the keyword.
        rvList.refresh();
    }

    public static void start(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageSearchActivity.class);
        activity.startActivity(intent);
    }
}
