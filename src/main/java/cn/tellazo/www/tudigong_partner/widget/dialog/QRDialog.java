/*
 * Centred dialog that shows a QR code image requested through AccountApi, choosing one of two
 * requests by type. onCreate sets the layout, sizes the window to four fifths of the screen width,
 * hooks up the listed click ids and starts the request. The JSON result is loaded into an
 * ImageView with Picasso. The request is held in subscription; detaching cancels and clears it, so
 * a later attach can start it again.
 */
package cn.tellazo.www.tudigong_partner.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QRDialog extends Dialog implements View.OnClickListener {
    private int[] listenedItem;
    private OnCenterItemClickListener listener;
    private Context context;
    private int layoutResID;
    /**
     * 1 selects the getQrcode request and iv_qr_one. Any other value selects
     * getHeadMarketingQrcode, iv_qr_tow and tv_name.
     */
    private int type;
    private ImageView imageView;
    /**
     * Non-null while a request belongs to this dialog. onDetachedFromWindow cancels and nulls it,
     * and onAttachedToWindow treats null as the sign to fetch again.
     */
    Subscription subscription;

    public QRDialog(Context context, int layoutResID, int[] listenedItem, int type) {
        super(context, R.style.NormalDialogStyleTow);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItem = listenedItem;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        // context must be an Activity here and a BaseView in setData, or the casts throw
        // ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (display.getWidth() * 4 / 5);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        for (int id : listenedItem) {
            findViewById(id).setOnClickListener(this);
        }
        setData();
    }

    private void setData() {
        if (type == 1) {
            imageView = findViewById(R.id.iv_qr_one);
            subscription = AccountApi.getInstance()
                    .getQrcode()
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>((BaseView) context) {
                        @Override
                        public void onNext(String resp) {
                            try {
                                // getString throws JSONException when qrcode is absent, and the
                                // catch only prints it, so the image stays unchanged.
                                String image = new JSONObject(resp).getString("qrcode");
                                // An empty code skips loading, so the layout's own drawable stays.
                                // A failed load shows the pic_home_manager image instead.
                                if(!TextUtils.isEmpty(image)) {
                                    Picasso.with(context).load(StringUtil.getImageUrl(image)).error(R.mipmap.pic_home_manager).into(imageView);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            imageView = findViewById(R.id.iv_qr_tow);
            subscription = AccountApi.getInstance()
                    .getHeadMarketingQrcode()
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>((BaseView) context) {
                        @Override
                        public void onNext(String resp) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp);
                                // Both keys must be present: a missing qrcode or name throws
                                // before either the image or the name is set.
                                String image = jsonObject.getString("qrcode");
                                String name = jsonObject.getString("name");
                                if(!TextUtils.isEmpty(image)) {
                                    Picasso.with(context).load(StringUtil.getImageUrl(image)).error(R.mipmap.pic_home_manager).into(imageView);
                                }
                                // tv_name is looked up only in this branch, so only the layout for
                                // a type other than 1 needs it.
                                TextView tvName = findViewById(R.id.tv_name);
                                tvName.setText(name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the request again if it was cancelled when the window was last removed.
        if (subscription == null) {
            setData();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only a still-active subscription is cancelled and cleared. One that already reports
        // itself unsubscribed stays set, and the next attach then makes no new request.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // imageView is passed along so the listener can use whatever QR image was loaded, even
        // though the dialog is being dismissed.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, v, imageView);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(QRDialog dialog, View view, ImageView imageView);
    }
}
