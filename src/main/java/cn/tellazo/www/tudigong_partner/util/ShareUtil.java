package cn.tellazo.www.tudigong_partner.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.TellazoApplication;

/**
 * Shares web pages and images to WeChat (a friend or Moments) through the WeChat open SDK, and
 * copies links. Without WeChat on the phone the user is told so and nothing is sent.
 */
public class ShareUtil {
    private static final int THUMB_SIZE = 150;
    private static final int TEXT_LIMIT = 100;
    private static ShareUtil instance;
    private final IWXAPI api;

    private ShareUtil() {
        String appId = TellazoApplication.getContext().getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(TellazoApplication.getContext(), appId, true);
        api.registerApp(appId);
    }

    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * A web page to a WeChat friend.
     */
    public void sendMessage(String title, String description, String url, String imageUrl) {
        sendWebPage(title, description, url, imageUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * A web page to WeChat Moments.
     */
    public void sendCircleFriends(String title, String description, String url, String imageUrl) {
        sendWebPage(title, description, url, imageUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * A local image: scene 1 to a friend, 2 to Moments.
     */
    public void shareImage(String localImagePath, int scene) {
        if (!checkWeChat()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
        if (bitmap == null) {
            ToastUtil.toToast("图片不存在");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        send(message, scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    public void copyLink(String url) {
        ClipboardManager clipboard = (ClipboardManager) TellazoApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", StringUtil.safeString(url)));
        ToastUtil.toToast("复制成功");
    }

    /**
     * The thumbnail (the image at imageUrl, joined to the image host) is fetched off the main
     * thread; without one the page goes out with no thumbnail.
     */
    private void sendWebPage(final String title, final String description, final String url, final String imageUrl, final int scene) {
        if (!checkWeChat()) {
            return;
        }
        new Thread(() -> {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = cut(title);
            message.description = cut(description);
            if (StringUtil.isValid(imageUrl)) {
                try (InputStream in = new URL(StringUtil.getImageUrl(imageUrl)).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        message.thumbData = thumb(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            send(message, scene);
        }).start();
    }

    private boolean checkWeChat() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.toToast("您还未安装微信客户端");
            return false;
        }
        return true;
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private static String cut(String text) {
        String value = StringUtil.safeString(text);
        return value.length() > TEXT_LIMIT ? value.substring(0, TEXT_LIMIT) : value;
    }

    /**
     * At most 150 px a side as a JPEG, well under WeChat's 64 KB thumbnail limit.
     */
    private static byte[] thumb(Bitmap bitmap) {
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
