/*
 * Collects a partner's bank and identity details, checks them, uploads both identity card photos,
 * has the server verify the holder data, and then opens either contract signing or password setup.
 * On start, init posts a message to mHandler, which starts one background thread that reads
 * BankName.json into bankList; the confirm handler uses that list to accept only known bank names.
 * Picking a photo first requests permissions and then opens the Matisse picker; the result for
 * request code 1 is the front side, which is also sent for OCR to fill in the ID number. Confirm
 * runs a strict chain in which each step starts only from the success callback of the one before:
 * uploadPic sends the front, then the back, then checkUpload runs, then setInitializeBank. The
 * flowId that setInitializeBank stores is read again by judgment in every onResume, which moves on
 * to password setup once the flow reports status 2.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.api.BankApi;
import cn.tellazo.www.tudigong_partner.api.IdCardApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.BankEntity;
import cn.tellazo.www.tudigong_partner.entity.BankNameEntity;
import cn.tellazo.www.tudigong_partner.entity.ChekFourEntity;
import cn.tellazo.www.tudigong_partner.entity.IdCardEntity;
import cn.tellazo.www.tudigong_partner.entity.JsonBean;
import cn.tellazo.www.tudigong_partner.entity.ResultDataEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.MyAutoCompleteTvAdapter;
import cn.tellazo.www.tudigong_partner.util.ButtonUtil;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;
import cn.tellazo.www.tudigong_partner.util.GetJsonDataUtil;
import cn.tellazo.www.tudigong_partner.util.RegexUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.qiniu.QiniuUpload;
import cn.tellazo.www.tudigong_partner.util.qiniu.UploadHelper;

import com.google.gson.Gson;
import com.interjoy.jardemo.PicUtils;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/*
完善资料
 */
public class ImproveInformationActivity extends BaseActivity {

    /**
     * The views below are bound by ButterKnife.bind(this) in onCreate and are null before that
     * call.
     */
    @BindView(R.id.et_apply_user_name)
    EditText etApplyName;
    @BindView(R.id.et_apply_bank)
    EditText etApplyBank;
    @BindView(R.id.et_apply_bank_id)
    EditText etApplyBankId;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.et_apply_id_card)
    EditText etApplyIdCard;
    @BindView(R.id.ll_positive)
    LinearLayout llPositive;
    @BindView(R.id.ll_rebel)
    LinearLayout llRebel;
    @BindView(R.id.iv_positive)
    ImageView ivPositive;
    @BindView(R.id.iv_rebel)
    ImageView ivRebel;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;

    /**
     * Static, so it is shared by every instance of this activity; parseData appends one entry per
     * bank, and nothing shown here clears it.
     */
    public static List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Every request this screen starts is added here, so that onDestroy can cancel all of them at
     * once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();//统一订阅处理不需要用的Observable
    private MyAutoCompleteTvAdapter mAutoCompleteTvAdapter;//当前数据适配器
    /**
     * Set from the picker result for request code 1; confirm refuses to continue while it is null
     * or empty, and uploadPic reads element 0.
     */
    private List<String> oneImage;//正面图片路径
    private List<String> towImage;//反面图片路径
    /**
     * These hold the keys returned by the front and back uploads; checkUpload does nothing until
     * both are non-empty, and a failed check resets both to empty.
     */
    private String idcard_src_front = "";//正面图片
    private String idcard_src_back = "";//反面图片
    private String phone = "";//手机号
    private String bankName = "";//银行名称
    private String bankId = "";//银行卡号
    private String userName = "";//用户名
    private String userId = "";//身份证号
    /**
     * JPEG copy made by PicUtils.ImgToJPG on API levels above 19; uploadPic falls back to the raw
     * picker path when this is empty.
     */
    private String imageOnePath;
    private String imageTowPath;
    /**
     * parseData adds to this list on the worker thread, while the confirm check calls contains on
     * the main thread, so the list is wrapped as synchronized.
     */
    private List<String> bankList = Collections.synchronizedList(new ArrayList<>());
    /**
     * The worker thread posts these codes to mHandler; handleMessage acts on MSG_LOAD_DATA and
     * MSG_LOAD_SUCCESS and has no case for MSG_LOAD_FAILED.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Created at most once per activity instance, by the MSG_LOAD_DATA case.
     */
    private Thread thread;
    /**
     * Static, so once the success message has been handled it stays true for later instances of
     * this screen as well.
     */
    private static boolean isLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_improve_information;
    }

    /**
     * Inflates the shared title bar; its back icon sends the user to LoginActivity and finishes
     * this screen, the same as the hardware back key in onKeyDown.
     */
    @Override
    public void addTitleType() {
        AutoLinearLayout autoLinearLayout = (AutoLinearLayout) CustomTitleUtils.init(this,
                R.layout.commom_title_normal);
        mToolBar = (Toolbar) autoLinearLayout.findViewById(R.id.toolbar);
        autoLinearLayout.findViewById(R.id.iv_onback).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        TextView title = (TextView) mToolBar.findViewById(R.id.tv_title);
        title.setText("完善信息");
    }

    /**
     * Starts the bank list load, fills the holder name and phone from the stored user, and hooks
     * the card number field so that leaving it looks up the issuing bank.
     */
    @Override
    public void init() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            etApplyName.setText(userInfo.getName());
            etBankPhone.setText(userInfo.getPhone());
            etApplyName.setOnFocusChangeListener((v, hasFocus) -> {
            });
        }
        //禁止输入空格
        setEditTextInhibitInputSpace(etApplyBankId);
        etApplyBankId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup fires only when focus leaves the field, so typing does not send one
                // request per keystroke; a blank number sends no request at all.
                if (!hasFocus) {//获输入信息
                    String bankId = etApplyBankId.getText().toString().trim();
                    if (TextUtils.isEmpty(bankId)) {
                        return;
                    }
                    // Results are delivered on the main thread because onNext writes to
                    // etApplyBank.
                    subscription.add(BankApi.getInstance().getBankInfo("YOUR_BANK_API_KEY",
                            bankId).observeOn(AndroidSchedulers.mainThread()).subscribe
                            (new PreHandlerSubscriber<BankEntity>(ImproveInformationActivity.this) {
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(BankEntity resp) {
                                    // An error_code of 0 with a result puts the bank name into
                                    // etApplyBank and moves the cursor to its end; any other
                                    // response shows the server's reason. The filled-in name must
                                    // still match an entry of bankList when confirm is pressed.
                                    if (resp.getError_code() == 0 && resp.getResult() != null) {
                                        String content = resp.getResult().getBank();
                                        etApplyBank.setText(content);
                                        etApplyBank.setSelection(content.length());//设置光标位置
                                    } else {
                                        ToastUtil.toToast(resp.getReason());
                                    }
                                }
                            }));
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(() -> {
                            //子线程中解析银行数据
                            initJsonData();
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }
        }
    };

    /**
     * Also runs when the user comes back from the contract web page; judgment then checks the
     * contract flow with the flowId that setInitializeBank stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();
        judgment();//资料完善后跳转页面
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoadingDialog();
    }

    /**
     * super.onCreate runs first, so the content view exists before ButterKnife binds the annotated
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Cancels all pending requests, so their callbacks no longer reach this activity's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The two photo frames open the picker with request code 1 (front) or 2 (back);
     * onActivityResult uses that code to decide which side it received.
     */
    @OnClick({R.id.fl_positive, R.id.fl_rebel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_positive://选择身份证正面
                openImageSelect(1);
                break;
            case R.id.fl_rebel://选择身份证反面
                openImageSelect(2);
                break;
            case R.id.btn_confirm:
                // Ignores a second tap that comes too soon, so two upload chains cannot start at
                // once.
                if (ButtonUtil.isFastDoubleClick()) return;
                phone = etBankPhone.getText().toString().trim();
                bankName = etApplyBank.getText().toString().trim();
                bankId = etApplyBankId.getText().toString().trim();
                userName = etApplyName.getText().toString().trim();
                userId = etApplyIdCard.getText().toString().trim();

                // Checks run in a fixed order and stop at the first failure with a toast. The bank
                // name must equal an entry of bankList exactly, so text that matches only part of
                // an entry is rejected; until the background parse has filled bankList, every name
                // is rejected.
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.toToast("请选择开户银行");
                    return;
                }
                if (!bankList.contains(bankName)) {
                    ToastUtil.toToast("请输入完整的银行名称");
                    return;
                }
                if (TextUtils.isEmpty(bankId)) {
                    ToastUtil.toToast("请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.toToast("请输入持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.toToast("请输入预留手机号");
                    return;
                }
                if (!RegexUtils.isMobile(phone)) {
                    ToastUtil.toToast("请输入正确格式手机号");//手机号验证
                    return;
                }
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.toToast("请输入身份证号码");
                    return;
                }
                // Both photo lists must hold at least one path, because uploadPic reads element 0
                // of each without checking.
                if (oneImage == null || oneImage.size() == 0) {
                    ToastUtil.toToast("请上传身份证正面图片");
                    return;
                }
                if (towImage == null || towImage.size() == 0) {
                    ToastUtil.toToast("请上传身份证反面图片");
                    return;
                }
                // When a stored user exists, the trimmed holder name must equal that user's name
                // exactly; when there is no stored user, this check is skipped.
                UserInfo userInfo = UserManager.getUserInfo();
                if (userInfo != null) {
                    String realName = userInfo.getName();
                    if (!userName.equals(realName)) {
                        ToastUtil.toToast("当前用户和身份证名字不一致，请确认后再输入");
                        return;
                    }
                }

                // Starts the upload chain; checkUpload and setInitializeBank later read the field
                // values captured just above.
                uploadPic();
                break;
        }
    }

    /**
     * Both are set from the setInitializeBank response; a non-empty flowId is what lets judgment
     * query the flow status in onResume.
     */
    private String signerId;
    private String flowId;//跳转至合同页面

    //开始提交身份和银行信息   然后跳转合同
    private void setInitializeBank() {
        Map<String, String> map = new HashMap<>();
        map.put("idcard_src_front", idcard_src_front);
        map.put("idcard_src_back", idcard_src_back);
        map.put("phone", phone);
        map.put("bank_name", bankName);
        map.put("bank_num", bankId);
        map.put("name", userName);
        map.put("idcard", userId);
        subscription.add(AccountApi.getInstance().
                setInitializeBank(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                PreHandlerSubscriber<ResultDataEntity>(this) {

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   dismissLoadingDialog();
                               }

                               @Override
                               public void onNext(ResultDataEntity resp) {
                                   // When the response or its result is missing, the message is
                                   // shown only if the response itself is non-null.
                                   if (resp != null && resp.getResult() != null) {
                                       ResultDataEntity.ResultBean bean = resp.getResult();
                                       flowId = bean.getFlow_id();
                                       signerId = bean.getSigner_id();
                                       if (TextUtils.isEmpty(flowId)) {
                                           ToastUtil.toToast(resp.getMessage());
                                           dismissLoadingDialog();
                                           return;
                                       }
                                       if (TextUtils.isEmpty(signerId)) {
                                           ToastUtil.toToast(resp.getMessage());
                                           dismissLoadingDialog();
                                           return;
                                       }
                                       UserInfo userInfo = UserManager.getUserInfo();
                                       if (userInfo.getIs_contract() == 0) {
                                           //开启合同
                                           Intent intent = new Intent(ImproveInformationActivity.this,
                                                   WebViewAgreementActivity.class);
                                           intent.putExtra("flow_id", flowId);
                                           intent.putExtra("signer_id", signerId);
                                           intent.putExtra("isState", true);
                                           startActivity(intent);
                                       } else {//跳转设置密码
                                           Intent intent = new Intent(ImproveInformationActivity.this, UpdatePasswordActivity.class);
                                           startActivity(intent);
                                       }
                                   } else {
                                       if (resp != null) {
                                           ToastUtil.toToast(resp.getMessage());
                                       }
                                   }
                               }

                           }
        ));
    }

    //判断是否调用相册还是相机
    private void openImageSelect(int PermissionType) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions combines both permissions into one Boolean, which is true only when
        // storage and camera are both granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Subscriber<Boolean>() {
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
                            // Single-image picker with a camera option; photos it takes are saved
                            // through the file provider with the given authority, and forResult
                            // passes PermissionType back to onActivityResult.
                            Matisse.from(ImproveInformationActivity.this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "cn.tellazo.www.tudigong_partner.provider.download"))
                                    .countable(true)
                                    .maxSelectable(1)
                                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new PicassoEngine())
                                    .forResult(PermissionType);
                        } else {
                            ToastUtil.toToast("请到设置开启读写权限");
                        }
                    }
                });

    }

    //禁止EditText输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Each side's path list is replaced only when the result is RESULT_OK; a cancelled pick leaves
     * the earlier selection in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            oneImage = Matisse.obtainPathResult(data);
            if (oneImage != null && oneImage.size() > 0) {
                llPositive.setVisibility(View.GONE);
                String mPicturePath = oneImage.get(0);
                // Above API 19 the picked image is converted to a JPEG copy, which is both shown
                // and later uploaded; at 19 or below the original path is shown and used.
                if (Build.VERSION.SDK_INT > 19) {
                    imageOnePath = PicUtils.ImgToJPG(mPicturePath);
                    Picasso.with(ImproveInformationActivity.this).load(new File(imageOnePath))
                            .into(ivPositive);
                } else {
                    Picasso.with(ImproveInformationActivity.this).load(mPicturePath)
                            .into(ivPositive);
                }
                // OCR runs only for the front side and reads the original picker path, not the
                // JPEG copy.
                Identification(mPicturePath);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            towImage = Matisse.obtainPathResult(data);
            if (towImage != null && towImage.size() > 0) {
                llRebel.setVisibility(View.GONE);
                String mPicturePath = towImage.get(0);
                if (Build.VERSION.SDK_INT > 19) {
                    imageTowPath = PicUtils.ImgToJPG(mPicturePath);
                    Picasso.with(ImproveInformationActivity.this).load(new File(imageTowPath))
                            .into(ivRebel);
                } else {
                    Picasso.with(ImproveInformationActivity.this).load(mPicturePath)
                            .into(ivRebel);
                }
            }
        }
    }

    //OCR识别身份证正面  自动填充用户身份证号码
    private void Identification(String image) {
        Map<String, Object> map = new HashMap<>();
        map.put("image", "data:image/jpeg;base64," + imageToBase64(image));
        subscription.add(IdCardApi.getInstance().getIdCardInfo(map)
                .map(IdCardEntity -> IdCardEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IdCardEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IdCardEntity resp) {
                        if (resp != null && resp.getResult() != null
                                && !TextUtils.isEmpty(resp.getResult().getCode())) {
                            etApplyIdCard.setText(resp.getResult().getCode());
                            ToastUtil.toToast("身份证识别成功！");
                        }
                    }
                }));
    }

    //上传身份证图片到七牛
    private void uploadPic() {
        showLoadingDialog();
        subscription.add(Observable.just(oneImage.get(0)).subscribe(uri -> new UploadHelper().uploadQiniuPic(new QiniuUpload
                .UploadListener() {
                                                                                                                 @Override
                                                                                                                 public void onSucess(String
                                                                                                                                              filepath, String key) {//上传成功回调
                                                                                                                     // The front key is stored before the back upload
                                                                                                                     // starts, so checkUpload sees both keys once the
                                                                                                                     // back succeeds.
                                                                                                                     idcard_src_front = key;
                                                                                                                     subscription.add(Observable.just(towImage.get(0)).subscribe(uri1 ->
                                                                                                                             new UploadHelper()
                                                                                                                                     .uploadQiniuPic
                                                                                                                                             (new QiniuUpload
                                                                                                                                             .UploadListener() {
                                                                                                                                                 @Override
                                                                                                                                                 public void onSucess
                                                                                                                                                         (String
                                                                                                                                                                  filepath, String key) {
                                                                                                                                                     idcard_src_back = key;
                                                                                                                                                     checkUpload();
                                                                                                                                                 }

                                                                                                                                                 @Override
                                                                                                                                                 public void onUpload(double percent) {

                                                                                                                                                 }

                                                                                                                                                 @Override
                                                                                                                                                 public void onError(String string) {
                                                                                                                                                     dismissLoadingDialog();
                                                                                                                                                     ToastUtil.toToast(string);
                                                                                                                                                 }
                                                                                                                                             }, TextUtils.isEmpty
                                                                                                                                     (imageTowPath) ?
                                                                                                                                     towImage.get(0) :
                                                                                                                                     imageTowPath)));
                                                                                                                 }

                                                                                                                 @Override
                                                                                                                 public void onUpload(double percent) {

                                                                                                                 }

                                                                                                                 @Override
                                                                                                                 public void onError(String string) {
                                                                                                                     dismissLoadingDialog();
                                                                                                                     ToastUtil.toToast(string);
                                                                                                                 }
                                                                                                             }, TextUtils.isEmpty(imageOnePath) ?
                oneImage.get(0) : imageOnePath)));
    }

    /**
     * Runs only when both upload keys are present. It sends the name, ID number, card number and
     * phone to checkFour. On a pass, setInitializeBank takes over and the loading dialog stays
     * open; on a failure, both keys are cleared, so another full upload is needed before the check
     * can run again.
     */
    private void checkUpload() {
        if (!TextUtils.isEmpty(idcard_src_front) && !TextUtils.isEmpty(idcard_src_back)) {
            Map<String, Object> checkMaps = new HashMap<>();
            checkMaps.put("name", userName);
            checkMaps.put("idno", userId);
            checkMaps.put("cardno", bankId);
            checkMaps.put("mobile", phone);
            subscription.add(AccountApi.getInstance().checkFour(checkMaps)
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<ChekFourEntity>(ImproveInformationActivity.this) {

                        @Override
                        public void onNext(ChekFourEntity chekFourEntity) {
                            if (chekFourEntity.isPass()) {
                                setInitializeBank();
                            } else {
                                dismissLoadingDialog();
                                ToastUtil.toToast("验证失败！");
                                idcard_src_front = "";
                                idcard_src_back = "";
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissLoadingDialog();
                        }
                    }));
        }
    }

    //图片转base64
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            result = Base64.encodeToString(data, Base64.NO_WRAP); // 对数据进行 Base64 编码
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    //Gosn解析本地Json文件   银行数据
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "BankName.json");
        parseData(JsonData);//用Gson 转成实体
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses each array element into a BankNameEntity and appends its text to both options1Items
     * and bankList. An exception stops the loop, keeps the entries already added and posts
     * MSG_LOAD_FAILED.
     */
    public ArrayList<BankNameEntity> parseData(String result) {
        ArrayList<BankNameEntity> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                BankNameEntity entity = gson.fromJson(data.optJSONObject(i).toString(), BankNameEntity.class);
                options1Items.add(new JsonBean(entity.getText()));
                bankList.add(entity.getText());
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Only the first back key event, with repeat count 0, is consumed: it opens LoginActivity and
     * finishes this screen. Repeats from a held key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //判断状态
    private void judgment() {
        if (TextUtils.isEmpty(flowId)) {
            return;
        }
        subscription.add(AccountApi.getInstance().getFlow(flowId)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(ImproveInformationActivity.this) {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String resp) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            int type = jsonObject.getInt("flowStatus");
                            if (type == 2) {
                                UserInfo userInfo = UserManager.getUserInfo();
                                userInfo.setIs_contract(1);
                                userInfo.setFlow_id(flowId);
                                userInfo.setSigner_id(signerId);
                                Intent intent = new Intent(ImproveInformationActivity.this, UpdatePasswordActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
