/*
 * Screen that lists income statistics for one year-month. init sets up the list and
 * pull-to-refresh and loads the current month; the toolbar item opens a year-month picker that
 * stores the choice and loads again. Each load cancels the previous subscription, unwraps the
 * response with HttpResultFunc on the main thread and rebuilds the adapter: the month summary
 * first, as header when present, then the range entries. The date string and the subscription
 * field are shared by picker, refresh and onDestroy. Errors clear the list and show the error
 * layout.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.BenefitStatisticsResponse;
import cn.tellazo.www.tudigong_partner.ui.adapter.BenefitStatisticsAdapter;
import cn.tellazo.www.tudigong_partner.util.SubUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.widget.date_picker.ConvertUtils;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DatePicker;

import com.zhy.autolayout.AutoLinearLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 收益统计
 */

public class BenefitStatisticsActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swrefresh_layout)
    SwipeRefreshLayout swrefreshLayout;

    @BindView(R.id.ll_error)
    AutoLinearLayout llError;

    /**
     * Rebound on every successful load from rangeList, and cleared on error.
     */
    private BenefitStatisticsAdapter multipleAdapter;
    /**
     * Last chosen year and 1-based month, used to preselect the picker when it is reopened.
     */
    private int selectedYear;
    private int selectedMonth;
    /**
     * Year-month text sent to the server. init and the picker write it; pull-to-refresh reads it,
     * so a refresh repeats the last chosen month, not today.
     */
    private volatile String date;

    /**
     * Reused buffer: cleared and refilled on each successful load, then handed to the adapter.
     */
    private List<BenefitStatisticsResponse.IncomeBean.RangeBean> rangeList = new ArrayList<>(1);

    /**
     * Holds the latest request so a newer request or onDestroy can unsubscribe it.
     */
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_beneift_statistics;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("收益统计", R.menu.menu_benefit_statistics, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the account-record item is handled. It opens the picker and consumes the
                // click; other items return false.
                switch (item.getItemId()) {
                    case R.id.mentId_account_record:
                        chooseDate();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    public void init() {
        multipleAdapter = new BenefitStatisticsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multipleAdapter);

        // Refresh reuses the stored date, so a month picked earlier stays selected across
        // refreshes.
        swrefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(date);
            }
        });

        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; MONTH 0, January, becomes 1.
        selectedMonth = c.get(Calendar.MONTH) + 1;
        // Built from the int month with no zero padding, so month 3 yields the year followed by
        // "-3". Picker dates instead use the picker's month text as given.
        date = selectedYear + "-" + selectedMonth ;
        request(date);
    }
    /**
     * 选择日期
     */
    public boolean chooseDate() {
        // The picker is created anew on each call, so its state comes only from the settings below
        // and the stored year and month.
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        // Selectable years run from 2017 to 2100.
        picker.setRangeStart(2017, 1, 1);
        picker.setRangeEnd(2100, 12, 31);
        picker.setAllMonth(false);
        picker.setAllDay(false);
        picker.setHasDay(false);
        picker.setOnlyAllDay(true);
        // Takes characters 8 and 9 of today's formatted date as the day, which expects a
        // yyyy-MM-dd style pattern; text ending in "-15" gives 15.
        String s = TimeUtil.dateFormater.get().format(new Date());
        int day = Integer.valueOf(s.substring(8,10));
        // Preselects the last chosen year and month with today's day.
        picker.setSelectedItem(selectedYear, selectedMonth, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                long[] ls = {1483200000L, 2145887999L};
                try {
                    // If getAllDay throws ParseException for this year and month, the catch skips
                    // the lines below, so date and selection stay unchanged and no request is
                    // made.
                    TimeUtil.getAllDay(year, month);

                    // The date uses the picker's raw year and month strings.
                    date =  year + "-" + month ;
                    selectedYear = Integer.valueOf(year);
                    // deleteZero turns the month text into an int for the next preselection, while
                    // the date string keeps the picker's text.
                    selectedMonth = SubUtil.deleteZero(month);

                    request(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();

        // The menu listener ignores this value and returns true itself.
        return false;
    }

    /**
     * Starts loading statistics for a year-month string, keeping at most one request alive at a
     * time.
     */
    public void request(String date){
        // Cancelling the previous request keeps a slower, older response from overwriting the list
        // after a newer date was chosen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // map throws ApiException on a non-success state, which routes to onError. observeOn
        // delivers all later callbacks on the main thread, where the views are changed.
        subscription =MainApi.getInstance().getBenefitStatistics(date)
                    .map(new HttpResultFunc<>()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<BenefitStatisticsResponse>(this) {
                    @Override
                    public void onStart() {
                        // The parent onStart does nothing, so the loading dialog is shown here,
                        // when subscribe is called.
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The parent handles the token-expired code and the toast first; this
                        // override then resets the screen.
                        super.onError(e);
                        dismissLoadingDialog();
                        // Stops the pull-to-refresh spinner, which would otherwise keep spinning
                        // after a failed refresh.
                        swrefreshLayout.setRefreshing(false);

                        // Drops the previous month's rows so the error layout is not shown
                        // together with stale data.
                        multipleAdapter.clear();
                        multipleAdapter.notifyDataSetChanged();
                        llError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BenefitStatisticsResponse benefitStatistics) {
                        // onCompleted is empty in the parent, so the dialog is closed here on the
                        // result.
                        dismissLoadingDialog();
                        llError.setVisibility(View.GONE);

                        // Both are cleared before filling, so each success replaces the rows
                        // instead of appending to them.
                        multipleAdapter.clear();
                        rangeList.clear();
                        // A null body or null income gives an empty list. The header flag is not
                        // touched in this case and keeps its previous value.
                        if (benefitStatistics == null || benefitStatistics.getIncome() == null) {
                            multipleAdapter.notifyDataSetChanged();
                        } else {
                            // The month summary becomes element 0 and the header; a month summary
                            // plus 3 ranges gives 4 rows, the first one as header.
                            BenefitStatisticsResponse.IncomeBean.RangeBean month = benefitStatistics.getIncome().getMonth();
                            if (month != null) {
                                multipleAdapter.setHasHeader(true);
                                rangeList.add(month);
                            } else {
                                // Without a month summary, the range entries start at element 0
                                // and no header is used.
                                multipleAdapter.setHasHeader(false);
                            }

                            // A null range list leaves only the header row, if there is one.
                            if (benefitStatistics.getIncome().getRange() != null) {
                                rangeList.addAll(benefitStatistics.getIncome().getRange());
                            }

                            multipleAdapter.bind(rangeList);
                        }
                        // Reached on both branches, so a successful refresh always stops the
                        // spinner.
                        swrefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing keeps a late response from updating the views of a destroyed activity.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
