/*
 * Shows the signed-in user's collected shares as a paged list and handles every tap on a row:
 * tipping, following the author, liking, opening the detail page or the author's page, downloading
 * the video and removing the share from the collection. The list loads through the XRecyclerView
 * refresh and load-more callbacks into requestData, which keeps the current page and an optional
 * search keyword. Each network call goes through MainApi, is mapped by HttpResultFunc, delivered
 * on the main thread and held in one CompositeSubscription so onDestroyView can drop them
 * together. Row state changed elsewhere arrives as ShareEvent on EventBus and is patched into the
 * adapter in place. Videos playing in rows are released when their row leaves the window or the
 * fragment pauses.
 */
package cn.tellazo.www.tudigong_partner.ui.personal.collect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.CollectShareEntity;
import cn.tellazo.www.tudigong_partner.entity.MoneyResultEntity;
import cn.tellazo.www.tudigong_partner.entity.ShareEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.CollectShareAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.MoneySelectAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;
import cn.tellazo.www.tudigong_partner.widget.CustomTextWatcher;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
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

public class ShareFragment extends LazyLoadBaseFragment implements XRecyclerView.LoadingListener, RecyclerView.OnChildAttachStateChangeListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Bound by ButterKnife in onCreateView, so this and llEmptyLayout stay null until the view
     * exists; searchContent checks recyclerView for that reason.
     */
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    Unbinder unbinder;

    /**
     * One instance is reused by every reward dialog, so the money choices and selected index come
     * from the same adapter each time a dialog opens.
     */
    private MoneySelectAdapter moneySelectAdapter;
    private CollectShareAdapter collectShareAdapter;
    /**
     * Holds every request started here; onDestroyView clears it so no callback touches views after
     * they are gone.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared parameter map for all requests; every caller clears it and then fills it, so keys
     * from an earlier request never leak into the next.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * One-based page of the collection list; set to 1 on refresh, raised on load-more and lowered
     * again if that load fails.
     */
    private int page = 1;
    /**
     * Search text set by searchContent; when empty the request carries no keyword key at all.
     */
    private String keyword;
    /**
     * Progress dialog used only by downloadVideo to show download progress.
     */
    private CustomProgressDialog mProcessingDialog;


    public ShareFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShareFragment.
     */
    public static ShareFragment newInstance(String param1, String param2) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classroom;
    }

    @Override
    protected void init() {
        // The EventBus registration made here is undone in onDestroyView; onEventMessage only
        // receives events while registered.
        mProcessingDialog = new CustomProgressDialog(getActivity());
        EventBus.getDefault().register(this);
        moneySelectAdapter = new MoneySelectAdapter();
        collectShareAdapter = new CollectShareAdapter();
        collectShareAdapter.setItemChildClick(new CollectShareAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_money:
                        // The row item is captured now so the reward result updates this item even
                        // if the list changes while the dialog is open.
                        final CollectShareEntity.ListBean item = collectShareAdapter.getItem(position);
                        View rewardView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reward, null);
                        EditText etInputMoney = rewardView.findViewById(R.id.et_money);
                        // Both the field and the preset grid feed the amount: typed text wins, the
                        // selected preset is used only when the field is blank.
                        etInputMoney.addTextChangedListener(new CustomTextWatcher());
                        TextView tvTip = rewardView.findViewById(R.id.tv_tip);
                        RecyclerView recyclerView = rewardView.findViewById(R.id.rv_money);
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        recyclerView.setAdapter(moneySelectAdapter);
                        // The two ids are the buttons whose clicks the dialog reports back to the
                        // listener below.
                        final UniversalDialog universalDialog = new UniversalDialog(1,
                                getActivity(), rewardView, new int[]{R.id.tv_cancel, R.id.tv_sure_pay});
                        universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                            @Override
                            public void OnCenterItemClick(UniversalDialog dialog, View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        universalDialog.dismiss();
                                        break;
                                    case R.id.tv_sure_pay:
                                        // Example: presets with index 1 selected and the field
                                        // blank gives inputMoney equal to that preset; the field
                                        // holding "3" gives "3" whatever is selected.
                                        String selectMoney = moneySelectAdapter.getListMoney().get(moneySelectAdapter.getSelectedIndex());
                                        String inputMoney = etInputMoney.getText().toString().trim();
                                        if (TextUtils.isEmpty(inputMoney)) {
                                            inputMoney = selectMoney;
                                        }
                                        // Only the exact text "0" gets this message; values such
                                        // as "0.5" fall to the next check and are rejected as
                                        // below 1.
                                        if ("0".equals(inputMoney)) {
                                            ToastUtil.toToast("打赏金额不能为0");
                                            return;
                                        } else if (Double.valueOf(inputMoney) < 1) {
                                            ToastUtil.toToast("打赏最低金额为1元");
                                            return;
                                        } else {
                                            String money = UserManager.getUserInfo().getMoney();
                                            // The balance check only runs while the tip is hidden:
                                            // the first press with an amount above the balance
                                            // reveals the tip and stops, and a second press with
                                            // the tip still showing skips the check and sends the
                                            // request.
                                            if (tvTip.getVisibility() == View.GONE && Double.valueOf(inputMoney) > Double.valueOf(money)) {
                                                tvTip.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
                                                tvTip.setVisibility(View.GONE);
                                            }
                                        }
                                        map.clear();
                                        map.put("share_id", String.valueOf(item.getId()));
                                        map.put("money", inputMoney);
                                        // Copied to a final local so the anonymous subscriber can
                                        // read it.
                                        final String finalInputMoney = inputMoney;
                                        subscription.add(MainApi.getInstance().reward(map)
                                                .map(new HttpResultFunc<MoneyResultEntity>())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new PreHandlerListSubscriber<MoneyResultEntity>(ShareFragment.this) {
                                                    @Override
                                                    public void onNext(MoneyResultEntity entity) {
                                                        // The row's total is summed as doubles and stored
                                                        // back as text, e.g. "10" plus "5" becomes "15.0".
                                                        item.setMoney(String.valueOf(Double.valueOf(item.getMoney()) + Double.valueOf(finalInputMoney)));
                                                        // The row is found again by the item rather than by
                                                        // the tapped position, so a removal in between does
                                                        // not update the wrong row; -1 means the row is gone
                                                        // and nothing is redrawn.
                                                        int index = collectShareAdapter.getBind().indexOf(item);
                                                        if (index >= 0) {
                                                            // Every notifyItemChanged in this class adds one to
                                                            // the list index; the "money" payload lets the
                                                            // adapter redraw just that part of the row.
                                                            collectShareAdapter.notifyItemChanged(index + 1, "money");
                                                        }
                                                        ToastUtil.toToast("打赏成功");
                                                        // The stored user balance is replaced by the value
                                                        // the server returns rather than reduced locally.
                                                        UserManager.getUserInfo().setMoney(entity.getMoney());
                                                        universalDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        super.onError(e);
                                                        dismissLoadingDialog();
                                                    }
                                                }));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        universalDialog.show();
                        break;
                    case R.id.tv_attention:
                        map.clear();
                        map.put("follow_partner_id", String.valueOf(collectShareAdapter.getBind().get(position).getPartner_id()));
                        // A selected button means the author is already followed, so type 2 is
                        // sent to unfollow and type 1 to follow.
                        map.put("type", view.isSelected() ? "2" : "1");
                        showLoadingDialog();
                        subscription.add(MainApi.getInstance().setShareFollow(map)
                                .map(new HttpResultFunc<AttentionResultEntity>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(ShareFragment.this) {
                                    @Override
                                    public void onNext(AttentionResultEntity entity) {
                                        dismissLoadingDialog();
                                        CollectShareEntity.ListBean listBean;
                                        // All rows by the same author are updated, since one
                                        // author can own several collected shares; the new state
                                        // is read from the tapped button's selected flag when the
                                        // response arrives, giving 0 after an unfollow and 1 after
                                        // a follow.
                                        for (int i = 0; i < collectShareAdapter.getBind().size(); i++) {
                                            listBean = collectShareAdapter.getItem(i);
                                            if (listBean.getPartner_id() == collectShareAdapter.getItem(position).getPartner_id()) {
                                                listBean.setIs_follow(view.isSelected() ? 0 : 1);
                                                collectShareAdapter.notifyItemChanged(i + 1, "attention");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dismissLoadingDialog();
                                    }
                                }));
                        break;
                    case R.id.tv_star:
                        map.clear();
                        map.put("share_id", String.valueOf(collectShareAdapter.getItem(position).getId()));
                        // Same scheme as following: a selected star sends type 2 to remove the
                        // like, otherwise type 1 adds it.
                        map.put("type", view.isSelected() ? "2" : "1");
                        showLoadingDialog();
                        subscription.add(MainApi.getInstance().setShareThumbs(map)
                                .map(new HttpResultFunc<String>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreHandlerListSubscriber<String>(ShareFragment.this) {
                                    @Override
                                    public void onNext(String entity) {
                                        dismissLoadingDialog();
                                        CollectShareEntity.ListBean listBean = collectShareAdapter.getItem(position);
                                        if (view.isSelected()) {
                                            listBean.setIs_thumbs(0);
                                            // The count never drops below zero locally: 3 becomes
                                            // 2 on unlike, 0 stays 0.
                                            if (listBean.getThumbs_number() > 0) {
                                                listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                                            }
                                        } else {
                                            listBean.setIs_thumbs(1);
                                            listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                                        }
                                        collectShareAdapter.notifyItemChanged(position + 1, "star");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        dismissLoadingDialog();
                                    }
                                }));
                        break;
                    case R.id.ll_user:
                        MyShareActivity.startPageTow(getActivity(), 1, String.valueOf(collectShareAdapter.getItem(position).getPartner_id()), 0, position);
                        break;
                    case R.id.iv_download:
                        // Download starts only when both storage permissions are granted; a
                        // refusal does nothing, and only an error in the permission stream shows
                        // the toast.
                        new RxPermissions(getActivity()).request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        ).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.toToast("未授权权限，部分功能不能使用");
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    downloadVideo(StringUtil.getImageUrl(collectShareAdapter.getBind().get(position).getVideo_url()));
                                }
                            }
                        });

                        break;

                    case R.id.ll_content:
                        Intent intent = new Intent(getActivity(), ShareDetailActivity.class);
                        intent.putExtra("shareID", String.valueOf(collectShareAdapter.getItem(position).getId()));
                        // The position sent along matches the list index used by onEventMessage
                        // when a ShareEvent for this row comes back.
                        intent.putExtra("pageIndex", 0);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // The browse count is raised locally as soon as the detail page opens,
                        // without waiting for any server reply.
                        collectShareAdapter.getItem(position).setBrowse_number(collectShareAdapter.getItem(position).getBrowse_number() + 1);
                        collectShareAdapter.notifyItemChanged(position + 1);
                        break;
                    case R.id.tv_delete:
                        cancelCollect(position);
                        break;
                }
            }
        });
        // Setup order matters: the listener and adapter must be in place before refresh(), which
        // leads to onRefresh and the first page load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.addOnChildAttachStateChangeListener(this);
        recyclerView.setAdapter(collectShareAdapter);
        recyclerView.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow the base onCreateView, which produces the root view that the bound
        // ids are looked up in.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    /**
     * Example: with page 3, load-more asks for page 4; if that fails page goes back to 3, so the
     * next load-more asks for 4 again. Refresh always asks for page 1.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        map.clear();
        map.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        subscription.add(MainApi.getInstance().collectionShare(map)
                .map(new HttpResultFunc<CollectShareEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<CollectShareEntity>(ShareFragment.this) {
                    @Override
                    public void onNext(CollectShareEntity entity) {
                        // The empty layout is only updated on refresh; an empty load-more page
                        // leaves it as it was and appends nothing.
                        if (isRefresh) {
                            if (entity.getList().size() == 0) {
                                llEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                llEmptyLayout.setVisibility(View.GONE);
                            }
                            collectShareAdapter.bind(entity.getList());
                        } else {
                            collectShareAdapter.loadMore(entity.getList());
                        }
                        // Both completion calls are made whichever load ran, so the active
                        // indicator always stops.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the increment from requestData so the failed page is retried, not
                        // skipped.
                        if (!isRefresh) {
                            page--;
                        }
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // clear() unsubscribes the held requests but keeps the composite open, so requests added
        // later still work.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
        if (mProcessingDialog != null) {
            mProcessingDialog.dismiss();
        }
        unbinder.unbind();
    }

    /**
     * Only takes effect once the view is bound; before that the keyword is not stored and nothing
     * is loaded. refresh() restarts from page 1 with the new keyword.
     */
    public void searchContent(String keyword) {
        if (recyclerView != null) {
            this.keyword = keyword;
            recyclerView.refresh();
        }
    }

    /**
     * Sends type 2 for this share and removes the row only after the server succeeds. The row is
     * looked up again by its item then, since other rows may have been removed meanwhile.
     */
    private void cancelCollect(final int position) {
        final CollectShareEntity.ListBean item = collectShareAdapter.getItem(position);
        String share_id = String.valueOf(item.getId());
        map.clear();
        map.put("share_id", share_id);
        map.put("type", String.valueOf(2));
        subscription.add(MainApi.getInstance().setCollection(map)
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(ShareFragment.this) {
                    @Override
                    public void onNext(String entity) {
                        if (collectShareAdapter != null) {
                            // A result of -1 means the item is no longer in the list, so nothing
                            // is removed.
                            int index = collectShareAdapter.getBind().indexOf(item);
                            if (index >= 0) {
                                collectShareAdapter.removeData(index);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }

    /**
     * When a row leaves the window and its player holds the URL of the player currently in use,
     * all videos are released unless that current player's screen value is 1. Any exception from
     * the lookups, such as a missing data source, is printed and ignored so scrolling goes on.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        try {
            Jzvd jzvd = view.findViewById(R.id.jz_video);
            if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                    jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent shareEvent) {
        if (shareEvent != null) {
            CollectShareEntity.ListBean listBean;
            // Type 1 carries a like state for one row, type 2 a follow state for one author; any
            // other type changes nothing.
            switch (shareEvent.getType()) {
                case 1:
                    // The event's position is used directly as a list index in this adapter,
                    // matching the position passed when the detail or author page was opened.
                    listBean = collectShareAdapter.getItem(shareEvent.getPosition());
                    if (shareEvent.getIs_thumbs() == 0) {
                        listBean.setIs_thumbs(0);
                        // Mirrors the local like handling: the count drops by one only when above
                        // zero and rises by one when liked.
                        if (listBean.getThumbs_number() > 0) {
                            listBean.setThumbs_number(listBean.getThumbs_number() - 1);
                        }
                    } else {
                        listBean.setIs_thumbs(1);
                        listBean.setThumbs_number(listBean.getThumbs_number() + 1);
                    }
                    collectShareAdapter.notifyItemChanged(shareEvent.getPosition() + 1);
                    break;
                case 2:
                    for (int i = 0; i < collectShareAdapter.getBind().size(); i++) {
                        listBean = collectShareAdapter.getItem(i);
                        // Every row by the author of the event's row gets the same follow state,
                        // as in the follow tap handler.
                        if (listBean.getPartner_id() == collectShareAdapter.getItem(shareEvent.getPosition()).getPartner_id()) {
                            listBean.setIs_follow(shareEvent.getIs_attention());
                            collectShareAdapter.notifyItemChanged(i + 1, "attention");
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops any row video once the fragment is no longer shown.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the host activity; the call still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the video while showing a progress dialog.
     */
    public void downloadVideo(String imageUrl) {
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();
        // The target name is the prefix plus the current time in milliseconds, so each download
        // gets a new name.
        DownloadUtil.get().download(imageUrl, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Dialog updates are posted to the UI thread through runOnUi; if the fragment has
                // no activity by then the update is dropped.
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Success and failure both reset progress to zero and close the dialog, so
                        // the next download starts from an empty bar.
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载完成");
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        mProcessingDialog.setProgress(progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed() {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载失败");
                    }
                });

            }
        });
    }

    /**
     * Does nothing when the fragment is detached, since getActivity() is then null.
     */
    private void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
