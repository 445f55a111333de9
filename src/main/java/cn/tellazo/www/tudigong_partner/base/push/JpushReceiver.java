/*
 * Handles JPush broadcasts. An opened notification's JSON extra picks which screen to start, and a
 * received notification is only logged.
 */
package cn.tellazo.www.tudigong_partner.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.tellazo.www.tudigong_partner.ui.BillRecordActivity;
import cn.tellazo.www.tudigong_partner.ui.aftersale.AfterSaleListActivity;
import cn.tellazo.www.tudigong_partner.ui.newest.MainNewActivity;
import cn.tellazo.www.tudigong_partner.ui.order_manager.OrderManagerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

    private static final String TAG = "JpushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            if (bundle != null) {
                String info = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "JPush-onReceive: 用户点击了通知：" + info);

                try {
                    // An exception anywhere in this block, such as from text that cannot be
                    // parsed, is swallowed by the empty catch, and no screen opens.
                    JSONObject jsonObject = JSON.parseObject(info);
                    String type = jsonObject.getString("type");
                    // getIntValue yields 0 when is_success is absent, which sends an after-sale
                    // message to the after-sale list.
                    int isSuccess = jsonObject.getIntValue("is_success");
                    // This is the target for unknown or missing types; for example, type "foo"
                    // opens the main screen.
                    Intent intentUse = new Intent(context, MainNewActivity.class);
                    if ("order".equals(type)) {
                        intentUse = new Intent(context, OrderManagerActivity.class);
                    } else if ("withdraw".equals(type)) {
                        intentUse = new Intent(context, BillRecordActivity.class);
                    } else if ("after".equals(type)) {
                        // A successful after-sale case (is_success 1) shows the bill record
                        // instead.
                        if (isSuccess == 1) {
                            intentUse = new Intent(context, BillRecordActivity.class);
                        } else {
                            intentUse = new Intent(context, AfterSaleListActivity.class);
                        }
                    }
                    // A receiver's context is not an Activity, so starting one from here needs the
                    // new-task flag.
                    intentUse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentUse);
                } catch (Exception e) {

                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "JPush-onReceive: 用户接收到了通知");
        }
    }
}
