/*
 * Shows one activity's details, fetched by the id passed in the launching Intent, and lets the
 * user share it, open its location on a map, or register for it. init builds the share and
 * registration bottom sheets before requestData runs, because the response handler fills views in
 * both the page and the registration sheet and stores the values that later clicks read: share
 * data, counts, coordinates and enrollment state. The apply button either opens the existing
 * registration or shows the registration sheet, where a count of 1 to 3 is chosen and sent by
 * enroll. A successful registration opens ApplySuccessActivity with request code 1, and
 * onActivityResult reloads the details for that code.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.ActivityDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.EnrollEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.find.holder.ActivityDialogViewHolder;
import cn.tellazo.www.tudigong_partner.ui.find.holder.ShareMessageViewHolder;
import cn.tellazo.www.tudigong_partner.ui.personal.RegistrationDetailsActivity;
import cn.tellazo.www.tudigong_partner.util.ShareUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.util.WebViewUtil;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityDetailActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_apply_count)
    TextView tvApplyCount;
    @BindView(R.id.tv_apply_end_time)
    TextView tvApplyEndTime;
    @BindView(R.id.tv_activity_star_time)
    TextView tvActivityStarTime;
    @BindView(R.id.tv_activity_end_time)
    TextView tvActivityEndTime;
    @BindView(R.id.tv_activity_address)
    TextView tvActivityAddress;
    @BindView(R.id.wb_content)
    WebView webView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Intent extra key under which callers pass the activity id as an int.
     */
    public static final String ACTIVITY_ID = "activity_id";
    /**
     * Falls back to 0 when the launching Intent has no ACTIVITY_ID extra, and is then sent as the
     * "activity_id" request parameter in both requests.
     */
    private int activityID;
    @BindView(R.id.tv_apply)
    TextView tvApply;

    @Override
    public int getLayoutId() {

        return R.layout.activity_detail;
    }

    @Override
    public void addTitleType() {

    }

    private BottomSheetDialog sheetDialog;
    private View applyView;
    /**
     * Number of people in the pending registration, kept between 1 and 3 by the add and reduce
     * handlers. It is a field, so it keeps its value when the sheet is closed and opened again.
     */
    private int count = 1;
    /**
     * Holds the registration sheet's views. requestData fills them, and onViewClicked binds their
     * click handlers.
     */
    private ActivityDialogViewHolder activityDialogViewHolder;

    private BottomSheetDialog shareDialog;
    private ShareMessageViewHolder shareMessageViewHolder;

    /**
     * Both bottom sheets are created here, before requestData, so that the response handler can
     * write into activityDialogViewHolder and the share handlers can find shareDialog.
     */
    @Override
    public void init() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog = new BottomSheetDialog(this);
        shareMessageViewHolder = new ShareMessageViewHolder(view);
        shareDialog.setContentView(view);
        sheetDialog = new BottomSheetDialog(this);
        activityID = getIntent().getIntExtra(ACTIVITY_ID, 0);
        applyView = LayoutInflater.from(this).inflate(R.layout.dialog_activity_apply, null);
        activityDialogViewHolder = new ActivityDialogViewHolder(applyView);
        sheetDialog.setContentView(applyView);
        WebViewUtil.setSetting(webView);

        requestData();


    }

    /**
     * 1 means the server reports this user already registered. It stays 0 until the first response
     * arrives, so an early tap on apply opens the registration sheet.
     */
    private int is_enroll;

    /**
     * Loads the activity details and copies them into the page, the registration sheet and the
     * fields later used by the share, map and enroll code. It is called from init and again after
     * ApplySuccessActivity returns.
     */
    private void requestData() {
        // The shared map is cleared first so a "number" key left by enroll is not sent with the
        // details request.
        map.clear();
        map.put("activity_id", activityID);
        subscription.add(
                MainApi.getInstance().
                        activityInfo(map).
                        map(new HttpResultFunc<ActivityDetailEntity>()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new PreHandlerLoadingSubscriber<ActivityDetailEntity>(this) {
                            @Override
                            public void onNext(ActivityDetailEntity activityDetailEntity) {
                                // These values are cached because the share buttons and toMap read
                                // them later, outside this callback.
                                mUrl = activityDetailEntity.getShare_url();
                                imageUrl = activityDetailEntity.getImg();
                                mEnrollId = activityDetailEntity.getEnroll_id();
                                description = activityDetailEntity.getContent();
                                Glide.with(ActivityDetailActivity.this).load(StringUtil.getImageUrl(activityDetailEntity.getImg())).into(ivImage);
                                tvTitle.setText(activityDetailEntity.getTitle());
                                mTotalCount = activityDetailEntity.getApplicants();
                                mEnrollCount = activityDetailEntity.getEnroll_applicants();
                                // Shows registered over capacity, for example 5 of 20 places taken
                                // becomes "5/20人满".
                                tvApplyCount.setText(activityDetailEntity.getEnroll_applicants() + "/" + activityDetailEntity.getApplicants() + "人满");
                                tvApplyEndTime.setText(activityDetailEntity.getEnroll_end_time());
                                tvActivityStarTime.setText(activityDetailEntity.getStart_time());
                                tvActivityEndTime.setText(activityDetailEntity.getEnd_time());
                                tvActivityAddress.setText(activityDetailEntity.getAddress());
                                // The content is an HTML fragment wrapped by UIUtil.spliceHTML and
                                // loaded with no base URL.
                                webView.loadDataWithBaseURL(null, UIUtil.spliceHTML(activityDetailEntity.getContent()), "text/html", "UTF-8", null);
                                tvMoney.setText(activityDetailEntity.getMoney());


                                // The registration sheet repeats the page's details, so the same
                                // values are written into its views.
                                activityDialogViewHolder.tvTitle.setText(activityDetailEntity.getTitle());
                                activityDialogViewHolder.tvApplyCount.setText(activityDetailEntity.getEnroll_applicants() + "/" + activityDetailEntity.getApplicants() + "人满");
                                activityDialogViewHolder.tvApplyEndTime.setText(activityDetailEntity.getEnroll_end_time());
                                activityDialogViewHolder.tvActivityStarTime.setText(activityDetailEntity.getStart_time());
                                activityDialogViewHolder.tvActivityEndTime.setText(activityDetailEntity.getEnd_time());
                                activityDialogViewHolder.tvActivityAddress.setText(activityDetailEntity.getAddress());
                                activityDialogViewHolder.tvMoney.setText(activityDetailEntity.getMoney());
                                address = activityDetailEntity.getAddress();
                                longitude = activityDetailEntity.getLongitude();
                                latitude = activityDetailEntity.getLatitude();
                                is_enroll = activityDetailEntity.getIs_enroll();
                                // An existing registration turns the button into a link to the
                                // registration details, "查看报名详情".
                                if (activityDetailEntity.getIs_enroll() == 1) {
                                    tvApply.setText("查看报名详情");
                                } else {
                                    // When not registered, status 2, 3 or 4 all mark the button as
                                    // closed and disabled. Any other status leaves the button as
                                    // it is.
                                    switch (activityDetailEntity.getStatus()) {
                                        case 2:
                                            enableApply();
                                            break;
                                        case 3:
                                            enableApply();
                                            break;
                                        case 4:
                                            enableApply();

                                            break;
                                    }

                                }
                            }
                        }));
    }

    /**
     * Sets the button to the "registration closed" text and a grey background, and disables it so
     * tv_apply clicks stop.
     */
    private void enableApply() {
        tvApply.setText("报名已截止");
        tvApply.setBackgroundColor(getResources().getColor(R.color.color_979797));
        tvApply.setEnabled(false);
    }

    /**
     * Handles the four bound views. The share and apply cases rebind their dialog listeners on
     * every tap, and each new listener replaces the earlier one.
     */
    @OnClick({R.id.iv_location, R.id.iv_share, R.id.tv_apply, R.id.iv_onback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // The share targets read the title from tvTitle and the cached description, URLs
                // and image. Before the details load, these are the empty-string defaults.
                shareMessageViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShareDialog();
                    }
                });
                shareMessageViewHolder.ivWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShareDialog();
                        ShareUtil.getInstance().sendMessage(tvTitle.getText().toString(), description, mUrl, imageUrl);
                    }
                });
                shareMessageViewHolder.ivFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShareDialog();
                        ShareUtil.getInstance().sendCircleFriends(tvTitle.getText().toString(), description, mUrl, imageUrl);

                    }
                });
                shareMessageViewHolder.ivLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissShareDialog();
                        ShareUtil.getInstance().copyLink(mUrl);

                    }
                });
                shareDialog.show();
                break;
            case R.id.iv_onback:
                finish();
                break;
            case R.id.iv_location:
                toMap();
                break;
            case R.id.tv_apply:
                // The registration-details screen opens only when the server reports a
                // registration and also supplied a non-empty enroll id. Otherwise the registration
                // sheet is shown.
                if (is_enroll == 1 && !TextUtils.isEmpty(mEnrollId)) {
                    Intent intent = new Intent(this, RegistrationDetailsActivity.class);
                    intent.putExtra("enroll_id", mEnrollId);
                    startActivity(intent);
                } else {
                    activityDialogViewHolder.tvApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Confirming in this dialog calls enroll, and cancel only dismisses
                            // the dialog.
                            UniversalDialog universalDialog = new UniversalDialog(ActivityDetailActivity.this, R.layout.dialog_apply_tip, new int[]{R.id.tv_ok, R.id.tv_cancel});
                            universalDialog.setOnCenterItemClickListener(new UniversalDialog.OnCenterItemClickListener() {
                                @Override
                                public void OnCenterItemClick(UniversalDialog dialog, View view) {
                                    switch (view.getId()) {
                                        case R.id.tv_ok:
                                            enroll();
                                            break;
                                        case R.id.tv_cancel:
                                            if (universalDialog != null)
                                                universalDialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            universalDialog.show();

                        }
                    });
                    activityDialogViewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Caps a single registration at 3 people, so the count cannot pass 3.
                            if (count == 3) {
                                ToastUtil.toToast("单次报名最多3人");
                                return;
                            } else {
                                count++;
                                activityDialogViewHolder.tvCount.setText(String.valueOf(count));
                            }
                        }
                    });
                    activityDialogViewHolder.ivReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keeps at least one person in the registration.
                            if (count == 1) {
                                ToastUtil.toToast("不能再减了");
                                return;
                            } else {
                                count--;
                                activityDialogViewHolder.tvCount.setText(String.valueOf(count));
                            }
                        }
                    });
                    activityDialogViewHolder.ivLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toMap();
                        }
                    });
                    // The tip text is set each time the sheet opens. It explains that the count
                    // includes the user and is at most 3.
                    TextView tvTip = applyView.findViewById(R.id.tv_tip);
                    tvTip.setText("注： \n1、如需邀请新人，填写同行总人数（含本人）即可\n2、每次最多报名3人");
                    sheetDialog.show();
                }
                break;
        }
    }

    /**
     * Null-guarded dismiss used by every share target before it acts.
     */
    private void dismissShareDialog() {
        if (shareDialog != null)
            shareDialog.dismiss();
    }


    /**
     * Submits the registration for count people after checking capacity on the client side. On
     * success it opens ApplySuccessActivity and closes the registration sheet.
     */
    private void enroll() {
        // Rejects counts that would overfill the activity, for example 8 of 10 taken with count 3
        // gives 11 > 10. Before the details load, both totals are 0, so any count fails here.
        if ((count + mEnrollCount) > mTotalCount) {
            ToastUtil.toToast("报名人数超出限制");
            return;
        }
        map.clear();
        map.put("activity_id", activityID);
        map.put("number", count);
        subscription.add(MainApi.getInstance().activityEnroll(map)
                .map(new HttpResultFunc<EnrollEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<EnrollEntity>(this) {
                    @Override
                    public void onNext(EnrollEntity enrollEntity) {
                        Intent intent = new Intent(ActivityDetailActivity.this, ApplySuccessActivity.class);
                        intent.putExtra("enroll_id", enrollEntity.getEnroll_id());
                        // Request code 1 makes onActivityResult reload the details when the
                        // success screen returns, so the button reflects the new registration.
                        startActivityForResult(intent, 1);
                        if (sheetDialog != null)
                            sheetDialog.dismiss();
                    }
                }));
    }

    /**
     * Copied from the last details response and used by enroll's capacity check.
     */
    private int mEnrollCount;
    private int mTotalCount;
    private String address;
    private String longitude;
    private String latitude;
    private String mEnrollId;

    /**
     * Opens MapActivity only when address, latitude and longitude are all non-empty. Otherwise the
     * tap does nothing.
     */
    private void toMap() {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(address)) {
            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startActivity(intent);
        }
    }


    /**
     * Request parameters shared by both requests and cleared before each one is built.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Collects every request so that onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops responses that arrive after destruction from reaching the callbacks
        // that update this screen's views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Share data defaults to empty strings until the details response replaces it.
     */
    private String mUrl = "";
    private String imageUrl = "";
    private String description = "";

    /**
     * Only request code 1, the success screen, triggers a reload. The result code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                requestData();
                break;
        }

    }
}
