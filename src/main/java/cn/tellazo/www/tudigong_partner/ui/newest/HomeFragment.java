/*
 * Drives the partner home screen: a horizontal menu strip with an expandable full-screen menu,
 * profit and sales figures, level progress, and a chain of start-up dialogs. init() builds the
 * views and dialogs and then calls initOlderData(), which creates the MainPresenter and asks it
 * for the version check, the menu and the associate dialog. Results come back through the
 * MainContact.View callbacks (showThisProfit, showLevel, onHomeMenuSuccess, showDownloadDialog and
 * others), which fill the bound views. Both menu adapters share the single mListMenu list.
 * showLevel reads the sales text that showThisProfit wrote into tvSale, so the level progress
 * depends on that earlier result. onDestroyView detaches the presenter and nulls it, which the
 * refresh and resume paths check for.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.entity.AssociateDialogEntity;
import cn.tellazo.www.tudigong_partner.entity.HomeIndexMenuEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.LevelBean;
import cn.tellazo.www.tudigong_partner.pojo.ThisProfitBean;
import cn.tellazo.www.tudigong_partner.pojo.VersionResponse;
import cn.tellazo.www.tudigong_partner.ui.BenefitStatisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.CommunityUserActivity;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.ui.LogisticsActivity;
import cn.tellazo.www.tudigong_partner.ui.ProductListActivity;
import cn.tellazo.www.tudigong_partner.ui.SalesReportActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.HomeMenuAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.HomeOpenMenuAdapter;
import cn.tellazo.www.tudigong_partner.ui.aftersale.AfterSaleListActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.TechSupportActivity;
import cn.tellazo.www.tudigong_partner.ui.find.share.ReleaseActivity;
import cn.tellazo.www.tudigong_partner.ui.main.MainContact;
import cn.tellazo.www.tudigong_partner.ui.main.MainPresenter;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;
import cn.tellazo.www.tudigong_partner.ui.profit_detail.ProfitDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.target.SetMonthTargetActivity;
import cn.tellazo.www.tudigong_partner.ui.target.SetWeekTargetActivity;
import cn.tellazo.www.tudigong_partner.ui.target.TargetActivity;
import cn.tellazo.www.tudigong_partner.ui.team_manage.TeamManageActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.SPUtils;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.util.statubar.QMUIStatusBarHelper;
import cn.tellazo.www.tudigong_partner.widget.AdapterDialog;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.TellazoProgressBar2;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomTowDialog;
import cn.tellazo.www.tudigong_partner.widget.dialog.QRDialog;
import cn.tellazo.www.tudigong_partner.widget.download.DownloadCallback;
import cn.tellazo.www.tudigong_partner.widget.download.DownloadHelper;
import cn.tellazo.www.tudigong_partner.widget.download.InstallApk;
import cn.tellazo.www.tudigong_partner.widget.download.TipDialog;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the progress listener for the level bar and as the click listener for both poster
 * dialogs, so those callbacks land in updateProgress and OnCenterItemClick below.
 */
public class HomeFragment extends LazyLoadBaseFragment implements MainContact.View,
        TellazoProgressBar2.ProgressUpdateListener, QRDialog.OnCenterItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_bar)
    TextView tvBar;
    Unbinder unbinder;

    private String mParam1;
    private String mParam2;

    @BindView(R.id.ll_top_search)
    LinearLayout llTopSearch;
    @BindView(R.id.rv_list)
    RecyclerView rvMenu;

    /**
     * The horizontal strip adapter; its selected index is copied into mHomeOpenMenuAdapter each
     * time the full menu opens.
     */
    private HomeMenuAdapter mHomeMenuAdapter;
    private HomeOpenMenuAdapter mHomeOpenMenuAdapter;
    private PopupWindow mPwMenu;
    private View mWindView;
    /**
     * The one list both adapters hold; onHomeMenuSuccess refills it in place, so neither adapter
     * needs to be rebuilt.
     */
    private List<HomeIndexMenuEntity.ListBean> mListMenu;
    /**
     * Local "home" entry with id 1, put at the front of mListMenu on every menu load; startPage
     * does nothing for id 1.
     */
    private HomeIndexMenuEntity.ListBean mHomeBean = new HomeIndexMenuEntity.ListBean();
    private BottomSheetDialog mBottomSheetDialog;
    private Handler mHandler = new Handler();

    @BindView(R.id.tv_chain_sale)
    TextView tvChainSale;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.tv_next_sale)
    TextView tvNextSale;
    @BindView(R.id.tv_this_profit)
    TextView tvThisProfit;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_this_sale)
    TextView tvThisSale;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.tv_head_state)
    TextView tvHeadState;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_grow_up)
    ImageView ivGrowUp;
    @BindView(R.id.ll_condition)
    AutoLinearLayout llCondition;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.dkprogressbar)
    TellazoProgressBar2 dkprogressbar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_advisory)
    LinearLayout llAdvisory;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;

    private CustomDialog mStartGroupDialog;
    private TextView tvStartGroupContent;
    /**
     * Latest profit result, kept so a tap on tv_income can open ProfitDetailActivity with it; it
     * stays null until showThisProfit has run once.
     */
    private ThisProfitBean thisProfitBean;
    /**
     * Copied from the version response and read later by the download callbacks: it makes the
     * progress dialog non-cancelable and re-shows the update dialog after a failed download.
     */
    private boolean isForce;
    /**
     * Inflated once in initOlderData; showDownloadDialog writes the version and change text into
     * it before universalDialog shows it.
     */
    private View updateView;
    private UniversalDialog universalDialog;
    private TipDialog tipDialog;
    private MainPresenter mPresenter;
    private CustomDialog mCustomMonthDialog;
    private CustomDialog mCustomCycleDialog;
    private CustomTowDialog mCustomDialog;
    private WebView mWebView;
    /**
     * Holds the Retrofit call from DownloadHelper so that dismissing the progress dialog can
     * cancel the download.
     */
    private Call<ResponseBody> downloadCall = null;

    private QRDialog qrNewPersonalDialog;
    private QRDialog towDialog;

    public HomeFragment() {
    }

    /**
     * Factory that stores both strings in the argument Bundle; onCreate reads them back into
     * mParam1 and mParam2.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the public no-arg constructor is used directly, so the fields
        // stay null in that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters here: the status-bar spacer, menu list and adapters, popup window and
     * start-group dialog all have to exist before initOlderData creates the presenter and starts
     * requests whose results fill them.
     */
    @Override
    protected void init() {
        setStateBar();
        mListMenu = new ArrayList<>();
        mHomeBean.setName("首页");
        mHomeBean.setId(1);

        mHomeMenuAdapter = new HomeMenuAdapter(getActivity(), mListMenu);
        mHomeMenuAdapter.setOnItemClickListen((view, position) -> {
            startPage(position);
        });
        // One row laid out horizontally, so the menu strip scrolls sideways as a single line.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        rvMenu.setLayoutManager(mLayoutManager);
        rvMenu.setAdapter(mHomeMenuAdapter);

        // Inflated with no parent because it becomes the content of mPwMenu, not part of the
        // fragment layout.
        mWindView = LayoutInflater.from(getActivity()).inflate(R.layout.pw_window_home_menu_view, null);
        mWindView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (mPwMenu != null) {
                mPwMenu.dismiss();
            }
        });
        mWindView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPwMenu != null) {
                    mPwMenu.dismiss();
                }
            }
        });
        RecyclerView rvMenuOpen = mWindView.findViewById(R.id.rv_list);
        rvMenuOpen.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        // Built on the same mListMenu as the strip, so item positions mean the same thing in both
        // adapters and startPage can take either one.
        mHomeOpenMenuAdapter = new HomeOpenMenuAdapter(getActivity(), mListMenu);
        mHomeOpenMenuAdapter.setOnItemClickListen(new HomeOpenMenuAdapter.OnItemClickListen() {
            @Override
            public void onClick(View view, int position) {
                startPage(position);
                // Dismissed after navigation is started, so the popup is closed when the user
                // comes back.
                mPwMenu.dismiss();
            }
        });
        rvMenuOpen.setAdapter(mHomeOpenMenuAdapter);
        // MATCH_PARENT in both directions and focusable; a transparent ColorDrawable(0) background
        // lets the popup be dismissed by outside touches and back presses while drawing nothing
        // behind it.
        mPwMenu = new PopupWindow(mWindView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPwMenu.setBackgroundDrawable(new ColorDrawable(0));
        mPwMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clipping is turned off so the window may reach past the screen edges, which the
        // full-height popup needs on older devices.
        mPwMenu.setClippingEnabled(false);
        // Created before initOlderData so that tvStartGroupContent exists when onAssociateDialog
        // arrives.
        initStartGroupDialog();
        initOlderData();
        initReleaseDialog();
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(getContext());
        refreshLayout.setRefreshHeader(header);
        // A pull-to-refresh reloads only the menu and the avatar. The header is closed after a
        // fixed 1000 ms whether or not the requests have finished, and after onDestroyView has
        // nulled the presenter nothing is requested.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mPresenter != null) {
                    mPresenter.getHomeMenu();
                    mPresenter.getAvatorUrl();
                }
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    /**
     * The content TextView is kept in a field so onAssociateDialog can set rich text on it later;
     * the two ids are passed to CustomDialog as its clickable views.
     */
    private void initStartGroupDialog() {
        View startGroupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_start_group, null);
        tvStartGroupContent = startGroupView.findViewById(R.id.tv_content);
        mStartGroupDialog = new CustomDialog(getActivity(), startGroupView, new int[]{R.id.tv_i_know, R.id.tv_close});
    }

    /**
     * 初始化发布弹窗
     */
    private void initReleaseDialog() {
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        // Inflates through the application context's inflater service instead of the activity's.
        LayoutInflater layoutInflater = (LayoutInflater) TellazoApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bottomSheetView = layoutInflater.inflate(R.layout.dialog_bottom_release, null);
        TextView tvCancel = bottomSheetView.findViewById(R.id.tv_cancel);
        TextView tvComplete = bottomSheetView.findViewById(R.id.tv_complete);
        TextView tvVideo = bottomSheetView.findViewById(R.id.tv_video);
        TextView tvImage = bottomSheetView.findViewById(R.id.tv_image);
        // Both cancel and complete only close the sheet; only the video and image rows navigate.
        tvCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        tvComplete.setOnClickListener(v -> {
            mBottomSheetDialog.dismiss();
        });
        // ReleaseActivity gets "type" 2 for the video row and 1 for the image row below.
        tvVideo.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReleaseActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });
        tvImage.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReleaseActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.setContentView(bottomSheetView);
    }

    /**
     * Dispatches on the entry's server id, not on its position, so the order of the menu list does
     * not affect where a tap goes. Ids 1 and 3 and any unknown id do nothing.
     */
    private void startPage(int position) {
        switch (mListMenu.get(position).getId()) {
            case 1://首页
                break;
            case 2://分享
                NewShareActivity.start(getActivity());
                break;
            case 3:
                break;
            case 4://关注
                AttentionActivity.start(getActivity());
                break;
            case 5://售后
                startActivity(new Intent(getActivity(), AfterSaleListActivity.class));
                break;
            case 6://销售报表
                startActivity(new Intent(getActivity(), SalesReportActivity.class));
                break;
            case 7://物流跟踪
                startActivity(new Intent(getActivity(), LogisticsActivity.class));
                break;
            case 8://课程
                ClassActivity.start(getActivity());
                break;
            case 9://百万赛道
                HundredActivity.start(getActivity());
                break;
            case 10://产品
                startActivity(new Intent(getActivity(), ProductListActivity.class));
                break;
            case 11://订单管理
                // Passes the current sales text and the level label as shown on screen, so the
                // receiving page sees whatever showThisProfit and showLevel last wrote, or the
                // layout defaults if they have not run.
                startActivity(new Intent(getActivity(), OrderManagerActivity.class)
                        .putExtra("sale", tvThisSale.getText().toString())
                        .putExtra("curLevel", tvHeadState.getText().toString()));
                break;
            case 12://活动
                ActivityActivity.start(getActivity());
                break;
            case 13://效益统计
                startActivity(new Intent(getActivity(), BenefitStatisticsActivity.class));
                break;
            case 14://社区用户
                startActivity(new Intent(getActivity(), CommunityUserActivity.class));
                break;
            case 15://目标管理
                TargetActivity.start(getActivity());
                break;
            case 16://团队管理
                TeamManageActivity.start(getActivity());
                break;
            case 17://技术支持
                startActivity(new Intent(getActivity(), TechSupportActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Creates the presenter and then queues the start-up dialogs. The poster pair is shown only
     * when is_initialize is 0, and the second poster opens when the first is dismissed. The
     * notification prompt appears when notifications are off. The month-target dialog, when
     * dismissed, opens the cycle dialog. The agreement dialog appears once, as recorded in
     * SPUtils.
     */
    private void initOlderData() {
        updateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
        universalDialog = new UniversalDialog(getActivity(), updateView, new int[]{R.id.upgrade_ignore, R.id.upgrade_update});
        // The presenter is created here rather than in init(), so anything in init() that runs
        // before this line must not use mPresenter.
        mPresenter = new MainPresenter();
        mPresenter.attachView(this);
        UserInfo userInfo = UserManager.getUserInfo();
        //判断是否显示引流海报dialog
        if (userInfo.getIs_initialize() == 0) {
            qrNewPersonalDialog = new QRDialog(getActivity(), R.layout.dialog_qr_pow_window, new int[]{R.id.tv_save_one, R.id.iv_close_one}, 1);
            towDialog = new QRDialog(getActivity(), R.layout.dialog_qr_pow_window_tow, new int[]{R.id.tv_save_tow, R.id.iv_close_tow}, 2);
            qrNewPersonalDialog.show();
            // Chains the posters: closing the first shows the second.
            qrNewPersonalDialog.setOnDismissListener(dialog -> towDialog.show());
            qrNewPersonalDialog.setOnCenterItemClickListener(this);
            towDialog.setOnCenterItemClickListener(this);
            // The flag is saved only when the second poster closes, so the poster pair appears
            // again on the next launch if the app ends between the two dialogs.
            towDialog.setOnDismissListener(dialog -> {
                userInfo.setIs_initialize(1);
                UserManager.saveUserInfo(userInfo);
            });
        }

        //弹框提示用户开启推送
        if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            AdapterDialog adapterDialog = new AdapterDialog(getActivity(), "【重要】开启消息推送",
                    "开启消息推送，及时了解客户和平台信息，请到“系统设置-通知权限”中开启", "立即开启", "取消", new int[]{R.id.tv_cancel, R.id.tv_ok});
            adapterDialog.setOnCenterItemClickListener(new AdapterDialog.OnCenterItemClickListener() {
                @Override
                public void OnCenterItemClick(AdapterDialog dialog, View view) {
                    if (view.getId() == R.id.tv_ok) {
                        // Opens this app's system settings page, where the user can turn
                        // notifications on.
                        startActivity(UIUtil.getAppDetailSettingIntent());
                    }
                }
            });
            adapterDialog.show();
        }

        mCustomMonthDialog = new CustomDialog(getActivity(), R.layout.dialog_home_month, new int[]{R.id.tv_set_target, R.id.tv_close});
        mCustomMonthDialog.setOnCenterItemClickListener(new CustomDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomDialog dialog, View view) {
                if (view.getId() == R.id.tv_set_target) {
                    SetMonthTargetActivity.start(getActivity());
                }
            }
        });
        // The listener runs only when the user closes the month dialog, which is after
        // mCustomCycleDialog has been assigned a few lines below, so it is not null at that point.
        mCustomMonthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (userInfo.getIs_cycle() == 0) {
                    mCustomCycleDialog.show();
                }
            }
        });
        if (userInfo.getIs_month() == 0) {
            mCustomMonthDialog.show();
        }

        mCustomCycleDialog = new CustomDialog(getActivity(), R.layout.dialog_home_cycle, new int[]{R.id.tv_set_target, R.id.tv_close});
        mCustomCycleDialog.setOnCenterItemClickListener(new CustomDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomDialog dialog, View view) {
                if (view.getId() == R.id.tv_set_target) {
                    SetWeekTargetActivity.start(getActivity());
                }
            }
        });
        // Shown here only when the month dialog is not already up; otherwise the month dialog's
        // dismiss listener shows it, so the two are never shown on top of each other.
        if (userInfo.getIs_cycle() == 0) {
            if (!mCustomMonthDialog.isShowing()) {
                mCustomCycleDialog.show();
            }
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_protocol, null);
        mWebView = dialogView.findViewById(R.id.wb);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");  // 设置字符编码
        mCustomDialog = new CustomTowDialog(getActivity(), dialogView, new int[]{R.id.tv_cancel, R.id.tv_ok});
        // Sets the dialog size ratio to 375 by 290 through CustomTowDialog.
        mCustomDialog.setProportion(375, 290);
        mCustomDialog.setOnCenterItemClickListener(new CustomTowDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomTowDialog dialog, View view) {
                if (view.getId() == R.id.tv_cancel) {
                    // Refusing the agreement exits the whole app through ActivityManager; the ok
                    // button only closes the dialog.
                    ActivityManager.getAppManager().AppExit(getActivity());
                }
            }
        });

        //检查版本
        if (mPresenter != null) {
            mPresenter.checkVersion();
            // The menu is requested here as well as on pull-to-refresh; onHomeMenuSuccess clears
            // the list first, so repeated loads do not pile up entries.
            mPresenter.getHomeMenu();
            mPresenter.getAssociateDialog();
        }
        int isProtocol = SPUtils.getInstance().getInt("is_protocol", 0);
        if (isProtocol == 0) {//未展示过协议
            // Added to the presenter's subscription so it is managed alongside the presenter's own
            // requests.
            mPresenter.getSubscription().add(AccountApi.getInstance()
                    .appAgreementConfig()
                    .map(new HttpResultFunc<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onNext(String resp) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                String template = "<!DOCTYPE html>\n" +
                                        "<html lang=\"en\">\n" +
                                        "<head>\n" +
                                        "    <meta charset=\"UTF-8\">\n" +
                                        "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                                        "    <style>\n" +
                                        "        .container{\n" +
                                        "            padding: 8px 8px;\n" +
                                        "        }\n" +
                                        "        img{\n" +
                                        "            max-width: 100%;\n" +
                                        "        }\n" +
                                        "    </style>\n" +
                                        "</head>\n" +
                                        "<body>\n" +
                                        "<section class=\"container\">\n" +
                                        "&&&" +
                                        "</section>\n" +
                                        "</body>\n" +
                                        "</html>";
                                // The server text replaces the "&&&" marker inside the section
                                // container, so it picks up the 8px padding and the rule that
                                // keeps images within the page width. If "content" is missing,
                                // getString throws and the catch below skips both the dialog and
                                // the flag.
                                String format = template.replace("&&&", jsonObject.getString("content"));
                                // A null base URL with explicit UTF-8, matching the default
                                // encoding set on the WebView above.
                                mWebView.loadDataWithBaseURL(null, format, "text/html", "utf-8", null);
                                mCustomDialog.show();
                                SPUtils.getInstance().put("is_protocol", 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Left empty so a failed agreement request shows nothing and leaves
                        // is_protocol at 0.
                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        }
    }

    /**
     * Sizes the tv_bar placeholder to the status bar height, pushing the rest of the layout down
     * by that amount.
     */
    private void setStateBar() {
        int result = QMUIStatusBarHelper.getStatusbarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, result);
        tvBar.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.iv_menu, R.id.tv_search, R.id.ll_level, R.id.ll_advisory, R.id.tv_income, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_menu:
                // Copies the strip's selection into the full menu before showing it, so both
                // highlight the same entry.
                mHomeOpenMenuAdapter.setSelectedIndex(mHomeMenuAdapter.getSelectedIndex());
                mHomeOpenMenuAdapter.notifyDataSetChanged();
                initPopupWindow(mWindView);
                break;
            case R.id.tv_search://搜索
                SearchShareActivity.start(getActivity(), "0");
                break;
            case R.id.ll_level:
                startActivity(new Intent(getActivity(), GrowUpActivity.class));
                break;
            case R.id.tv_income:
                // thisProfitBean is null if no profit result has arrived yet; it is passed as it
                // is.
                ProfitDetailActivity.startActivity(getActivity(), thisProfitBean);
                break;
            case R.id.ll_advisory:
                startActivity(new Intent(getActivity(), TechSupportActivity.class));
                break;
            case R.id.iv_add:
                mBottomSheetDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * On API 24 and above the popup height is set to the screen height minus the search bar and
     * status bar heights, so it fills exactly the space below the bar. For example, 1920 − 120 −
     * 60 gives 1740. Older versions keep the MATCH_PARENT height from construction. Either way the
     * popup is anchored under llTopSearch.
     */
    private void initPopupWindow(View view) {
        mPwMenu.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0 以上
            Rect visibleFrame = new Rect();
            // Fills visibleFrame, but the rectangle is not read afterwards; the height below uses
            // only view and screen sizes.
            llTopSearch.getGlobalVisibleRect(visibleFrame);
            int height = ScreenUtils.getScreenHeight(getActivity()) - llTopSearch.getHeight() - QMUIStatusBarHelper.getStatusbarHeight(getActivity());
            mPwMenu.setHeight(height);
            mPwMenu.showAsDropDown(llTopSearch);
        } else {
            mPwMenu.showAsDropDown(llTopSearch);
        }
        // Applies the new height and content to the popup that is already showing.
        mPwMenu.update();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mPresenter != null) {
            // Refreshes the avatar on each resume the base class reports; the null check covers
            // the time after onDestroyView.
            mPresenter.getAvatorUrl();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Detached and nulled together, so the null checks elsewhere stop requests once the
            // view is gone.
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 本月，效益，销量
     */
    @Override
    public void showThisProfit(ThisProfitBean thisProfitBean) {
        // A null bean is ignored and the previous figures stay on screen.
        if (thisProfitBean != null) {
            this.thisProfitBean = thisProfitBean;
            try {
                // Missing values fall back to "0.00" through StringUtil.safeString. Profit is
                // partner_income plus income, and sales are shown on their own; for example,
                // partner_income "120.50" and income "30.00" give 150.50 in tvThisProfit and 30.00
                // in tvThisSale.
                float chainSale = Float.parseFloat(StringUtil.safeString(thisProfitBean.partner_income, "0.00"));
                float extra = Float.parseFloat(StringUtil.safeString(thisProfitBean.sales, "0.00"));
                float thisSale = Float.parseFloat(StringUtil.safeString(thisProfitBean.income, "0.00"));
                float thisProfit = chainSale + thisSale;
                tvThisProfit.setText(ParseUtil.df.format(thisProfit));
                tvChainSale.setText(ParseUtil.df.format(chainSale));
                tvThisSale.setText(ParseUtil.df.format(thisSale));
                // showLevel later parses this text back into a float, so the format used by
                // ParseUtil.df decides whether that parse succeeds.
                tvSale.setText(ParseUtil.df.format(extra));

                // The avatar, name and address come from the stored UserManager profile, not from
                // the bean; "用户" is shown when no name is stored.
                if (StringUtil.isValid(UserManager.getUserInfo().getHeadimg())) {
                    Glide.with(TellazoApplication.getContext())
                            .load(StringUtil.getImageUrl(UserManager.getUserInfo().getHeadimg()))
                            .into(ivAvatar);
                }
                tvUserName.setText(UserManager.getUserInfo().getName() != null ? UserManager.getUserInfo().getName() : "用户");
                tvAddress.setText(UserManager.getUserInfo().getAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLevel(LevelBean levelBean) {
        if (levelBean != null) {
            try {
                // Registers the push alias "partner_" plus the stored phone number; the result
                // callback ignores the outcome.
                JPushInterface.setAlias(getActivity(), "partner_" + UserManager.getUserInfo().getPhone(), (i, s, set) -> {

                });
                // The server level is 1-based, while the arrays and the switch use 0-based ids;
                // for example, level "2" gives id 1. A level outside the array bounds throws and
                // lands in the catch, so the later views are not updated.
                int id = Integer.valueOf(levelBean.level) - 1;
                tvHeadState.setText(GrowUpActivity.level2[id]);
                // For ids 0 to 3 the label set from level2 is replaced with a fixed text and a
                // colored badge background; other ids keep the level2 text with no new background.
                switch (id) {
                    case 0:
                        tvHeadState.setBackgroundResource(R.mipmap.ic_head_green);
                        tvHeadState.setText("见习");
                        break;
                    case 1:
                        tvHeadState.setBackgroundResource(R.mipmap.yellow);
                        tvHeadState.setText("执行");
                        break;

                    case 2:
                        tvHeadState.setBackgroundResource(R.mipmap.blue);
                        tvHeadState.setText("资深");
                        break;

                    case 3:
                        tvHeadState.setBackgroundResource(R.mipmap.purple);
                        tvHeadState.setText("钻石");
                        break;

                    default:
                        break;
                }
                // At id 3 there is no next level, so the current level and amount are shown again
                // instead of indexing past the end.
                tvNextLevel.setText(id < 3 ? GrowUpActivity.level2[id + 1] : GrowUpActivity.level2[id]);
                tvNextSale.setText(String.valueOf(id < 3 ? GrowUpActivity.money[id + 1] : GrowUpActivity.money[id]));
                ivGrowUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // Compares the displayed label with level2[3]; this matches only if the
                        // fixed text written for id 3 equals that entry.
                        if (tvHeadState.getText().toString().equals(GrowUpActivity.level2[3])) {
                            builder.setMessage(R.string.finish_grow_up).setNegativeButton(R.string.yes, null).show();
                        } else {
                            String finishCount = levelBean.cycle_condition_count;
                            // Remaining cycles are counted against 4; for example,
                            // cycle_condition_count "1" gives a message of 1 done and 3 still
                            // needed.
                            int c = 4 - Integer.valueOf(levelBean.cycle_condition_count);

                            builder.setMessage("您已连续完成" + finishCount + "次,还差" + String.valueOf(c) + "次才能升级为" + tvNextLevel.getText().toString()).setNegativeButton(R.string.yes, null).show();
                        }

                    }
                });
                // Reads the sales figure that showThisProfit wrote into tvSale, so it needs that
                // callback to have run first; non-numeric text throws into the catch.
                float cur = Float.valueOf(tvSale.getText().toString());
                float next = Float.valueOf(id < 3 ? GrowUpActivity.money[id + 1] : GrowUpActivity.money[id]);
                // Clamped so the bar stops at 100 percent; for example, cur 500 and next 2000 give
                // 25, and cur 2500 becomes 2000, giving 100.
                if (cur > next) {
                    cur = next;
                }
                setProgressBar(cur / next * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the presenter reports an expired session: it clears stored user data, closes every
     * tracked activity, opens login and finishes the host activity.
     */
    @Override
    public void logout() {
        ToastUtil.toToast("用户验证过期，请重新登录");
        UserManager.resetUserInfo();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Fills the update dialog with the version and change text, then asks for storage permission;
     * the update dialog is shown only if permission is granted. An empty download URL makes the
     * update button do nothing.
     */
    @Override
    public void showDownloadDialog(VersionResponse versionResponse) {
        VersionResponse.ContentBean response = versionResponse.getContent();
        // A response with no content returns before any dialog is built.
        if (response == null) {
            return;
        }
        TextView tvVersion = updateView.findViewById(R.id.tv_version);
        tvVersion.setText("V" + response.getVersion_name());
        // The change-log view is looked up by its tag, not by its id.
        TextView tvContent = updateView.findViewWithTag("beta_upgrade_feature");
        tvContent.setText(response.getContent());
        isForce = response.isIsForce();

        tipDialog = new TipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord("正在加载")
                .create();
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(data -> {
                    if (universalDialog == null) {
                        return;
                    }
                    universalDialog.show();
                    universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                        @Override
                        public void OnCenterItemClick(UniversalDialog dialog, View view) {
                            if (view.getId() == R.id.upgrade_update) {
                                if (TextUtils.isEmpty(versionResponse.getContent().getDownload_url())) {
                                    return;
                                }
                                // Downloads to the name "app.apk" with "app" as the third
                                // argument. The callbacks show progress in tipDialog and start
                                // installation when the download finishes.
                                DownloadHelper.download(versionResponse.getContent().getDownload_url(), "app.apk", "app", new DownloadCallback() {
                                    @Override
                                    public void onInitComplete(Call<ResponseBody> download) {
                                        downloadCall = download;
                                    }

                                    @Override
                                    public void onStart() {
                                        tipDialog.show();
                                        // A forced update can't be cancelled by the user, and its
                                        // dismiss listener cancels the call held in downloadCall.
                                        tipDialog.setCancelable(!isForce);
                                        tipDialog.setContent("开始加载");
                                        tipDialog.setOnDismissListener(dialog1 -> {
                                            if (downloadCall != null) {
                                                downloadCall.cancel();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUpdate(String content) {
                                        // Progress and completion are posted with runOnUiThread
                                        // because they update dialog views.
                                        getActivity().runOnUiThread(() -> tipDialog.setContent(content));
                                    }

                                    @Override
                                    public void onDownloadComplete(String message, String path) {
                                        getActivity().runOnUiThread(() -> {
                                            tipDialog.dismiss();
                                            // Cancelable is restored because the same tipDialog is
                                            // reused if the update button is pressed again.
                                            tipDialog.setCancelable(true);
                                            InstallApk.startInstall(getActivity(), path);
                                        });
                                    }

                                    @Override
                                    public void onDownloadError(String message) {
                                        getActivity().runOnUiThread(() -> {
                                            tipDialog.setContent(message);
                                            tipDialog.dismiss();
                                            ToastUtil.toToast(message);
                                            // For a forced update, the update dialog is shown
                                            // again after a failure, so the user is offered the
                                            // download once more.
                                            if (isForce) {
                                                universalDialog.show();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                })
                .onDenied(data -> ToastUtil.toToast("请到设置打开读写权限"))
                .start();
    }

    /**
     * Returns the installed versionCode, or -1 if the package manager can't find this app's own
     * package.
     */
    @Override
    public int getCurrentVersion() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onHomeMenuSuccess(HomeIndexMenuEntity homeIndexMenuEntity) {
        // Clearing before the local home entry is prepended keeps a refresh from duplicating
        // entries; both adapters are notified because both hold this list.
        mListMenu.clear();
        mListMenu.add(mHomeBean);
        mListMenu.addAll(homeIndexMenuEntity.getList());
        mHomeMenuAdapter.notifyDataSetChanged();
        mHomeOpenMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAssociateDialog(AssociateDialogEntity entity) {
        // Only is_push 1 shows the dialog; the people value is set between start and end in color
        // #0cc472 through Html.fromHtml.
        if (entity.getIs_push() == 1) {
            tvStartGroupContent.setText(Html.fromHtml(entity.getStart() + "<font color='#0cc472'>" + entity.getPeople()
                    + "</font>" + entity.getEnd()));
            mStartGroupDialog.show();
        }
    }


    /**
     * 进度条
     */
    private void setProgressBar(float progress) {
        // Resets the bar to 0 before setting the target. Because getProgress() is 0 after the
        // reset, the target passed to setProgressText equals the progress argument.
        dkprogressbar.setProgress(0);
        dkprogressbar.setCurrentText("0.0%");
        dkprogressbar.setButtonRadius(360);
        dkprogressbar.setState(1);
        dkprogressbar.setProgressText("", dkprogressbar.getProgress() + progress);
        // The bar then reports each step through updateProgress.
        dkprogressbar.setProgressUpdateListener(this);
    }

    @Override
    public void updateProgress(final float current) {
        // The bar may report after the fragment has left its activity, so the update is skipped
        // when getActivity() is null.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // "##0.0" keeps one decimal place and at least one integer digit; for example,
                // 12.34 becomes "12.3%" and 0.5 becomes "0.5%".
                DecimalFormat df = new DecimalFormat("##0.0");
                String pre = df.format(current) + "%";
                tvProgress.setText(pre);
            });
        }
    }

    /**
     * Both poster save buttons save the image shown in the dialog that was tapped; the close
     * buttons fall through to default.
     */
    @Override
    public void OnCenterItemClick(QRDialog dialog, View view, ImageView imageView) {
        switch (view.getId()) {
            case R.id.tv_save_one:
                SaveImageToSysAlbum(imageView);
                break;
            case R.id.tv_save_tow:
                SaveImageToSysAlbum(imageView);
                break;
            default:
                break;
        }
    }

    /**
     * Saves the displayed bitmap to the system gallery with the current time in milliseconds as
     * its title. Each failure gives its own toast: storage not mounted, no drawable, no bitmap, or
     * a null URL from MediaStore. A drawable that is not a BitmapDrawable fails the cast and lands
     * in the outer catch.
     */
    private void SaveImageToSysAlbum(ImageView imageView) {
        try {
            if (ExistSDCard()) {
                BitmapDrawable bmpDrawable = ((BitmapDrawable) imageView.getDrawable());
                if (bmpDrawable == null) {
                    ToastUtil.toToast("获取图片失败！");
                    return;
                }
                Bitmap bmp = bmpDrawable.getBitmap();
                if (bmp != null) {
                    try {
                        ContentResolver cr = getActivity().getContentResolver();
                        String savedUrl = MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");
                        ToastUtil.toToast(savedUrl != null ? "保存成功" : "保存失败");
                    } catch (Exception e) {
                        ToastUtil.toToast("保存失败");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.toToast("保存失败");
                }
            } else {
                ToastUtil.toToast("保存失败");
            }
            //通知媒体扫描器更新图库
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            ToastUtil.toToast("图片保存失败");
            e.printStackTrace();
        }

    }

    /**
     * 判断是否存在sd卡
     *
     * @return 是否有sd卡
     */
    private boolean ExistSDCard() {
        // True only for MEDIA_MOUNTED; storage mounted read-only counts as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
