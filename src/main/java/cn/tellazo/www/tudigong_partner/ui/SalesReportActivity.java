/*
 * Shows a sales report screen with two tab fragments, user purchase statistics and product sales,
 * in a ViewPager, plus cycle and month sales totals fetched from MainApi. On init and on the
 * refresh menu item, both fragments and the totals are requested with an empty receiving time.
 * Picking a date in the picker requests them again for that date. A loading dialog opens before
 * each batch and closes once both fragments have posted a LoadUpdate through EventBus. The export
 * button downloads an Excel file for the current date and mType, writes it on an IO thread into
 * the app's external files directory, and opens it.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.SalesEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.otto.LoadUpdate;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.util.FileUtil;
import cn.tellazo.www.tudigong_partner.util.SubUtil;
import cn.tellazo.www.tudigong_partner.util.TimeTowUtils;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.date_picker.ConvertUtils;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DatePicker;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 销售报表
 */
public class SalesReportActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_cycle_sales)
    TextView tvCycleSales;
    @BindView(R.id.tv_month_sales)
    TextView tvMonthSales;
    @BindView(R.id.tv_receiving_time)
    TextView tvReceivingTime;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_show_date)
    TextView tvShowDate;
    @BindView(R.id.auto_bt_query_date)
    AutoLinearLayout autoBtQueryDate;
    /**
     * Created once per activity and handed to the adapter; the menu, init and the picker call
     * request on these same instances.
     */
    private UserBuyStatisticsFragment userBuyStatisticsFragment = new UserBuyStatisticsFragment();
    private ProductSaleCaseFragment productSaleCaseFragment = new ProductSaleCaseFragment();

    /**
     * Written by init, requestSales and the picker, and read by the Excel export, which sends
     * whatever value was written last.
     */
    private volatile String date;//请求销售记录日期
    /**
     * Preselected date for the picker; seeded from the latest cycle date in init and replaced
     * after each successful pick.
     */
    int selectedYear, selectedMonth, selectedDay;
    /**
     * Holds the sales and export requests so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    //网络请求参数
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Either "1" or "2", chosen in requestSales from the user type and sent with the export.
     */
    private String mType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_report;
    }

    @Override
    public void addTitleType() {

        // Refresh restores the default view: empty receiving time for all three requests, the
        // receiving-time label back to its prompt, and the shown month back to the current time.
        addCommonTitle("销售报表", R.menu.menu_sale_report, item -> {
            switch (item.getItemId()) {
                case R.id.menuId_refresh_date:
                    showLoadingDialog();
                    userBuyStatisticsFragment.request("");
                    productSaleCaseFragment.request("");
                    requestSales("");
                    tvReceivingTime.setText("请选择收货时间");
                    tvDate.setText("");
                    tvShowDate.setText(TimeTowUtils.millis2String(System.currentTimeMillis(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));
                    return true;

            }
            return false;
        });
    }


    @Override
    public void init() {

        initTabLayout();
    }

    /**
     * Accumulates which fragments have reported since the dialog was last closed;
     * onEventMainThread merges incoming events into it.
     */
    private LoadUpdate loadUpdate;

    private void initTabLayout() {
        // Registration happens before the first requests below so both fragments' completion
        // events can close the dialog; onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadUpdate = new LoadUpdate(false, false);
        List<Fragment> fragments = new ArrayList<>();//存放我们需要放到viewpager的fragment（上面我们写好的fragment）
        ArrayList<String> tablayout_titles = new ArrayList<>();//tablayout的标题

        tablayout_titles.add("用户购买情况统计");
        fragments.add(userBuyStatisticsFragment);

        tablayout_titles.add("产品销售情况");
        fragments.add(productSaleCaseFragment);

        for (int i = 0; i < tablayout_titles.size(); i++) {
            //添加tab标签到tablayout中
            tabLayout.addTab(tabLayout.newTab().setText(tablayout_titles.get(i)));

        }

        //适配器
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tablayout_titles);
        //显示到viewpager
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);//这句千万不能少！！

        // The date must split on '-' into three numeric parts, or the indexing below throws; a
        // value such as "2017-05-10" gives 2017, 5 and 10, since Integer.valueOf drops the leading
        // zero.
        date = DateUtils.getLastedCycleDate();
        String[] dateArray = date.split("[-]");
        selectedYear = Integer.valueOf(dateArray[0]);
        selectedMonth = Integer.valueOf(dateArray[1]);
        selectedDay = Integer.valueOf(dateArray[2]);
        // The dialog is closed by onEventMainThread only after both fragments report back.
        showLoadingDialog();
        userBuyStatisticsFragment.request("");
        productSaleCaseFragment.request("");
        autoBtQueryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });
        tvShowDate.setText(TimeTowUtils.millis2String(System.currentTimeMillis(), TimeTowUtils.DEFAULT_FORMAT_KANKAN_8));
        // The empty receiving time makes requestSales fall back to the latest cycle date for the
        // user's type.
        requestSales("");
    }

    /**
     * 请求销售额
     */
    private void requestSales(String receiving_time) {

        // mParams is reused across calls; put overwrites receiving_time and type each time, so no
        // earlier value lingers.
        mParams.put("receiving_time", receiving_time);
        UserInfo userInfo = UserManager.getUserInfo();
        // Needs a non-null user and type, since equals is called on the returned type.
        if (userInfo.getType().equals("2")) {
            // With no receiving time, date becomes the latest cycle date for the user's type; the
            // Excel export reads date and mType from this method's last run.
            date = receiving_time.isEmpty() ? DateUtils.getLastedCycleT1Date() : receiving_time;
            mType = "2";
        } else {
            date = receiving_time.isEmpty() ? DateUtils.getLastedCycleDate() : receiving_time;
            mType = "1";

        }
        mParams.put("type", mType);
        // Results are observed on the main thread because onNext writes to TextViews; keeping the
        // subscription in the composite lets onDestroy cancel it.
        subscription.add(MainApi.getInstance().salesIndex(mParams).map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<SalesEntity>(SalesReportActivity.this) {
                    @Override
                    public void onNext(SalesEntity entity) {
                        tvMonthSales.setText(entity.getMonth_sales());
                        tvCycleSales.setText(entity.getCycle_sales());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * 选择日期
     */
    public boolean chooseDate() {

        // The picker is bounded to 2017-01-01 through 2100-12-31; type "2" users get
        // setChooseCycleDay(false), everyone else true.
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setRangeStart(2017, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        picker.setAllMonth(false);
        picker.setAllDay(false);
        if ("2".equals(UserManager.getUserInfo().getType())) {
            picker.setChooseCycleDay(false);
        } else {
            picker.setChooseCycleDay(true);
        }
        // Reopens on the last date picked, or on the cycle date from init.
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                //时间范围2017.1.1～2037.12.31（秒）
                long[] ls = {1483200000L, 2145887999L};

                try {
                    // getDay returns seconds, hence the multiplication by 1000 below; a
                    // ParseException skips every update in this block, so the fields and views
                    // keep their previous values.
                    long[] time = TimeUtil.getDay(year, month, day);
                    selectedYear = Integer.valueOf(year);
                    selectedMonth = SubUtil.deleteZero(month);
                    selectedDay = SubUtil.deleteZero(day);
                    // Built from the picker's strings unchanged, e.g. "2018", "03", "07" gives
                    // "2018-03-07". The fragments get this string, while requestSales receives
                    // time[0] reformatted and stores that into date in turn.
                    date = year + "-" + month + "-" + day;
                    tvReceivingTime.setText("收货时间：");
                    tvDate.setText(date);
                    // Month header, e.g. "2018年03月".
                    String yearMonth = year + "年" + month + "月";
                    tvShowDate.setText(yearMonth);
                    showLoadingDialog();
                    productSaleCaseFragment.request(date);
                    userBuyStatisticsFragment.request(date);
                    requestSales(TimeTowUtils.millis2String(time[0] * 1000, TimeTowUtils.DEFAULT_FORMAT_KANKAN_10));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
        return false;
    }

    /**
     * Each fragment sets its own flag; the flags are merged into the activity's loadUpdate, so the
     * order the two events arrive in does not matter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //订阅EventBus消息(加在方法上) //类型为MAIN,回调方法将在UI主线程中执行
    public void onEventMainThread(LoadUpdate loadUpdate) {
        if (loadUpdate.isProductSaleUpdate()) {
            this.loadUpdate.setProductSaleUpdate(true);
        }
        if (loadUpdate.isUserBuyUpdate()) {
            this.loadUpdate.setUserBuyUpdate(true);
        }
        // Only when both flags are set does the dialog close and both reset for the next batch; a
        // repeated event from one fragment alone keeps it open.
        if (this.loadUpdate.isUserBuyUpdate() && this.loadUpdate.isProductSaleUpdate()) {
            dismissLoadingDialog();
            this.loadUpdate.setUserBuyUpdate(false);
            this.loadUpdate.setProductSaleUpdate(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending sales and export requests so their callbacks no longer touch views after
        // destruction.
        subscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick export handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bt_exportExcel)
    public void onViewClicked() {
        // Sends the date and mType left by the most recent requestSales call, so the export
        // matches the totals last requested.
        subscription.add(AccountApi.getInstance().userSalesExcel(date, mType)
                .map(responseBody -> responseBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onStart() {
                        // onStart runs when subscribing, before the request is made, so the dialog
                        // covers the whole download.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtil.toToast("导出失败！");
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        // Hands the body to saveFile, which reads the stream off the main thread.
                        saveFile(o);
                    }
                }));
    }

    private void saveFile(final ResponseBody o) {
        // Reading the body and writing the file are blocking, so they run on Schedulers.io; the
        // path or an empty string comes back on the main thread.
        Observable.<String>create(subscriber -> {
            subscriber.onNext(writeResponseBodyToDisk(o));
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {


                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.toToast("文件保存失败！");
                    }

                    @Override
                    public void onNext(String s) {
                        // An empty string is writeResponseBodyToDisk's signal that writing failed.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.toToast("文件保存失败！");
                        } else {
                            ToastUtil.toToast("保存成功！路径_" + s);
                            // Opens the saved spreadsheet through the intent FileUtil builds for
                            // that path.
                            startActivity(FileUtil.getExcelFileIntent(s));
                        }

                    }
                });
    }

    private String savePath;

    /**
     * 将响应写入文件，成功返回文件路径，失败返回空字符串
     */
    private String writeResponseBodyToDisk(ResponseBody body) {
        try {
            // The file name is fixed, so each export overwrites the previous file in the app's
            // external files directory.
            File file = new File(getExternalFilesDir(null) + File.separator + "user_sale_count.xlsx");
            savePath = file.getPath();
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks; contentLength can be -1 when the size is unknown,
                // and here it only feeds the log line.
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 at end of stream, ending the copy.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("tag", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // Flushes before returning the path; the finally block then closes both streams
                // whether the copy succeeded or threw.
                outputStream.flush();

                return savePath;
            } catch (IOException e) {
                // A failed read or write yields an empty string instead of a partial-file path.
                return "";
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream throws in the finally block, so that failure also
            // yields an empty string.
            return "";
        }
    }
}
