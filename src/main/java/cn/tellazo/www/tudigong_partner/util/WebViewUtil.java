package cn.tellazo.www.tudigong_partner.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * Settings for the detail pages: scripts and DOM storage on, the page fitted to the screen
     * width, no zoom, UTF-8 text.
     */
    public static void setSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
