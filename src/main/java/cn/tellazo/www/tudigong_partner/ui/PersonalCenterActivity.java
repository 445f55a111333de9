/*
 * Runs the personal-center screen: it shows the cached user profile, opens the related screens,
 * logs out, and changes the avatar. The profile is reread from UserManager on every resume and
 * after an avatar upload, never fetched here. The avatar change runs in order: request storage and
 * camera permissions, show a ChoiceDialog, take or pick a photo through CameraHandler, receive it
 * in onActivityResult, then compress and upload it. choiceDialog holds the one open dialog and is
 * null otherwise. The logout and upload calls are collected in one CompositeSubscription that
 * onDestroy cancels.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.APKVersionCodeUtils;
import cn.tellazo.www.tudigong_partner.util.CameraUtil;
import cn.tellazo.www.tudigong_partner.util.FileUtil;
import cn.tellazo.www.tudigong_partner.util.ImagePathUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.ChoiceDialog;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;
import cn.tellazo.www.tudigong_partner.widget.camera.CamerImageBean;
import cn.tellazo.www.tudigong_partner.widget.camera.CameraHandler;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PersonalCenterActivity extends BaseActivity implements ChoiceDialog.OnEventClickListener {


    /**
     * Null whenever no dialog is showing; the permission callback relies on this to open only one
     * dialog, and every dialog callback resets it to null.
     */
    private ChoiceDialog choiceDialog;

    /**
     * Created once with the activity; after onDestroy unsubscribes it, RxJava unsubscribes
     * anything added later straight away.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    private CameraUtil cameraUtil;

    private String tempFilePath = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void addTitleType() {
        addCommonTitle(getString(R.string.personal_center), 0, null);
    }

    @Override
    public void init() {
        cameraUtil = new CameraUtil(this);
        tempFilePath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in init lets a name edited on EditNameActivity appear when
        // the user comes back.
        showData();
    }


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_show_name)
    TextView tvShowName;
    @BindView(R.id.civ_avator)
    CircleImageView civAvator;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * The version line is always set; the user fields are filled only for a logged-in user and
     * otherwise keep their previous text.
     */
    private void showData() {
        tvVersion.setText("版本号：" + APKVersionCodeUtils.getVerName(this));

        if (!UserManager.unLogined()) {
            UserInfo userInfo = UserManager.getUserInfo();

            tvName.setText(StringUtil.safeString(userInfo.getName()));
            tvPhone.setText(StringUtil.safeString(userInfo.getPhone()));
            tvAddress.setText(StringUtil.safeString(userInfo.getAddress()));
            tvShowName.setText(StringUtil.safeString(userInfo.getNickname()));
            // Without a valid headimg no image is loaded, so the view keeps whatever it showed
            // before.
            if (StringUtil.isValid(userInfo.getHeadimg())) {
                Picasso.with(this).load(StringUtil.getImageUrl(userInfo.getHeadimg())).into(civAvator);
            }


        } else {
            ToastUtil.toToast("用户异常");
        }


    }


    @Override
    @OnClick({R.id.btn_logout, R.id.civ_avator, R.id.ll_feedback, R.id.ll_withdrawal_info, R.id.ll_contract, R.id.ll_new_person_qr, R.id.ll_new_manage_qr, R.id.ll_edit_name})
    public void onClick(View view) {
        switch (view.getId()) {


            // Both QR entries open QRShowActivity and differ only in the "type" extra: 1 here, 2
            // for the next branch.
            case R.id.ll_new_person_qr:
                Intent intentTow = new Intent(this, QRShowActivity.class);
                intentTow.putExtra("type", 1);
                startActivity(intentTow);
                break;
            case R.id.ll_new_manage_qr:
                Intent intentOne = new Intent(this, QRShowActivity.class);
                intentOne.putExtra("type", 2);
                startActivity(intentOne);
                break;
            case R.id.ll_edit_name:
                Intent intentName = new Intent(this, EditNameActivity.class);
                startActivity(intentName);
                break;
            case R.id.ll_contract:

                Intent intent = new Intent(this, WebViewAgreementActivity.class);
                // Reads the cached user without the login check that showData makes before it uses
                // the record.
                UserInfo userInfo = UserManager.getUserInfo();
                intent.putExtra("flow_id", userInfo.getFlow_id());
                intent.putExtra("signer_id", userInfo.getSigner_id());
                intent.putExtra("isState", false);
                startActivity(intent);
                break;


            case R.id.ll_withdrawal_info:
                startActivity(new Intent(this, WithdrawalActivity.class));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.civ_avator:
                // A new RxPermissions is built on every avatar tap; the dialog opens only after
                // both permissions are granted.
                final RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Permission>() {
                            @Override
                            public void call(Permission permission) {
                                // requestEach emits once per permission, so this runs twice. The
                                // null check shows only one dialog, and only once both
                                // permissions are granted.
                                if (choiceDialog == null
                                        && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        && rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                    choiceDialog = new ChoiceDialog();
                                    choiceDialog.setCancelable(false);
                                    choiceDialog.setOnEventClickListener(PersonalCenterActivity.this);
                                    choiceDialog.show(getFragmentManager(), null);
                                }
                            }
                        });
                break;

            case R.id.btn_logout:

                // The local session is cleared only in onNext, so a failed logout request leaves
                // the user logged in.
                subscription.add(AccountApi.getInstance().logout()
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(this) {
                            @Override
                            public void onNext(String resp) {
                                // Passes an empty alias to JPush and ignores the callback's
                                // result.
                                JPushInterface.setAlias(PersonalCenterActivity.this, "", new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {
                                    }
                                });
                                // Order matters: the cached user is reset before every activity,
                                // this one included, is finished; LoginActivity is then started
                                // from the finishing activity.
                                UserManager.resetUserInfo();
                                ActivityManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                            }
                        }));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any logout or upload still running, so their onNext callbacks never touch a
        // destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPhotograph() {
        // Dismissing and clearing the field lets the next avatar tap build a new dialog.
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
        // The photo comes back through onActivityResult, which uploads it.
        new CameraHandler(this).takePhoto();

    }

    @Override
    public void onOpenPhoto() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
        //打开相册
        new CameraHandler(this).pickPhoto();
    }

    @Override
    public void onCancel() {
        if (choiceDialog != null) {
            choiceDialog.dismiss();
            choiceDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or pick gives no upload and no message.
        if (resultCode == RESULT_OK) {
            Uri takepath, pickpath;
            switch (requestCode) {
                // photo taken with the camera
                case 4:
                    // The camera branch takes its path from the CamerImageBean singleton and never
                    // reads the result intent.
                    takepath = CamerImageBean.getInstance().getPath();
                    uploadHeadPhoto(takepath);
                    break;

                // photo picked from the gallery
                case 5:
                    // The gallery content URI is turned into an absolute file path, then parsed
                    // back into a Uri for the compressor.
                    pickpath = Uri.parse(ImagePathUtil.getImageAbsolutePath(this, data.getData()));
                    uploadHeadPhoto(pickpath);

                    break;
            }
        }
    }

    private void uploadHeadPhoto(Uri path) {

        // Compresses the chosen image into a file; only the existence check below decides whether
        // anything is sent.
        File avatarFile = FileUtil.compressImageUriToFile(this, path);


        if (avatarFile.exists()) {

            String descriptionString = "hello, this is description speaking";
            RequestBody description =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), descriptionString);


            // The image and the description are both sent as multipart/form-data parts.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);


            // The upload response decides the next step. When the state equals "00001", the
            // img_src field is read from the JSON result, the cached user is updated, and the
            // chain switches to modifyAvator. Any other state passes the upload response on
            // unchanged to HttpResultFunc. When the state matches but img_src is invalid or the
            // JSON fails to parse, the chain ends in an error.
            subscription.add(MainApi.getInstance().uploadAvator(requestBody, description).flatMap(new Func1<BaseResponseBody<String>, Observable<BaseResponseBody<String>>>() {
                @Override
                public Observable<BaseResponseBody<String>> call(BaseResponseBody<String> response) {

                    if (response.state.equals("00001")) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String img_src = jsonObject.getString("img_src");
                            if (StringUtil.isValid(img_src)) {


                                // The cached record keeps every field and only takes the new
                                // avatar.
                                UserInfo info = UserManager.getUserInfo();
                                info.setHeadimg(img_src);

                                // The record is reset and then saved again, so the stored copy is
                                // replaced by the edited object.
                                UserManager.resetUserInfo();
                                UserManager.saveUserInfo(info);

                                // HttpResultFunc later unwraps this call's response, not the
                                // upload's, so the success toast depends on the second request.
                                return MainApi.getInstance().modifyAvator(img_src);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // This check repeats the first one, so a matching state whose parsing failed
                    // falls through to the error below.
                    if (!response.state.equals("00001")) {
                        return Observable.just(response);
                    }
                    // This error reaches PreHandlerSubscriber's error handling, not onNext, so no
                    // success toast appears.
                    return Observable.<BaseResponseBody<String>>error(new IllegalStateException("img_src missing"));
                }
            }).map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(PersonalCenterActivity.this) {
                        @Override
                        public void onNext(String resp) {
                            // showData rereads the cache, which now holds the new headimg, so the
                            // avatar reloads from the new URL.
                            ToastUtil.toToast("修改成功");
                            showData();
                        }
                    }));

        } else {
            // Shown when the compressed file is missing; no request is sent in that case.
            ToastUtil.toToast("上传头像失败");
        }
    }


}
