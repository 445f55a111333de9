/*
 * Shows one of two QR code images, picked by the "type" intent extra and fetched from AccountApi,
 * and lets the user save the shown image to the system gallery. init sets the title and texts and
 * starts the matching request. The "qrcode" field of the JSON response is loaded into ivQr with
 * Picasso, and an empty field clears isPicture, which blocks saving. Saving takes the bitmap out
 * of the ImageView, inserts it through MediaStore and shows a toast with the result. onDestroy
 * cancels the request if it is still running.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QRShowActivity extends BaseActivity {
    @BindView(R.id.iv_qr)
    ImageView ivQr;

    @BindView(R.id.tv_text_one)
    TextView tvTextOne;
    @BindView(R.id.tv_text_tow)
    TextView tvTextTow;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Starts true, so saving is allowed before any response arrives. It stays true if the request
     * fails or the JSON can't be parsed; only an empty "qrcode" value sets it false.
     */
    private boolean isPicture = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrshow;
    }

    @Override
    public void addTitleType() {

    }

    /**
     * Subscription of whichever QR request init started.
     */
    Subscription subscription;

    @Override
    public void init() {
        // A missing extra defaults to 1 and takes this branch; any other value, e.g. 2, takes the
        // else branch.
        if (getIntent().getIntExtra("type", 1) == 1) {
            addCommonTitle("新人培训群二维码", 0, null);

            tvTextOne.setText("赶紧加入新人培训群吧！");
            tvTextTow.setText("土地公新人培训群！");


            // The loading dialog opens in onStart and closes in onCompleted. onError is not
            // overridden here, so closing it on failure is left to PreHandlerSubscriber.
            subscription = AccountApi.getInstance()
                    .getQrcode()
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(String resp) {
                            try {
                                // getString throws JSONException when "qrcode" is absent; it is
                                // caught and printed, and isPicture keeps its value.
                                String image = new JSONObject(resp).getString("qrcode");
                                if (!TextUtils.isEmpty(image)) {
                                    Picasso.with(QRShowActivity.this).load(StringUtil.getImageUrl(image)).error(R.mipmap.pic_home_manager).into(ivQr);
                                } else {
                                    isPicture = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else {
            addCommonTitle("市场管理员二维码", 0, null);
            tvTextOne.setText("快去添加市场管理员的微信吧 记得备注你的名字和所在小区哦！");

            // Same flow as the first branch, but against getHeadMarketingQrcode, and only the
            // first text view is set.
            subscription = AccountApi.getInstance()
                    .getHeadMarketingQrcode()
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(String resp) {
                            try {
                                String image = new JSONObject(resp).getString("qrcode");
                                if (!TextUtils.isEmpty(image)) {
                                    Picasso.with(QRShowActivity.this).load(StringUtil.getImageUrl(image)).error(R.mipmap.pic_home_manager).into(ivQr);
                                } else {
                                    isPicture = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the save click handler to this activity.
        ButterKnife.bind(this);

    }

    /**
     * 保存图片到图库
     */
    private void SaveImageToSysAlbum(ImageView iv) {
        // The outer catch also covers a ClassCastException when the drawable is not a
        // BitmapDrawable, which shows the general failure toast.
        try {
            // Saves only when the external storage state is MEDIA_MOUNTED; otherwise it shows the
            // failure toast.
            if (ExistSDCard()) {

                BitmapDrawable bmpDrawable = (BitmapDrawable) iv.getDrawable();
                if (bmpDrawable == null) {
                    ToastUtil.toToast("获取图片失败！");
                    return;
                }
                Bitmap bmp = bmpDrawable.getBitmap();

                if (bmp != null) {
                    try {
                        ContentResolver cr = getContentResolver();
                        // The title is the current time in milliseconds and the description is
                        // empty; insertImage returns null on failure, and that picks the failure
                        // toast.
                        String insertedUrl = MediaStore.Images.Media.insertImage(cr, bmp, String.valueOf(System.currentTimeMillis()), "");
                        ToastUtil.toToast(insertedUrl != null ? "保存成功" : "保存失败");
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
            // Runs on every path that doesn't throw, including the failure toasts. It asks the
            // media scanner to scan the external storage root.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            ToastUtil.toToast("图片操作失败！");
            e.printStackTrace();
        }
    }

    /**
     * 判断SD卡是否存在
     */
    private boolean ExistSDCard() {
        // Any state other than MEDIA_MOUNTED, e.g. a read-only mount, returns false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        // Blocks saving after a response with an empty QR image and shows a toast instead.
        if (!isPicture) {
            ToastUtil.toToast("没图片，不能保存！");
            return;
        }
        SaveImageToSysAlbum(ivQr);
    }
}
