/*
 * Shows the user's reward total from the "money" extra and a paged list of reward records loaded
 * through MainApi.rewardMoney. XRecyclerView refresh and load-more call requestData, which fetches
 * one page. All pages received so far are accumulated in mDataList and passed to BountyAdapter.
 * Only the latest request's subscription is kept, and onDestroy cancels it.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.BountyEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.BountyAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的赏金
 */
public class BountyActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;
    @BindView(R.id.tv_bounty)
    TextView tvBounty;
    private BountyAdapter bountyAdapter;
    /**
     * Holds only the most recent request; each requestData call overwrites it.
     */
    private Subscription subscription;
    /**
     * Every row loaded since the last refresh. A refresh clears it before adding the new first
     * page.
     */
    private List<BountyEntity.ListBean> mDataList;
    private Map<String, String> map = new HashMap<>();
    /**
     * The page last requested; a failed load-more rolls it back.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bounty;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的赏金", 0, null);
    }

    @Override
    public void init() {
        String money = getIntent().getStringExtra("money");
        // A null or empty extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(money)) {
            tvBounty.setText(money);
        }
        mDataList = new ArrayList<>();
        bountyAdapter = new BountyAdapter();
        xrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        xrecyclerview.setLoadingListener(this);
        xrecyclerview.setAdapter(bountyAdapter);
        xrecyclerview.refresh();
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
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // Only "page" is ever put in the map, so each call just overwrites that key.
        map.put("page", String.valueOf(page));
        subscription = MainApi.getInstance().rewardMoney(map).map(new HttpResultFunc<BountyEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<BountyEntity>(this) {
                    @Override
                    public void onNext(BountyEntity entity) {

                        if (isRefresh) {
                            mDataList.clear();
                            mDataList.addAll(entity.getList());
                            bountyAdapter.bind(mDataList);
                        } else {
                            mDataList.addAll(entity.getList());
                            // Load-more passes the whole accumulated list, not only the new page,
                            // to loadMore.
                            bountyAdapter.loadMore(mDataList);
                        }
                        xrecyclerview.refreshComplete();
                        xrecyclerview.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For example, a failed request for page 4 sets page back to 3, so the
                        // next load-more asks for page 4 again.
                        if (!isRefresh) {
                            page--;
                        }
                        xrecyclerview.refreshComplete();
                        xrecyclerview.loadMoreComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
