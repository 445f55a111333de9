/*
 * Shows the paged message list with pull-to-refresh and load-more, opens or deletes a message when
 * a row is tapped, and links to the search screen. Loading starts in init by triggering a refresh.
 * Each load sends the shared parameter map, 20 items per page, to MessagePresent.
 * onMessageListSuccess then replaces the list or appends to it, depending on the isRefresh flag
 * that comes back. The page number and the row to delete are kept in fields that only the response
 * callbacks settle.
 */
package cn.tellazo.www.tudigong_partner.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends BaseActivity<MessagePresent> implements MessageContract.View {

    @BindView(R.id.rv_list)
    XRecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Reused across requests: "num" is set once, while "page" and "isRefresh" are overwritten on
     * each load.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private int mPage = 1;
    /**
     * Adapter index of the most recently tapped row. onDeleteSuccess removes this row, so it must
     * still point at the deleted message when the response arrives.
     */
    private int mPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("消息中心", 0, null);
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
                        // Marks the row read locally before opening the detail screen. The
                        // notified position is one above the adapter index to skip the list's
                        // header row; for example, item 0 refreshes list position 1.
                        listBean.setIs_read(1);
                        mMessageListAdapter.notifyItemChanged(position + 1);
                        MessageDetailActivity.start(MessageActivity.this, String.valueOf(listBean.getMessage_id()));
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
        // Triggers onRefresh, which sends the first request for page 1.
        rvList.refresh();
    }

    private void requestData(boolean isRefresh) {
        // mPage is reset or advanced only when the response arrives. For example: refresh sends
        // page 1, then two load-mores send 2 and 3.
        int page = isRefresh ? 1 : mPage + 1;
        mParams.put("page", page);
        mParams.put("isRefresh", isRefresh);
        getPresenter().getMessageIndexList(mParams);
    }

    @OnClick({R.id.tv_search, R.id.iv_search})
    public void onViewClicked(View view) {
        // 消息搜索
        MessageSearchActivity.start(this);
    }

    public static void start(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onMessageListSuccess(MessageEntity message, boolean isRefresh) {
        // Becomes 1 after a refresh, otherwise the last confirmed page plus one, which matches the
        // page that requestData sent.
        mPage = isRefresh ? 1 : mPage + 1;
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
        // Both indicators are stopped, because this callback does not track which one started the
        // load.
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
}
