/*
 * Shows one enrollment, found by the "enroll_id" extra, and lets the user check in by scanning a
 * code. The detail request fills the views and stores the activity id, coordinates and address
 * that the click handlers need later. The scan button asks for camera permission, opens the
 * capture screen, and compares the scanned value with the stored activity id before sending the
 * check-in. A successful check-in shows a dialog and loads the detail again, so the screen then
 * shows the checked-in state.
 */
package cn.tellazo.www.tudigong_partner.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.CheckInEntity;
import cn.tellazo.www.tudigong_partner.entity.EnrollInfoEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.find.ActivityDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.find.MapActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 报名成功详情
 */
public class RegistrationDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_activity_star_time)
    TextView tvActivityStarTime;
    @BindView(R.id.tv_activity_end_time)
    TextView tvActivityEndTime;
    @BindView(R.id.tv_activity_address)
    TextView tvActivityAddress;
    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_top_state)
    TextView tvTopState;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_check_time)
    TextView tvCheckTime;
    @BindView(R.id.btn_scan)
    Button btnScan;
    private Map<String, Object> map = new HashMap<>();
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Read from the launching intent in init and sent with both the detail and the check-in
     * request.
     */
    private String enroll_id;
    /**
     * The activity id as a String, compared with the scanned value in onActivityResult; it stays
     * null until the detail has loaded.
     */
    private String activityID;
    /**
     * Stays -1 until the detail arrives, which blocks the link to the activity page.
     */
    private int mActivityId = -1;
    /**
     * Latitude, longitude and address are filled from the detail and passed to MapActivity; all
     * three must be non-empty.
     */
    private String latitude;
    private String longitude;
    private String address;
    @Override
    public int getLayoutId() {
        return R.layout.activity_registration_details;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("报名详情", 0, null);
    }

    @Override
    public void init() {
        enroll_id = getIntent().getStringExtra("enroll_id");
        requestDetail();
    }

    private void requestDetail() {
        // Shared with checkIn, so it is cleared first to remove the activity_id key left by a
        // check-in.
        map.clear();
        map.put("enroll_id", enroll_id);
        subscription.add(MainApi.getInstance().enrollInfo(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<EnrollInfoEntity>(this) {
                    @Override
                    public void onNext(EnrollInfoEntity s) {
                        mActivityId = s.getActivity_id();
                        // Maps status codes 0 to 4 to labels; any other code leaves the label as
                        // it was.
                        switch (s.getStatus()) {
                            case 0:
                                tvTopState.setText("待发布");
                                break;
                            case 1:
                                tvTopState.setText("报名中");
                                break;
                            case 2:
                                tvTopState.setText("已截止");
                                break;
                            case 3:
                                tvTopState.setText("进行中");
                                break;
                            case 4:
                                tvTopState.setText("已结束");
                                break;
                        }
                        tvTitle.setText(s.getTitle());
                        // Shows count over limit; for example, 12 and 30 give "12/30人满".
                        tvCount.setText(s.getActivity_enroll_applicants() + "/" + s.getApplicants() + "人满");
                        tvActivityStarTime.setText(s.getStart_time());
                        tvActivityEndTime.setText(s.getEnd_time());
                        tvActivityAddress.setText(s.getAddress());
                        tvPersonCount.setText(s.getEnroll_applicants() + "人");
                        tvMoney.setText(s.getEnroll_money());
                        latitude = s.getLatitude();
                        longitude = s.getLongitude();
                        address = s.getAddress();
                        // Only sign_in == 1 counts as checked in: the check-in time is shown and
                        // the scan button hidden. Any other value shows the scan button.
                        if (s.getSign_in() == 1) {
                            llTime.setVisibility(View.VISIBLE);
                            btnScan.setVisibility(View.GONE);
                            tvState.setText("已签到");
                            tvCheckTime.setText(s.getUpdate_time());
                        } else {
                            tvState.setText("未签到");
                            llTime.setVisibility(View.GONE);
                            btnScan.setVisibility(View.VISIBLE);
                        }
                        activityID = String.valueOf(s.getActivity_id());
                    }
                }));
    }

    @OnClick({R.id.iv_location, R.id.btn_scan, R.id.ll_to_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Does nothing until the detail has supplied all three location values.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(address)) {
                    return;
                }
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivity(intent);
                break;
            case R.id.btn_scan:
                RxPermissions rxPermissions = new RxPermissions(this);
                // requestEach emits once for the camera permission; only a grant opens the
                // scanner, and a denial does nothing.
                rxPermissions.requestEach("android.permission.CAMERA")
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                if (permission.granted) {
                                    Intent intent = new Intent(RegistrationDetailsActivity.this, CaptureActivity.class);
                                    // Request code 1 is the value onActivityResult checks for.
                                    startActivityForResult(intent, 1);
                                }
                            }
                        });
                break;
            case R.id.ll_to_activity:
                // Tapping before the detail has loaded does nothing.
                if (mActivityId == -1) {
                    return;
                }
                Intent intent2 = new Intent(this, ActivityDetailActivity.class);
                intent2.putExtra("activity_id", mActivityId);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            String string = data.getStringExtra("codedContent");
            // Everything after the first '=' in the scanned text is taken as the activity id; for
            // example, "a=57" gives "57", which must equal activityID.
            int i1 = string.indexOf("=");
            if (i1 != -1) {
                String substring = string.substring(i1 + 1);
                if(substring.equals(activityID)){
                    //签到
                    checkIn(substring);
                }else{
                    ToastUtil.toToast("您报名的不是这个活动哦");
                }
            }else{
                ToastUtil.toToast("扫码失败");
            }
        }
    }

    private void checkIn(String string) {
        map.clear();
        // The id sent is the scanned value, which at this point has matched the one from the
        // detail.
        map.put("activity_id", string);
        map.put("enroll_id", enroll_id);
        subscription.add(MainApi.getInstance().activitySignIn(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<CheckInEntity>(this) {
                    @Override
                    public void onNext(CheckInEntity s) {
                        View rewardView = LayoutInflater.from(RegistrationDetailsActivity.this).inflate(R.layout.dialog_release_success, null);
                        ((TextView) rewardView.findViewById(R.id.tv_content)).setText("签到成功");
                        UniversalDialog universalDialog = new UniversalDialog(RegistrationDetailsActivity.this
                                , rewardView, new int[]{R.id.tv_sure, R.id.tv_close});
                        universalDialog.show();
                        //刷新数据
                        requestDetail();
                    }
                }));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both kinds of request when the activity is destroyed, so no callback reaches
        // views that are gone.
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
