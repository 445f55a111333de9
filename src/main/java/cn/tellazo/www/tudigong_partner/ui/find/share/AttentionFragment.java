/*
 * Shows a feed of shares from followed users, topped by a horizontally scrolling list of followed
 * users. A pull-to-refresh first reloads the user list from page 1 and, only when that succeeds,
 * reloads the feed from page 1. Load-more pages the feed, and scrolling the user list to its right
 * end pages the users. Two page counters and their request maps are moved forward before each
 * request and rolled back when a paging request fails. All requests share one
 * CompositeSubscription that is cleared when the view is destroyed, and EventBus events either
 * patch a row's thumbs state or force a full refresh.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommonAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareUserAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.FindActivity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.jzvd.Jzvd;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * XRecyclerView calls onRefresh on pull-down and onLoadMore at the bottom through LoadingListener,
 * and the child-attach listener lets the fragment stop a playing video whose row scrolls away.
 */
public class AttentionFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener,
        RecyclerView.OnChildAttachStateChangeListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;

    private String mParam1;
    private String mParam2;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    private ShareCommonAdapter shareCommonAdapter;
    /**
     * Request parameters for the feed (map) and the user list (mapTop). Both maps are reused for
     * every request, with "page" overwritten each time.
     */
    private Map<String, String> map = new HashMap<>();
    private Map<String, String> mapTop = new HashMap<>();
    /**
     * Feed page and user-list page counters, both 1-based, so a refresh resets them to 1.
     */
    private int page = 1;
    private int topPage = 1;
    private int pageIndex = 1;
    /**
     * Blocks a second user-list load-more while one is in flight. It is set only for load-more and
     * cleared when that request's subscription ends.
     */
    private boolean userLoading;
    private CompositeSubscription subscription = new CompositeSubscription();
    private RecyclerView rvUser;
    private ShareUserAdapter shareUserAdapter;

    public AttentionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AttentionFragment.
     */
    public static AttentionFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle because the framework recreates fragments through the empty
        // constructor and restores only the Bundle.
        AttentionFragment fragment = new AttentionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void init() {
        //注册EventBus
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The user list is inflated with no parent because it is attached later as an
        // XRecyclerView header view.
        View userListView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_list, null);
        rvUser = userListView.findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        shareUserAdapter = new ShareUserAdapter();

        rvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll callback while the horizontal list sits at its end,
                // and asks for the next user page unless one is already loading.
                if (!userLoading && isSlideToBottom(rvUser)) {
                    requestUserList(false);
                }
            }
        });
        rvUser.setAdapter(shareUserAdapter);
        shareCommonAdapter = new ShareCommonAdapter(getContext(), 2);
        shareCommonAdapter.setItemChildClick(new ShareCommonAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    // The video is downloaded only after both storage permissions are granted, and
                    // position indexes the adapter's bound list.
                    case R.id.iv_download:
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A denied request arrives as onNext(false) and does
                                        // nothing, so this toast appears only when the permission
                                        // stream itself errors.
                                        ToastUtil.toToast("未授权权限，部分功能不能使用");
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (aBoolean) {
                                            // The host is cast to FindActivity, and the null check
                                            // covers a fragment that has already been detached
                                            // when the result arrives.
                                            FindActivity findActivity = ((FindActivity) getActivity());
                                            if (findActivity != null) {
                                                findActivity.downloadVideo(StringUtil.getImageUrl(shareCommonAdapter.getBind().get(position).getVideo_url()));

                                            }
                                        }
                                    }
                                });
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setLoadingListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        recyclerView.setAdapter(shareCommonAdapter);
        // The header must be added before refresh() so it exists when the first data is bound.
        // refresh() shows the refresh header and calls onRefresh, which starts the user-list, then
        // feed, chain.
        recyclerView.addHeaderView(userListView);
        recyclerView.refresh();
    }

    /**
     * Despite its name, this checks the horizontal end: extent + offset >= range. For example,
     * range 1000, extent 360 and offset 640 gives 1000 >= 1000, which is true. A null view returns
     * false.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange();
    }

    /**
     * A refresh resets the user list to page 1, otherwise the counter is incremented before the
     * request and rolled back if the request fails.
     */
    private void requestUserList(final boolean isRefresh) {
        if (isRefresh) {
            topPage = 1;
        } else {
            topPage++;
            // A refresh neither sets nor clears the flag, so a refresh can run while a
            // scroll-triggered load is pending.
            userLoading = true;
        }
        mapTop.put("page", String.valueOf(topPage));
        subscription.add(MainApi.getInstance().myFollowUser(mapTop).map(new HttpResultFunc<ShareUserEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    if (!isRefresh) {
                        topPage--;
                    }
                })
                .doOnUnsubscribe(() -> {
                    if (!isRefresh) {
                        userLoading = false;
                    }
                })
                .subscribe(new PreHandlerListSubscriber<ShareUserEntity>(this) {
                    @Override
                    public void onNext(ShareUserEntity entity) {
                        if (isRefresh) {
                            // bind replaces the user list on refresh, and loadMore appends the
                            // next page.
                            shareUserAdapter.bind(entity.getList());
                        } else {
                            shareUserAdapter.loadMore(entity.getList());
                        }
                        // A successful user-list refresh reloads the feed from page 1.
                        if (isRefresh) {
                            requestData(true);
                        }
                    }
                }));
    }

    @Override
    public void onRefresh() {
        requestUserList(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    /**
     * Feed request with is_follow=1, where the other share feed sends 0. The map is never cleared
     * here, so only these two keys are rewritten.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.put("page", String.valueOf(page));
        map.put("is_follow", String.valueOf(1));
        subscription.add(MainApi.getInstance().shareIndex(map).map(new HttpResultFunc<NewShareEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<NewShareEntity>(this) {
                    @Override
                    public void onNext(NewShareEntity entity) {
                        if (isRefresh) {
                            shareCommonAdapter.bind(entity.getList());
                        } else {
                            shareCommonAdapter.loadMore(entity.getList());
                        }
                        // Both indicators are finished whichever action started the request, so
                        // neither stays spinning.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // A failed load-more undoes the increment. For example, page 4 fails,
                            // page goes back to 3, and the next load-more retries page 4.
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = (View) super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (shareCommonAdapter != null) {
            shareCommonAdapter.cleanAllRequest();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            // clear() unsubscribes every pending request but, unlike unsubscribe(), leaves the
            // composite usable, so a recreated view can add new requests.
            subscription.clear();
        }

        unbinder.unbind();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops all video playback whenever the fragment stops being the visible page.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button closes the host activity.
            this.getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A detached row is matched to the playing player by URL, not by view identity. Any
        // exception is only printed, so a failed lookup never breaks scrolling.
        try {
            Jzvd jzvd = view.findViewById(R.id.jz_video);
            //移出屏幕的是正在播放的视频且不是全屏时，释放播放器
            if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null
                    && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                    && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                Jzvd.releaseAllVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到分享的消息
     *
     * @param shareEvent 分享的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {
        if (shareEvent != null) {
            // Only type 1 events for pageIndex 1 are handled here, and others are ignored.
            if (shareEvent.getPageIndex() == 1) {//当前活动的是关注的页面
                switch (shareEvent.getType()) {
                    case 1:
                        // The event position is an index into the adapter's data, not an adapter
                        // row.
                        NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(shareEvent.getPosition());

                        if (shareEvent.getIs_thumbs() == 0) {
                            listBean.setIs_thumbs(0);
                            // The count is decremented only when it is positive, so it never goes
                            // below zero.
                            if (listBean.getThumbs_number() > 0) {
                                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                            }
                        } else {
                            listBean.setIs_thumbs(1);
                            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                        }
                        //当前只刷新所选的星星
                        shareCommonAdapter.notifyItemChanged(shareEvent.getPosition() + 2, "star");
                        break;
                }
            }
        }
    }

    /**
     * 用户列表中的关注和取消关注
     *
     * @param updateAttentionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpdateAttentionEvent updateAttentionEvent) {
        // The refresh is posted to the main thread's queue, so it runs after the current event
        // delivery finishes instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void onFragmentResume() {
        // Logs each resume so lazy-load visibility changes can be traced.
        Log.i("AttentionFragment", "onFragmentResume");
        super.onFragmentResume();
    }
}
