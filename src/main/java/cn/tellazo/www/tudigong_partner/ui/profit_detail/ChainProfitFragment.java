/*
 * Loads the chain-profit response once and flattens the junior partners, then the junior_junior
 * partners, into one list for ChainProfitAdapter. It also records the size of each group so that
 * getGroupInfo can map any adapter position to a section header for StickySectionDecoration. The
 * two counts are the state shared between the network callback and the decoration callback. The
 * subscription is kept so that onDestroy can cancel the request if it is still pending.
 */
package cn.tellazo.www.tudigong_partner.ui.profit_detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.ChainResult;
import cn.tellazo.www.tudigong_partner.pojo.GroupInfo;
import cn.tellazo.www.tudigong_partner.pojo.Others;
import cn.tellazo.www.tudigong_partner.ui.adapter.ChainProfitAdapter;
import cn.tellazo.www.tudigong_partner.widget.StickySectionDecoration;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("ConstantConditions")
public class ChainProfitFragment extends LazyLoadFragment implements StickySectionDecoration.GroupInfoCallback {
    @BindView(R.id.xrecyclerview)
    RecyclerView xRecyclerView;

    ChainProfitAdapter chainProfitAdapter;
    Subscription subscription;
    //一级合伙人数
    private int juniorCount = 0;
    //二级合伙人数
    private int juniorJuniorCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        chainProfitAdapter = new ChainProfitAdapter();
        xRecyclerView.setAdapter(chainProfitAdapter);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration receives this fragment as its GroupInfoCallback, so it calls getGroupInfo
        // for positions it draws, and that result depends on the counts set in onNext.
        xRecyclerView.addItemDecoration(new StickySectionDecoration(getActivity(), this));

    }

    @Override
    protected void initData() {
        // The response is mapped through HttpResultFunc into a String and observed on the main
        // thread, because onNext updates the adapter.
        subscription = MainApi.getInstance().getChainProfit().map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        // If parseObject throws, the finally block still runs with chainResult
                        // null, so nothing is bound and the exception keeps propagating.
                        ChainResult chainResult = null;
                        try {
                            chainResult = JSON.parseObject(resp, ChainResult.class);
                        } finally {
                            if (chainResult != null) {
                                // The order matters: junior items come first, then junior_junior
                                // items, which matches getGroupInfo treating the first juniorCount
                                // positions as group 0. For example, 3 junior and 2 junior_junior
                                // items fill positions 0-2 and then 3-4.
                                List<Others> others = new ArrayList<>();
                                // A missing or empty group adds nothing and leaves its count
                                // unchanged, which is 0 on the first load.
                                if (chainResult.list != null && chainResult.list.junior != null && chainResult.list.junior.size() > 0) {
                                    juniorCount = chainResult.list.junior.size();
                                    others.addAll(chainResult.list.junior);
                                }
                                if (chainResult.list != null && chainResult.list.junior_junior != null && chainResult.list.junior_junior.size() > 0) {
                                    juniorJuniorCount = chainResult.list.junior_junior.size();
                                    others.addAll(chainResult.list.junior_junior);
                                }
                                // The combined list is bound even when it is empty, so the adapter
                                // still receives a list.
                                chainProfitAdapter.bind(others);
                            }

                        }
                    }
                });
    }


    @Override
    public GroupInfo getGroupInfo(int position) {
        // With juniorCount 3 and juniorJuniorCount 2, position 1 gives group 0 at offset 1 of
        // length 3. Position 4 gives group 1 at offset 4-3=1 of length 2.
        if (position < juniorCount) {
            GroupInfo groupInfo = new GroupInfo(0,"一级合伙人");
            groupInfo.setGroupLength(juniorCount);
            groupInfo.setPosition(position);
            return groupInfo;
        } else {
            GroupInfo groupInfo = new GroupInfo(1,"二级合伙人");
            groupInfo.setGroupLength(juniorJuniorCount);
            groupInfo.setPosition(position-juniorCount);
            return groupInfo;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a pending request stops onNext from touching the adapter after the fragment
        // is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
