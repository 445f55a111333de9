/*
 * Shows one order's details, fetched by its order number, and lets the user confirm pickup or add
 * a remark. init reads the order number and list position from the launching Intent and requests
 * the details. The response is parsed into OrderInfoBean and drawn by showData, which also sets
 * the confirm button's label and whether it is enabled. The remark and confirm actions each post
 * to MainApi behind a progress dialog, and a successful confirmation broadcasts UPDATE_ORDER_STATE
 * with the position and closes the screen. Every request goes into one CompositeSubscription,
 * which onDestroy unsubscribes.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.OrderInfoBean;
import cn.tellazo.www.tudigong_partner.ui.adapter.GoodsAdapter;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.DKLinearLayoutManager;
import cn.tellazo.www.tudigong_partner.widget.DkRecyclerView;

import com.alibaba.fastjson.JSON;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Set in init from the "order_num" extra and sent with every request in this class; it is null
     * if the extra is absent.
     */
    String order_num;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    /**
     * List position from the "position" extra, defaulting to 0; it is only sent back in the
     * confirmation broadcast.
     */
    int position;
    @BindView(R.id.recyclerview)
    DkRecyclerView recyclerview;

    GoodsAdapter adapter;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * Holds the detail, remark and confirm requests so that onDestroy can cancel them together,
     * which stops callbacks from touching the views of a destroyed activity.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    @BindView(R.id.tv_remark_time)
    TextView tvRemarkTime;
    /**
     * Reassigned each time the remark dialog opens; that dialog's cancel and confirm listeners
     * dismiss whichever instance this field holds when they run.
     */
    private AlertDialog remarkDialog;
    /**
     * Action of the local broadcast sent after a pickup is confirmed; the Intent carries
     * "position".
     */
    public static final String UPDATE_ORDER_STATE = "cn.tellazo.order.update";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("订单详情", 0, null);
    }

    @Override
    public void init() {
        // The remark box only displays text; new remarks are entered through the dialog that
        // bt_remark opens.
        etRemark.setEnabled(false);
        Intent intent = getIntent();
        order_num = intent.getStringExtra("order_num");
        position = intent.getIntExtra("position", 0);
        recyclerview.setLayoutManager(new DKLinearLayoutManager(this));
        adapter = new GoodsAdapter();
        recyclerview.setAdapter(adapter);
        // HttpResultFunc turns the raw response into a string before it reaches the main thread,
        // where onNext parses and shows it.
        Subscription subscription = MainApi.getInstance().getOrderDetail(order_num)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        OrderInfoBean orderInfoBean = null;
                        try {
                            orderInfoBean = JSON.parseObject(resp, OrderInfoBean.class);
                        } finally {
                            showData(orderInfoBean);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Fills the views from a parsed order and sets the confirm button; a null bean changes
     * nothing.
     */
    private void showData(OrderInfoBean orderInfoBean) {
        if (orderInfoBean != null) {
            tvOrderNumber.setText(StringUtil.safeString(orderInfoBean.order_num));
            // pay_time is in seconds, and multiplying by 1000 gives milliseconds, so "1500000000"
            // becomes 1500000000000 before formatting.
            tvDate.setText(TimeUtil.getDateYMDHMS(Long.parseLong(orderInfoBean.pay_time) * 1000));
            try {
                // If parsing or formatting money fails, tvMoney keeps its old text and the rest of
                // the fill still runs.
                String money = ParseUtil.df.format(Float.valueOf(orderInfoBean.money));
                tvMoney.setText(StringUtil.safeString(money) + "元");
            } catch (Exception e) {

            }
            tvPhone.setText(StringUtil.safeString(orderInfoBean.phone));
            tvNickname.setText(StringUtil.safeString(orderInfoBean.nickname));
            adapter.bind(orderInfoBean.list);
            // Finished orders get fixed labels: the two review states read as picked up ("已提货")
            // and an empty type reads as returned ("已退货"). setEnabled below also disables the
            // button for these types.
            if (orderInfoBean.type.equals("待评价") || orderInfoBean.type.equals("已评价")) {
                btnConfirm.setText("已提货");
                btnConfirm.setClickable(false);
            } else if (orderInfoBean.type.equals("")) {
                btnConfirm.setText("已退货");
                btnConfirm.setClickable(false);
            }
            // Each remaining state sets its own label; a type that matches no case keeps the label
            // from the branch above or from the layout.
            switch (orderInfoBean.type) {
                case "待提货":
                    btnConfirm.setText("确认收货");
                    break;
                case "已退款":
                    btnConfirm.setText("已退款");
                    break;
                case "待退款":
                    btnConfirm.setText("待退款");
                    break;
                case "已退货":
                    btnConfirm.setText("已退货");
                    break;
            }
            //只有待提货类型的可以点击
            btnConfirm.setEnabled("待提货".equals(orderInfoBean.type));
            etRemark.setText(StringUtil.safeString(orderInfoBean.remark, "无"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }


    @Override
    @OnClick({R.id.bt_remark, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_remark:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_remark, null);
                // Cancel only closes the dialog and sends nothing.
                dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                    remarkDialog.dismiss();
                });
                dialogView.findViewById(R.id.tv_confirm).setOnClickListener((v) -> {
                    String remark = ((EditText) dialogView.findViewById(R.id.et_remark)).getText().toString().trim();
                    // If StringUtil.isValid rejects the trimmed text, a toast appears and the
                    // dialog stays open for another try.
                    if (!StringUtil.isValid(remark)) {
                        ToastUtil.toToast("备注不为空");
                    } else {
                        addRemark(remark);
                        remarkDialog.dismiss();
                    }
                });
                // The field is assigned before show, so it is already set when either dialog
                // button can be tapped.
                remarkDialog = builder.setView(dialogView).create();
                remarkDialog.show();
                break;
            case R.id.btn_confirm:
                // The user confirms first; only the positive button calls confirmPickup.
                new AlertDialog.Builder(this).setMessage("是否确认收货")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                confirmPickup();
                            }
                        }).create().show();
                break;
        }
    }

    /**
     * Posts the remark for this order behind a progress dialog that an outside touch cannot close,
     * and on success shows the new text in the remark box. Unlike the other calls here, the reply
     * is not mapped through HttpResultFunc, and its content is not read.
     */
    private void addRemark(String remark) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        try {
            Subscription subscription = MainApi.getInstance().orderRemark(remark, order_num)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        // Both onError and onNext dismiss the progress dialog, so it closes on
                        // either outcome.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNext(String resp) {
                            dialog.dismiss();

                            etRemark.setText(remark);
                            etRemark.setEnabled(false);
                        }
                    });
            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Marks the order as picked up. On success it shows a toast, sends a local broadcast naming
     * the changed list row, and finishes; on failure the dialog closes and the screen stays open.
     */
    private void confirmPickup() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        try {
            Subscription subscription = MainApi.getInstance().orderDelivery(order_num)
                    .map(new HttpResultFunc<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreHandlerSubscriber<String>(this) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNext(String resp) {
                            dialog.dismiss();
                            ToastUtil.toToast("确认成功");
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(OrderDetailActivity.this);
                            Intent intent = new Intent(UPDATE_ORDER_STATE);
                            intent.putExtra("position", position);
                            // The broadcast stays inside this app's process; receivers registered
                            // for UPDATE_ORDER_STATE can read "position" to update their row.
                            localBroadcastManager.sendBroadcast(intent);
                            finish();
                        }
                    });
            compositeSubscription.add(subscription);
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }
}
