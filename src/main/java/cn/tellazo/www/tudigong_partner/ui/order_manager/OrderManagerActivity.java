/*
 * Shows the partner's order summary. On start it asks OrderManagerPresenter for sales and income
 * over a time range, and the presenter answers through showSaleMoney or logout. A frame holds a
 * list fragment and a chart fragment: the toggle hides one and shows the other, and tagged
 * fragments restored by the fragment manager are reused. The search link opens a screen with
 * startTime and endTime extras, and the toolbar date picker opens another with those extras plus a
 * readable date label. The presenter is attached in init and detached in onDestroy, so responses
 * that arrive late never reach a destroyed screen.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.LoginActivity;
import cn.tellazo.www.tudigong_partner.ui.ScreenResultActivity;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.widget.date_picker.ConvertUtils;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DatePicker;

import java.text.ParseException;
import java.util.Date;

/**
 * 订单管理
 */
public class OrderManagerActivity extends BaseActivity implements OrderManagerContact.View,
        Toolbar.OnMenuItemClickListener {
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_tubiao)
    ImageView ivTubiao;
    @BindView(R.id.tv_tubiao)
    TextView tvTubiao;
    /**
     * Kept so the toggle can hide and show them. Either one may be null until it is first created,
     * or may be an instance restored by the fragment manager.
     */
    ListFragment listFragment;
    ChartFragment chartFragment;
    /**
     * The toggle label doubles as state. When tvTubiao reads tuBiao the list is visible and a tap
     * switches to the chart; when it reads lieBiao the chart is visible.
     */
    private final String tuBiao = "本月图表";
    private final String lieBiao = "本月列表";
    private OrderManagerPresenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_manager;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("订单管理", R.menu.menu_order_manager, this);
    }

    @Override
    public void init() {
        // Attached before any request so the presenter's callbacks have a view to update.
        mPresenter = new OrderManagerPresenter();
        mPresenter.attachView(this);

        // If any TimeUtil call throws, the date label and the sales request are skipped. The
        // fragment setup below still runs.
        try {
            tvDate.setText(TimeUtil.getCurMonth());
            tvSearch.setText("搜索" + TimeUtil.getCurMonth() + "订单");
            // The two values from TimeUtil.getFirstDay() become the begin and end of the sales
            // request, sent as decimal strings.
            mPresenter.getSaleMoney(String.valueOf(TimeUtil.getFirstDay()[0]), String.valueOf(TimeUtil.getFirstDay
                    ()[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After recreation the fragment manager re-adds fragments it saved, so looking them up by
        // tag avoids stacking a second copy in fl_order.
        listFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag("list");
        chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentByTag("chart");
        if (listFragment == null) {
            listFragment = new ListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_order, listFragment, "list").commit();
        } else if (chartFragment != null && !chartFragment.isHidden()) {
            tvTubiao.setText(lieBiao);
            ivTubiao.setImageResource(R.mipmap.ic_liebiao);
        }
    }

    @OnClick(R.id.tv_pro)
    public void onClickPro(View view) {
        // One button with a null listener, which only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("本周期销售不足200元扣除≤10元的运费")
                .setNegativeButton("确定", null)
                .show();
    }

    @OnClick({R.id.ll_tubiao, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tubiao:
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (tvTubiao.getText().toString().equals(tuBiao)) {
                    tvTubiao.setText(lieBiao);
                    ivTubiao.setImageResource(R.mipmap.ic_liebiao);
                    // The list is hidden, then the chart is shown. The chart is created and added
                    // under tag "chart" only on the first switch and reused after that.
                    transaction.hide(listFragment);
                    if (chartFragment != null) {
                        transaction.show(chartFragment).commit();
                    } else {
                        chartFragment = new ChartFragment();
                        transaction.add(R.id.fl_order, chartFragment, "chart").commit();
                    }
                } else {
                    tvTubiao.setText(tuBiao);
                    ivTubiao.setImageResource(R.mipmap.ic_tubiao);
                    // This mirrors the branch above: the chart is hidden and the list is shown,
                    // recreated under tag "list" only if no list instance is held.
                    transaction.hide(chartFragment);
                    if (listFragment != null) {
                        transaction.show(listFragment).commit();
                    } else {
                        listFragment = new ListFragment();
                        transaction.add(R.id.fl_order, listFragment, "list").commit();
                    }
                }
                break;
            case R.id.tv_search:
                Intent intent = new Intent(OrderManagerActivity.this, OrderManagerSearchActivity.class);
                // If getFirstDay throws ParseException, the search screen still opens but without
                // extras, so it reads 0 for both times.
                try {
                    long startTime = TimeUtil.getFirstDay()[0];
                    long endTime = TimeUtil.getFirstDay()[1];
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    startActivity(intent);
                } catch (ParseException e) {
                    startActivity(intent);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20.0F));
        // Only dates from the start of 2017 through the end of 2100 can be picked.
        picker.setRangeStart(2017, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        // Today is split by fixed character positions. dateFormater must therefore output a
        // four-digit year first, a two-digit month at offset 5 and a two-digit day at offset 8.
        final String now = TimeUtil.dateFormater.get().format(new Date());
        int year = Integer.valueOf(now.substring(0, 4));
        int month = Integer.valueOf(now.substring(5, 7));
        int day = Integer.valueOf(now.substring(8, 10));
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The three branches below cover every combination of "全部" in month and day. So
                // this fallback range, and an empty date label, survive only when a TimeUtil call
                // throws ParseException.
                long time[] = new long[]{1483200000, 2145887999};
                String date = "";
                try {
                    // "全部" as the month picks the whole year whatever the day. "全部" as only the
                    // day picks the whole month. Otherwise a single day is picked.
                    if (month.equals("全部")) {
                        time = TimeUtil.getAllMonth(year);
                        date = year + "年";
                    } else if (day.equals("全部") && !month.equals("全部")) {
                        time = TimeUtil.getAllDay(year, month);
                        date = year + "年" + month + "月";
                    } else if (!day.equals("全部") && !month.equals("全部")) {
                        time = TimeUtil.getDay(year, month, day);
                        date = year + "年" + month + "月" + day + "日";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(OrderManagerActivity.this, ScreenResultActivity.class)
                        .putExtra("startTime", time[0])
                        .putExtra("endTime", time[1])
                        .putExtra("date", date));
            }
        });
        picker.show();
        // Returns false, so the menu click is reported as not consumed.
        return false;
    }

    @Override
    public void showSaleMoney(String money, String income) {
        // Float.valueOf throws on a sales value that is not a number. Income is shown exactly as
        // received.
        tvSale.setText("销售额(元)： " + ParseUtil.df.format(Float.valueOf(money)));
        tvProfit.setText("收益(元)： " + income);
    }

    @Override
    public void logout() {
        // Clears the stored user, finishes the activities ActivityManager tracks, opens the login
        // screen and finishes this activity too.
        UserManager.resetUserInfo();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
