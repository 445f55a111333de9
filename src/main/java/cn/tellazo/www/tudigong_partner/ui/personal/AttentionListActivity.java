/*
 * Lists the partners the user follows, paged, with pull-to-refresh and load-more from
 * XRecyclerView. requestData fetches a page through MainApi.myFollowUser and either replaces or
 * appends the adapter's rows. Tapping a row opens MyShareActivity for that partner, and tapping
 * its follow button sends setShareFollow and removes the row on success. Every request joins one
 * CompositeSubscription, which onDestroy cancels.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.AttentionListAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的关注列表
 */
public class AttentionListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * A single request map shared by paging and the follow toggle. Each use clears it first so
     * keys from the other request never leak in.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * The page last requested. It is reset to 1 on refresh and rolled back when a load-more fails.
     */
    private int page = 1;

    private AttentionListAdapter attentionListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的关注", 0, null);
    }

    @Override
    public void init() {

        attentionListAdapter = new AttentionListAdapter();

        attentionListAdapter.setmOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ShareUserEntity
                .ListBean>() {
            @Override
            public void onItemClick(ShareUserEntity.ListBean bean) {
                // The constant 1 and the partner id are passed to MyShareActivity as given.
                MyShareActivity.startPage(AttentionListActivity.this, 1, String
                        .valueOf(bean.getPartner_id()));
            }
        });

        attentionListAdapter.setItemChildClick(new AttentionListAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (view.getId() == R.id.tv_attention) {
                    map.clear();
                    map.put("follow_partner_id", String.valueOf(attentionListAdapter.getBind().get(position).getPartner_id()));
                    // type is "2" when the button is in its selected state and "1" otherwise.
                    map.put("type", view.isSelected() ? "2" : "1");

                    showLoadingDialog();

                    subscription.add(MainApi.getInstance().setShareFollow(map).map(new HttpResultFunc<AttentionResultEntity>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(AttentionListActivity
                                    .this) {
                                @Override
                                public void onNext(AttentionResultEntity entity) {
                                    dismissLoadingDialog();

                                    // Removes the row at the position captured at click time.
                                    attentionListAdapter.removeData(position);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    dismissLoadingDialog();
                                }
                            }));
                }
            }
        });


        xrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        xrecyclerview.setLoadingListener(this);
        xrecyclerview.setAdapter(attentionListAdapter);
        // The listener and adapter are set first because refresh starts the first load through
        // onRefresh.
        xrecyclerview.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending list and follow request so no callback touches views after
        // destroy.
        subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    private void requestData(final boolean isRefresh) {
        // Load-more advances page first. For example, page 2 becomes 3, and if that request fails
        // onError sets it back to 2, so the next scroll asks for 3 again.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        map.clear();
        map.put("page", String.valueOf(page));

        subscription.add(MainApi.getInstance().myFollowUser(map).map(new HttpResultFunc<ShareUserEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ShareUserEntity>(AttentionListActivity.this) {
                    @Override
                    public void onNext(ShareUserEntity entity) {
                        // The empty-state layout is updated only on refresh; load-more appends and
                        // leaves it as is.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            attentionListAdapter.bind(entity.getList());
                        } else {
                            attentionListAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls run after either kind of load, so whichever
                        // indicator is active stops.
                        xrecyclerview.refreshComplete();
                        xrecyclerview.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            page--;
                        }
                        xrecyclerview.refreshComplete();
                        xrecyclerview.loadMoreComplete();
                    }
                }));
    }
}
