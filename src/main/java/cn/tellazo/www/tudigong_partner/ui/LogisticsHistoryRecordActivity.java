/*
 * Shows the logistics stops for one cycle date as a timeline, with the driver's evaluation when
 * the response has one. init takes the latest cycle date from DateUtils, splits it into year,
 * month and day fields, and loads it. A swipe refresh reloads the current date, and the date
 * picker replaces it. Each response is sorted by rand and scanned by getArrivedPoint to set
 * arrivedPosition. It is then put into a MultipleAdapter whose four rules pick a row layout from
 * whether an item is first and whether it sits at arrivedPosition. The request callbacks switch
 * the loading dialog, refresh spinner, empty view and error view.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.list.adapter.MultipleAdapter;
import cn.tellazo.www.tudigong_partner.base.list.adapter.Rule;
import cn.tellazo.www.tudigong_partner.base.list.adapter.State;
import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.LogisticsResponse;
import cn.tellazo.www.tudigong_partner.ui.adapter.EvaluateImageAdapter;
import cn.tellazo.www.tudigong_partner.util.SubUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.widget.StarLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.date_picker.ConvertUtils;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DatePicker;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LogisticsHistoryRecordActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.rl_cycle)
    AutoRelativeLayout rlCycle;
    @BindView(R.id.swrefresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_logistics_cycle)
    TextView tvLogisticsCycle;
    @BindView(R.id.tv_logistics_date)
    TextView tvLogisticsDate;
    @BindView(R.id.ll_empty_data)
    AutoLinearLayout llEmptyData;
    @BindView(R.id.ll_error)
    AutoLinearLayout llError;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_star)
    StarLinearLayout llStar;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.v_line)
    View vLine;
    /**
     * Holds the stops on screen; onNext clears and refills its data source list, and the rules
     * compare entities against that list by reference.
     */
    private MultipleAdapter<LogisticsResponse.CommunityListBean> multipleAdapter;
    /**
     * Date text sent as end_time on every load: set in init and by the picker, and reused by swipe
     * refresh.
     */
    String date;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_logistics_log;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("历史物流记录", 0, null);
    }

    /**
     * Numeric year, month and day of the selected date, parsed from the cycle date in init and
     * updated by the picker; they preset the picker's selection.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Index in the sorted list of the stop marked as arrived, set by getArrivedPoint on each load
     * with data; the row rules read it when choosing layouts.
     */
    int arrivedPosition = 0;

    @Override
    public void init() {
        tvSeeMore.setVisibility(View.GONE);
        date = DateUtils.getLastedCycleDate();
        // The split expects three dash-separated numeric parts; with fewer, the array index
        // throws, and a non-numeric part makes Integer.valueOf throw.
        String[] datearray = DateUtils.getLastedCycleDate().split("[-]");
        selectedYear = Integer.valueOf(datearray[0]);
        selectedMonth = Integer.valueOf(datearray[1]);
        selectedDay = Integer.valueOf(datearray[2]);//初始化时间

        tvLogisticsDate.setText(date);
        // The request starts before multipleAdapter exists; onNext reaches it only through
        // observeOn(mainThread), after init has built it.
        getLogistics(date);
        // For any item, exactly one doBindData below returns true, all by reference comparison.
        // The first item gets line_head when arrivedPosition is nonzero and head when it is 0, the
        // item at arrivedPosition gets the arrived layout, and all others get the plain layout.
        // Example: with arrivedPosition 2, item 0 is line_head, item 2 is arrived, and items 1 and
        // 3 are plain.
        multipleAdapter = new MultipleAdapter<LogisticsResponse.CommunityListBean>()
                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_history) {
                    @Override
                    public boolean doBindData(Object entity) {//判断是否为第一个
                        return (entity !=multipleAdapter.getDataSource().get(0))&&(entity != multipleAdapter.getDataSource().get(arrivedPosition));

                    }

                    @Override
                    public void onDataBind(SuperHolder superHolder, LogisticsResponse.CommunityListBean entity, State state, int position) {
                        setLogisticsInfo(superHolder,entity,state,position,false);
                    }
                })

                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_history_arrived) {
                    @Override
                    public boolean doBindData(Object entity) {//判断是否为第一个
                        return (entity !=multipleAdapter.getDataSource().get(0)) && (entity == multipleAdapter.getDataSource().get(arrivedPosition));
                    }

                    @Override
                    public void onDataBind(SuperHolder superHolder, LogisticsResponse.CommunityListBean entity, State state, int position) {
                        setLogisticsInfo(superHolder,entity,state,position,false);
                    }
                })

                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_history_line_head) {
                    @Override
                    public boolean doBindData(Object entity) {//判断是否为第一个
                        return (entity ==multipleAdapter.getDataSource().get(0)) && (arrivedPosition!=0);
                    }

                    @Override
                    public void onDataBind(SuperHolder superHolder, LogisticsResponse.CommunityListBean entity, State state, int position) {
                        // Head rows pass true, so setLogisticsInfo gives them top padding.
                        setLogisticsInfo(superHolder,entity,state,position,true);
                    }
                })

                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_history_head) {
                    @Override
                    public boolean doBindData(Object entity) {//判断是否为第一个
                        return (entity ==multipleAdapter.getDataSource().get(0)) && (arrivedPosition==0);
                    }

                    @Override
                    public void onDataBind(SuperHolder superHolder, LogisticsResponse.CommunityListBean entity, State state, int position) {
                        setLogisticsInfo(superHolder,entity,state,position,true);
                    }
                });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multipleAdapter);
        // A pull reloads whichever date is selected now, not the date from init.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLogistics(date);
            }
        });
    }

    /**
     * Each call cancels the earlier request still held in the subscription field, and onDestroy
     * unsubscribes the latest.
     */
    public void getLogistics(String end_time) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().getLogistics(end_time).map(new HttpResultFunc<LogisticsResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<LogisticsResponse>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs as soon as subscribe is called, before any response; onNext
                        // and onError both dismiss the dialog.
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        // After a failure only the error view shows, and the list keeps the rows
                        // from the last successful load.
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(LogisticsResponse logisticsResponse) {
                        dismissLoadingDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.GONE);
                        // Old rows are cleared before the check, so a response without usable data
                        // leaves the list empty.
                        multipleAdapter.getDataSource().clear();
                        // A response counts as data only with a non-null driver phone and a
                        // non-empty community list; otherwise the evaluation is hidden and the
                        // empty view shown.
                        if (logisticsResponse != null && logisticsResponse.getDriver_phone() != null && logisticsResponse.getCommunity_list() != null && logisticsResponse.getCommunity_list().size() != 0) {

                            // Sorting comes before getArrivedPoint and addAll because
                            // arrivedPosition indexes the sorted order, and the rules look items
                            // up in the adapter list by that index.
                            sort_logistics_rand(logisticsResponse.getCommunity_list());
                            arrivedPosition = getArrivedPoint(logisticsResponse.getCommunity_list(), logisticsResponse.getDeparture_time());
                            multipleAdapter.getDataSource().addAll(logisticsResponse.getCommunity_list());
                            Log.e("物流时间排序", arrivedPosition + "");
                            LogisticsResponse.EvaluateBean evaluateBean = logisticsResponse.getEvaluate();
                            if (evaluateBean != null) {
                                llEvaluate.setVisibility(View.VISIBLE);
                                tvDriver.setText(logisticsResponse.getDriver_name());
                                llStar.setGrade(evaluateBean.getGrade());
                                tvPhone.setText("电话：" + logisticsResponse.getDriver_phone());
                                tvContent.setText(evaluateBean.getContent());
                                tvTime.setText(evaluateBean.getCreate_time());
                                // Each load that has an evaluation sets a new 3-column grid and a
                                // new image adapter on rvImage.
                                rvImage.setLayoutManager(new GridLayoutManager(LogisticsHistoryRecordActivity.this, 3));
                                EvaluateImageAdapter evaluateImageAdapter = new EvaluateImageAdapter(LogisticsHistoryRecordActivity.this, evaluateBean.getImg_src_list());
                                rvImage.setAdapter(evaluateImageAdapter);
                            } else {
                                llEvaluate.setVisibility(View.GONE);
                            }
                        } else {
                            llEvaluate.setVisibility(View.GONE);
                            llEmptyData.setVisibility(View.VISIBLE);
                        }

                        // Runs for every onNext outcome, so the rows rebind with the new data and
                        // arrivedPosition.
                        multipleAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Head rows get 50 pixels of top padding and all others zero, set in both branches so a row's
     * padding never depends on an earlier bind; then the place name and reach time are written.
     */
    public void setLogisticsInfo(SuperHolder superHolder,LogisticsResponse.CommunityListBean entity, State state, int position,boolean isHeadItem){
        if (isHeadItem){
            superHolder.getItemView() .setPadding(0,50,0,0);
        }else {
            superHolder.getItemView() .setPadding(0,0,0,0);
        }
        superHolder.setText(R.id.tv_location, entity.getCommunity());
        superHolder.setText(R.id.tv_date, entity.getReach_time());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Sorts in place by rand, highest first, e.g. rands 3, 1, 2 become 3, 2, 1. On equal rand,
     * o1.getCommunity() is called, so it must not be null, and the comparison returns 0.
     */
    public void sort_logistics_rand(List list) {

        Collections.sort(list, new Comparator<LogisticsResponse.CommunityListBean>() {

            @Override
            public int compare(LogisticsResponse.CommunityListBean o1, LogisticsResponse.CommunityListBean o2) {
                // o2 minus o1 puts the larger rand first: if o1 has 5 and o2 has 2, the result is
                // 2 - 5 = -3, so o1 sorts ahead.
                int i = o2.getRand() - o1.getRand();
                if (i == 0) {
                    if (!o1.getCommunity().equals("已发车")) {
                        o1.getCommunity().equals("物流派送中");
                    }
                    i = 0;
                }
                return i;
            }

        });
    }

    /**
     * Scans the sorted list from the start and returns the index of the first stop whose reach
     * time, parsed as yyyy-MM-dd HH:mm:ss, is at or before the current clock time. If no stop
     * qualifies it returns the last index, and a null or empty list gives 0. Example: future,
     * past, past gives 1, while three future times give 2.
     */
    public int getArrivedPoint(List<LogisticsResponse.CommunityListBean> list, String str_end_time) {

        String str_time = selectedYear + "-" + selectedMonth + "-" + selectedDay + " 00:00:00";
        long time = System.currentTimeMillis();
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            long time1;
            int loop_num = list.size() - 1;
            for (int i = 0; i <= loop_num; i++) {
                time1 = TimeUtil.getStringToDate(list.get(i).getReach_time(), "yyyy-MM-dd HH:mm:ss");
                if (time1 <= time) {
                    return i;
                }
                if (i == loop_num)
                    return loop_num;
            }
            return 0;
        }
    }

    /**
     * Opens a picker limited to 2017-01-01 through 2100-12-31 and preset to the selected date; a
     * pick updates the fields and label and reloads. The method itself always returns false.
     */
    public boolean chooseDate() {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        picker.setRangeStart(2017, 1, 1);//年月日起始
        picker.setRangeEnd(2100, 12, 31);//年月日截止
        // The picker's cycle-day mode depends on the logged-in user's type: off for type "2" and
        // on for every other type.
        if ("2".equals(UserManager.getUserInfo().getType())) {

            picker.setChooseCycleDay(false);
        } else {
            picker.setChooseCycleDay(true);
        }

        picker.setAllMonth(false);
        picker.setAllDay(false);

        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay);//设置初始时间
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                long[] checkDateRange = {1483200000, 2145887999};//2017,1月1日前，2037年12月31日
                try {
                    // TimeUtil.getDay acts as a check: a ParseException from it skips every update
                    // below, leaving the previous date, label and rows in place.
                    TimeUtil.getDay(year, month, day);
                    selectedYear = Integer.valueOf(year);
                    selectedMonth = SubUtil.deleteZero(month);
                    selectedDay = SubUtil.deleteZero(day);
                    // date keeps the picker's year, month and day strings as given, joined with
                    // dashes, and becomes the end_time of the new request.
                    date = "" + year + '-' + month + '-' + day;
                    tvLogisticsDate.setText(date);
                    getLogistics(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.show();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest request so its callbacks no longer touch this activity's views.
        subscription.unsubscribe();
    }

    /**
     * ButterKnife binds this as the click handler of the view with this resource id; it only opens
     * the date picker.
     */
    @OnClick(2131231324)
    public void queryLogisticsForDate() {
        chooseDate();
    }
}
