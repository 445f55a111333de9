/*
 * Shows the latest shares feed (is_follow=0) with pull-to-refresh and load-more, and shows an
 * empty layout when a refresh returns no items. The page counter moves before each request and is
 * rolled back when a load-more fails. Requests live in one CompositeSubscription that is cleared
 * when the view is destroyed. Follow changes arriving over EventBus are stored and applied to
 * matching rows on the next resume, while thumbs events patch a row at once, and playback stops on
 * pause or when the playing row scrolls away.
 */
package cn.tellazo.www.tudigong_partner.ui.find.share;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.ShareCommonAdapter;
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
 * The LoadingListener callbacks drive paging, and the child-attach listener is used to stop a
 * video whose row leaves the screen.
 */
public class NewShareFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener,
        RecyclerView.OnChildAttachStateChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;


    private String mParam1;
    private String mParam2;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    private ShareCommonAdapter shareCommonAdapter;
    /**
     * Feed request parameters, rebuilt from scratch for every request.
     */
    private Map<String, String> map = new HashMap<>();
    private int page = 1;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds only the latest pending follow change. A second event before resume overwrites the
     * first, so only the last one is applied.
     */
    private UpdateAttentionEvent updateAttentionEvent;

    private int pageIndex = 0;

    public NewShareFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewShareFragment.
     */
    public static NewShareFragment newInstance(String param1, String param2) {
        NewShareFragment fragment = new NewShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_share;
    }

    @Override
    protected void init() {
        //注册EventBus
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        shareCommonAdapter = new ShareCommonAdapter(getContext(), 1);
        shareCommonAdapter.setItemChildClick(new ShareCommonAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_download:
                        // Both storage permissions must be granted before the video at this data
                        // index is passed to FindActivity for download.
                        new RxPermissions(getActivity())
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A refusal arrives as onNext(false) and is ignored, so
                                        // this toast shows only on a stream error.
                                        ToastUtil.toToast("未授权权限，部分功能不能使用");
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                        if (aBoolean) {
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(shareCommonAdapter);
        recyclerView.addOnChildAttachStateChangeListener(this);
        // refresh() shows the header and calls onRefresh, which loads page 1.
        recyclerView.refresh();

    }

    /**
     * Every bound row whose partner_id matches gets the new follow state, since one partner can
     * own several shares. The +1 skips the refresh header row, and the "attention" payload rebinds
     * only the follow part.
     */
    @Override
    public void onFragmentResume() {
        //页面恢复时再同步关注状态
        if (updateAttentionEvent != null) {
            for (int i = 0; i < shareCommonAdapter.getBind().size(); ++i) {
                NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(i);
                if (listBean.getPartner_id() == updateAttentionEvent.getPartner_id()) {
                    listBean.setIs_follow(updateAttentionEvent.getIs_follow());
                    shareCommonAdapter.notifyItemChanged(i + 1, "attention");
                }
            }
            // Clearing the event keeps it from being applied again on later resumes.
            updateAttentionEvent = null;
        }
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
        // Clearing first leaves exactly two parameters: page and is_follow=0.
        map.clear();
        map.put("page", String.valueOf(page));
        map.put("is_follow", String.valueOf(0));
        subscription.add(MainApi.getInstance().shareIndex(map).map(new HttpResultFunc<NewShareEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<NewShareEntity>(this) {
                    @Override
                    public void onNext(NewShareEntity entity) {
                        if (isRefresh) {
                            // The empty layout is decided only on refresh, so a load-more that
                            // returns no items leaves it as it was.
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            shareCommonAdapter.bind(entity.getList());
                        } else {
                            // loadMore appends the page to the bound list.
                            shareCommonAdapter.loadMore(entity.getList());
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isRefresh) {
                            // Rolls back the increment after a failed load-more. For example, page
                            // 5 fails, page returns to 4, and the next attempt asks for 5 again.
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
        // ButterKnife binds the views to the root built by the base class, and they are unbound in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view that the handlers touch is gone.
        EventBus.getDefault().unregister(this);
        if (shareCommonAdapter != null) {
            shareCommonAdapter.cleanAllRequest();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            // clear() cancels pending requests but keeps the composite reusable for a recreated
            // view.
            subscription.clear();
        }
        unbinder.unbind();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops all video playback when the page is no longer visible.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button finishes the host activity.
            this.getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {


        // The detached row is compared to the current player by URL. Exceptions are only printed,
        // so scrolling continues.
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
            // Only type 1 events are handled for this page.
            if (shareEvent.getPageIndex() == 0) {//当前活动的是最新的页面
                switch (shareEvent.getType()) {
                    case 1:
                        // The event position is a data index in the adapter's list.
                        NewShareEntity.ListBean listBean = shareCommonAdapter.getItem(shareEvent.getPosition());
                        if (shareEvent.getIs_thumbs() == 0) {
                            listBean.setIs_thumbs(0);
                            // The count is lowered only when positive, so it cannot drop below
                            // zero.
                            if (listBean.getThumbs_number() > 0) {
                                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                            }
                        } else {
                            listBean.setIs_thumbs(1);
                            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                        }
                        //当前只刷新所选的星星
                        shareCommonAdapter.notifyItemChanged(shareEvent.getPosition() + 1, "star");
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpdateAttentionEvent updateAttentionEvent) {
        // The event is only stored here and is applied to the list in onFragmentResume.
        this.updateAttentionEvent = updateAttentionEvent;
    }

}
