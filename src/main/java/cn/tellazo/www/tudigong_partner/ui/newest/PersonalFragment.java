/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens. On each
 * onFragmentResume, showData fetches user info, saves it through UserManager and fills the bound
 * views. It also caches the share money and teacher flag that later clicks read. Tapping the
 * avatar asks for storage and camera permissions, then opens a ChoiceDialog whose callbacks on
 * this fragment start a photo capture or pick. The result comes back through onActivityResult to
 * uploadHeadPhoto, which uploads the image, chains an avatar update and reloads with showData. All
 * requests share one CompositeSubscription, which is cleared when the view is destroyed.
 */
package cn.tellazo.www.tudigong_partner.ui.newest;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.EditNameActivity;
import cn.tellazo.www.tudigong_partner.ui.FeedBackActivity;
import cn.tellazo.www.tudigong_partner.ui.GrowUpActivity;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.ui.MyWalletActivity;
import cn.tellazo.www.tudigong_partner.ui.QRShowActivity;
import cn.tellazo.www.tudigong_partner.ui.WebViewAgreementActivity;
import cn.tellazo.www.tudigong_partner.ui.WithdrawalActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.TechSupportActivity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.LecturerActivity;
import cn.tellazo.www.tudigong_partner.ui.message.MessageActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.AttentionListActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.BountyActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.FanListActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyCollectActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.PersonInfoActivity;
import cn.tellazo.www.tudigong_partner.util.APKVersionCodeUtils;
import cn.tellazo.www.tudigong_partner.util.ButtonUtil;
import cn.tellazo.www.tudigong_partner.util.CameraUtil;
import cn.tellazo.www.tudigong_partner.util.FileUtil;
import cn.tellazo.www.tudigong_partner.util.ImagePathUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.statubar.QMUIStatusBarHelper;
import cn.tellazo.www.tudigong_partner.widget.ChoiceDialog;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.GradeLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.camera.CamerImageBean;
import cn.tellazo.www.tudigong_partner.widget.camera.CameraHandler;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements ChoiceDialog.OnEventClickListener so the avatar dialog can report its photograph,
 * open-photo and cancel choices back to this fragment.
 */
public class PersonalFragment extends LazyLoadBaseFragment implements ChoiceDialog.OnEventClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_grade)
    GradeLinearLayout llGrade;
    @BindView(R.id.civ_avator)
    CircleImageView civAvator;
    @BindView(R.id.tv_edit_name)
    TextView tvShowName;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_fan)
    LinearLayout llFan;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.ll_feedback)
    ImageView llFeedback;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_new_person_qr)
    TextView llNewPersonQr;
    @BindView(R.id.tv_is_new)
    TextView tvIsNew;
    @BindView(R.id.tv_bar)
    TextView tvBar;
    private CameraUtil cameraUtil;

    private String mParam1;
    private String mParam2;
    /**
     * Non-null only while the avatar choice dialog is showing. The permission callback checks it
     * so a second dialog is not opened, and every dialog callback sets it back to null so the next
     * avatar tap can build a new one.
     */
    private ChoiceDialog choiceDialog;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Holds the requests started here. onDestroyView clears it, which unsubscribes them but leaves
     * the same instance usable for new requests if the view is created again.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set in init to a .jpg path under external storage, named by the current time in
     * milliseconds, e.g. <storage>/1234567890123.jpg.
     */
    private String tempFilePath = "";
    /**
     * Share money from the last user info load, passed as the "money" extra to BountyActivity. It
     * stays empty until the first load succeeds.
     */
    private String money = "";
    /**
     * Teacher flag from user info. A value of 1 opens the lecturer screen; any other value,
     * including the initial 0 before data loads, shows mTeacherDialog instead.
     */
    private int mIsTeacher = 0;
    /**
     * Built in init from dialog_apply_tip_one, with tv_ok as its clickable id.
     */
    private CustomDialog mTeacherDialog;

    public PersonalFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as arguments so onCreate can read them back when the system recreates
     * the fragment.
     */
    public static PersonalFragment newInstance(String param1, String param2) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Reads the bound tvBar, so the views must already be bound. Also creates the camera helper,
     * the temp path and the teacher dialog.
     */
    @Override
    protected void init() {
        setStateBar();
        cameraUtil = new CameraUtil(getActivity());
        tempFilePath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".jpg";
        mTeacherDialog = new CustomDialog(getActivity(), R.layout.dialog_apply_tip_one, new int[]{R.id.tv_ok});
    }

    /**
     * Gives the tvBar spacer the status bar's height at full width, so the content below starts
     * under the status bar. For example, a 72 px status bar gives a MATCH_PARENT by 72 px spacer.
     */
    private void setStateBar() {
        int result = QMUIStatusBarHelper.getStatusbarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, result);
        tvBar.setLayoutParams(layoutParams);
    }

    /**
     * Sets the version label at once, then requests user info. The response string is parsed into
     * UserInfo with fastjson and saved through UserManager before any view is changed, so the
     * contract row later reads this fresh copy. The counts are numbers shown through
     * String.valueOf; the nickname goes through StringUtil.safeString.
     */
    private void showData() {
        tvVersion.setText("版本号：" + APKVersionCodeUtils.getVerName(getActivity()));
        subscription.add(AccountApi.getInstance()
                .userinfo()
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        UserInfo userInfo = JSON.parseObject(resp, UserInfo.class);
                        UserManager.saveUserInfo(userInfo);
                        tvShowName.setText(StringUtil.safeString(userInfo.getNickname()));
                        tvAttention.setText(String.valueOf(userInfo.getFollow_number()));
                        tvShare.setText(String.valueOf(userInfo.getShare_number()));
                        tvFans.setText(String.valueOf(userInfo.getFans_number()));
                        // Cached for the "money" extra sent to BountyActivity.
                        money = userInfo.getShare_money();
                        tvMoney.setText(userInfo.getShare_money());
                        // The thumbs count drives the grade widget.
                        llGrade.setGrade(userInfo.getThumbs_number());
                        mIsTeacher = userInfo.getIs_teacher();
                        // INVISIBLE rather than GONE keeps the label's space, so the layout around
                        // it does not move when the flag changes.
                        if (userInfo.getIs_icon() == 1) {
                            tvIsNew.setVisibility(View.VISIBLE);
                        } else {
                            tvIsNew.setVisibility(View.INVISIBLE);
                        }
                        // The avatar is loaded only when the head image passes StringUtil.isValid;
                        // otherwise civAvator keeps what it already shows.
                        if (StringUtil.isValid(userInfo.getHeadimg())) {
                            Picasso.with(getActivity())
                                    .load(StringUtil.getImageUrl(userInfo.getHeadimg()))
                                    .into(civAvator);
                        }
                    }
                }));
    }

    /**
     * Reloads on every resume, so changes made in screens opened from here, such as
     * EditNameActivity, appear when the user returns.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showData();
    }

    /**
     * One handler serves every clickable row. ButtonUtil.isFastDoubleClick gates all of them, so a
     * rapid second tap is dropped.
     */
    @OnClick({R.id.iv_back, R.id.ll_feedback, R.id.civ_avator, R.id.tv_edit_name,
            R.id.ll_attention, R.id.ll_fan, R.id.ll_bounty, R.id.ll_wall, R.id.ll_withdrawal_info,
            R.id.ll_person_info, R.id.ll_share, R.id.ll_collect, R.id.ll_activity
            , R.id.ll_contract, R.id.ll_advisory, R.id.ll_new_person_qr, R.id.ll_new_manage_qr
            , R.id.ll_road, R.id.ll_lecturer, R.id.fl_message, R.id.ll_logout})
    public void onClick(View view) {
        if (ButtonUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.civ_avator:
                // requestEach emits once per permission, here twice. The null check keeps the
                // second emission from opening a second dialog. The dialog opens only once both
                // permissions are granted.
                final RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                if (choiceDialog == null
                                        && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        && rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                    choiceDialog = new ChoiceDialog();
                                    choiceDialog.setCancelable(false);
                                    choiceDialog.setOnEventClickListener(PersonalFragment.this);
                                    choiceDialog.show(getActivity().getFragmentManager(), null);
                                }
                            }
                        });


                break;
            case R.id.tv_edit_name:
                Intent intentName = new Intent(getActivity(), EditNameActivity.class);
                startActivity(intentName);
                break;
            case R.id.ll_lecturer:
                // Depends on mIsTeacher from the last showData. Before any load it is 0, so the
                // dialog shows.
                if (mIsTeacher == 1) {
                    LecturerActivity.start(getActivity());
                } else {
                    mTeacherDialog.show();
                }
                break;
            case R.id.ll_attention:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;
            case R.id.ll_share:
                MyShareActivity.startPage(getActivity(), 0, "");
                break;
            case R.id.ll_fan:
                startActivity(new Intent(getActivity(), FanListActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.ll_bounty:
                Intent intentBounty = new Intent(getActivity(), BountyActivity.class);
                intentBounty.putExtra("money", money);
                startActivity(intentBounty);
                break;
            case R.id.ll_wall:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.ll_withdrawal_info:
                startActivity(new Intent(getActivity(), WithdrawalActivity.class));
                break;
            case R.id.ll_person_info:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.ll_collect:
                startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.ll_activity:
                startActivity(new Intent(getActivity(), MyActivity.class));
                break;
            case R.id.ll_contract:
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                // Reads the copy of user info saved by showData. The contract screen gets the flow
                // and signer ids from it, with isState false.
                UserInfo userInfo = UserManager.getUserInfo();
                intent.putExtra("flow_id", userInfo.getFlow_id());
                intent.putExtra("signer_id", userInfo.getSigner_id());
                intent.putExtra("isState", false);
                startActivity(intent);
                break;
            case R.id.ll_advisory:
                startActivity(new Intent(getActivity(), TechSupportActivity.class));
                break;
            case R.id.ll_new_person_qr:
                // QRShowActivity gets type 1 from this row and type 2 from ll_new_manage_qr.
                Intent intentTow = new Intent(getActivity(), QRShowActivity.class);
                intentTow.putExtra("type", 1);
                startActivity(intentTow);
                break;
            case R.id.ll_new_manage_qr:
                Intent intentOne = new Intent(getActivity(), QRShowActivity.class);
                intentOne.putExtra("type", 2);
                startActivity(intentOne);
                break;
            case R.id.ll_road:
                startActivity(new Intent(getActivity(), GrowUpActivity.class));
                break;
            case R.id.fl_message:
                MessageActivity.start(getActivity());
                break;
            case R.id.ll_logout:
                // The local steps run only after the server logout call reaches onNext. They pass
                // an empty alias to JPush with a no-op callback, reset the stored user info,
                // finish every activity tracked by ActivityManager, and then start LoginActivity.
                subscription.add(AccountApi.getInstance()
                        .logout()
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(PersonalFragment.this) {
                            @Override
                            public void onNext(String resp) {
                                JPushInterface.setAlias(getActivity(), "", (i, s, set) -> {
                                });
                                UserManager.resetUserInfo();
                                ActivityManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));

                            }
                        }));
                break;
            default:
                break;
        }
    }


    /**
     * Uses clear rather than unsubscribe because the fragment's view can be created again, and
     * showData then adds new requests to the same composite.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.clear();
        }
    }

    /**
     * Dismisses the dialog and sets it to null before starting capture, so a later avatar tap can
     * open a fresh dialog.
     */
    @Override
    public void onPhotograph() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
        new CameraHandler(getActivity()).takePhoto();
    }

    /**
     * Same dismiss-and-reset as onPhotograph, then starts picking an existing photo through
     * CameraHandler.
     */
    @Override
    public void onOpenPhoto() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
        new CameraHandler(getActivity()).pickPhoto();
    }

    /**
     * Only dismisses the dialog and resets the field; no photo flow starts.
     */
    @Override
    public void onCancel() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
    }

    /**
     * Handles only RESULT_OK. For request code 4 the Uri held by the CamerImageBean singleton is
     * uploaded. For 5 the returned data Uri is turned into an absolute path by ImagePathUtil and
     * parsed back into a Uri. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    Uri takepath = CamerImageBean.getInstance().getPath();
                    uploadHeadPhoto(takepath);
                    break;
                case 5:
                    // This branch reads data.getData(), so it expects the result to carry an
                    // intent.
                    Uri pickpath = Uri.parse(ImagePathUtil.getImageAbsolutePath(getActivity(), data.getData()));
                    uploadHeadPhoto(pickpath);
                    break;
            }
        }
    }

    /**
     * Compresses the image into a file and sends it, with a fixed description, as two multipart
     * bodies. When the upload succeeds it chains a second call that sets the returned image path
     * as the avatar.
     */
    private void uploadHeadPhoto(Uri path) {
        File avatarFile = FileUtil.compressImageUriToFile(getActivity(), path);

        // If compression gives no existing file, only a toast is shown and no request is made.
        if (avatarFile.exists()) {
            String descriptionString = "hello, this is description speaking";

            RequestBody description = RequestBody.create(
                    MediaType.parse("multipart/form-data"), descriptionString);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);


            subscription.add(MainApi.getInstance()
                    .uploadAvator(requestBody, description)
                    .flatMap(new Func1<BaseResponseBody<String>, Observable<BaseResponseBody<String>>>() {
                        @Override
                        public Observable<BaseResponseBody<String>> call(BaseResponseBody<String> stringBaseResponseBody) {
                            if (stringBaseResponseBody.state.equals("00001")) {
                                try {
                                    String img_src = new JSONObject(stringBaseResponseBody.result).getString("img_src");
                                    if (StringUtil.isValid(img_src)) {
                                        UserInfo info = UserManager.getUserInfo();
                                        info.setHeadimg(img_src);
                                        UserManager.saveUserInfo(info);
                                        return MainApi.getInstance()
                                                .modifyAvator(img_src);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!stringBaseResponseBody.state.equals("00001")) {
                                return Observable.just(stringBaseResponseBody);
                            }
                            return Observable.<BaseResponseBody<String>>error(new IllegalStateException("img_src missing"));
                        }
                    })
                    .map(new HttpResultFunc<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onNext(String resp) {
                            ToastUtil.toToast("修改成功");
                            showData();
                        }
                    }));

        } else {
            ToastUtil.toToast("上传头像失败");
        }

    }


}
