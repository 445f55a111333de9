/*
 * Shows the latest delivery route for the signed-in partner. It fetches the logistics record for
 * the user's type, sorts the community stops and lists them, with each row's layout chosen by
 * whether the stop is the first row or the stop marked as reached. Each request goes from
 * getLogistics to one subscriber, which switches between the data, empty and error panels, fills
 * the date, arrival, driver and evaluation views, and refreshes the adapter. arrivedPosition and
 * path_info_id are shared state: each response sets them, the row rules read the first and the
 * evaluate button reads the second. Reloads come from the toolbar menu and from
 * UpDateLogisticsEvent on the bus, which init registers for and onDestroy unregisters.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.base.list.adapter.MultipleAdapter;
import cn.tellazo.www.tudigong_partner.base.list.adapter.Rule;
import cn.tellazo.www.tudigong_partner.base.list.adapter.State;
import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;
import cn.tellazo.www.tudigong_partner.entity.UpDateLogisticsEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.LogisticsResponse;
import cn.tellazo.www.tudigong_partner.ui.adapter.EvaluateImageAdapter;
import cn.tellazo.www.tudigong_partner.util.CallPhoneUtil;
import cn.tellazo.www.tudigong_partner.util.MatcherUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.widget.StarLinearLayout;
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils;

import com.zhy.autolayout.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LogisticsActivity extends BaseActivity {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.rl_date)
    AutoLinearLayout rlDate;

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.tv_moment)
    TextView tvMoment;

    @BindView(R.id.tv_cycle)
    TextView tvCycle;
    @BindView(R.id.tv_estimated_time)
    TextView tvEstimatedTime;

    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_driver_phone)
    TextView tvDriverPhone;
    @BindView(R.id.tv_driver_phone_tips)
    TextView tvDriverPhoneTips;


    /**
     * Each row is a CommunityListBean stop; the four rules added in init pick each row's layout,
     * and getLogistics refills the list in place.
     */
    private MultipleAdapter<LogisticsResponse.CommunityListBean> multipleAdapter;

    /**
     * Fallback date for the header when there is no usable response; init sets it from DateUtils
     * according to the user type.
     */
    String date;
    /**
     * Index, in the sorted stop list, of the stop treated as reached; getArrivedPoint sets it on
     * each filled response and the row rules read it to pick layouts. A value of 0 makes the first
     * row use the plain head layout.
     */
    private int arrivedPosition = 0;
    @BindView(R.id.ll_data)
    AutoLinearLayout ll_data;

    @BindView(R.id.ll_empty_data)
    AutoLinearLayout llEmptyData;
    @BindView(R.id.ll_error)
    AutoLinearLayout llError;

    /**
     * Request type sent to getLogisticsType: init sets "2" for users whose type is "2" and "1" for
     * every other type.
     */
    private String mType = "1";


    @Override
    public int getLayoutId() {

        return R.layout.activity_logistics;
    }

    @BindView(R.id.cl_evaluate)
    ConstraintLayout clEvaluate;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.tv_see_more)
    TextView tvSeeMore;
    @BindView(R.id.ll_star)
    StarLinearLayout llStar;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_driver)
    TextView tvDriver;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @Override
    public void addTitleType() {
        // The single menu item reloads the current record; returning true marks the click as
        // handled, and any other id returns false.
        addCommonTitle("物流", R.menu.menu_logistics, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mentId_account_record:
                        getLogistics();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        UserInfo userInfo = UserManager.getUserInfo();
        // Type "2" users get the T1 cycle date and request type "2"; every other type gets the
        // regular cycle date and type "1".
        if (userInfo.getType().equals("2")) {
            date = DateUtils.getLastedCycleT1Date();
            mType = "2";

        } else {
            date = DateUtils.getLastedCycleDate();
            mType = "1";
        }
        // The request starts before the adapter exists; its result comes back through the
        // main-thread scheduler, so onNext runs after init has returned and multipleAdapter is
        // set.
        getLogistics();

        // Exactly one of the four rules matches each row, found by comparing the row object by
        // identity with the first item and with the item at arrivedPosition. Example with four
        // stops and arrivedPosition 2: row 0 uses the line head layout, row 2 the arrived layout,
        // and rows 1 and 3 the plain layout. With arrivedPosition 0, row 0 uses the head layout
        // and the rest the plain one.
        multipleAdapter = new MultipleAdapter<>()
                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics) {
                    @Override
                    public boolean doBindData(Object o) {
                        return o != multipleAdapter.getDataSource().get(0) && o != multipleAdapter.getDataSource().get(arrivedPosition);
                    }

                    @Override
                    public void onDataBind(SuperHolder holder, LogisticsResponse.CommunityListBean communityListBean, State state, int position) {
                        setLogisticsInfo(holder, communityListBean, state, position, false);
                    }
                })
                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_arrived) {

                    @Override
                    public boolean doBindData(Object o) {
                        return o != multipleAdapter.getDataSource().get(0) && o == multipleAdapter.getDataSource().get(arrivedPosition);
                    }

                    @Override
                    public void onDataBind(SuperHolder holder, LogisticsResponse.CommunityListBean communityListBean, State state, int position) {
                        setLogisticsInfo(holder, communityListBean, state, position, false);

                    }
                })
                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_line_head) {

                    @Override
                    public boolean doBindData(Object o) {
                        // First row when a later stop is the reached one: line head layout, bound
                        // with isHeadItem true for the top padding.
                        return o == multipleAdapter.getDataSource().get(0) && arrivedPosition != 0;
                    }

                    @Override
                    public void onDataBind(SuperHolder holder, LogisticsResponse.CommunityListBean communityListBean, State state, int position) {
                        setLogisticsInfo(holder, communityListBean, state, position, true);
                    }
                })
                .addRule(new Rule<LogisticsResponse.CommunityListBean>(R.layout.item_rv_logistics_head) {

                    @Override
                    public boolean doBindData(Object o) {
                        // First row when arrivedPosition is 0, which is both the case where the
                        // first stop is reached and the default from getArrivedPoint.
                        return o == multipleAdapter.getDataSource().get(0) && arrivedPosition == 0;
                    }

                    @Override
                    public void onDataBind(SuperHolder holder, LogisticsResponse.CommunityListBean communityListBean, State state, int position) {
                        setLogisticsInfo(holder, communityListBean, state, position, true);
                    }
                });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multipleAdapter);
    }

    /**
     * Holds only the latest request so onDestroy can unsubscribe it; each call to getLogistics
     * replaces it.
     */
    Subscription subscription;

    /**
     * Loads the record for mType and applies it to the screen; init, the menu item and the bus
     * event all call it.
     */
    public void getLogistics() {

        subscription = MainApi.getInstance()
                .getLogisticsType(mType)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<LogisticsResponse>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();

                        // The loading dialog opens when the subscription starts and closes in
                        // onError or at the top of onNext.
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();

                        // On failure only the error panel stays visible, and the header falls back
                        // to the cycle date with the not-shipped label.
                        ll_data.setVisibility(View.GONE);
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.VISIBLE);
                        tvDate.setText(date);
                        tvMoment.setText("未发货");
                    }

                    @Override
                    public void onNext(LogisticsResponse logisticsResponse) {
                        dismissLoadingDialog();
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.GONE);
                        // The list is cleared before the checks, so the empty path also leaves no
                        // old rows once notifyDataSetChanged runs.
                        multipleAdapter.getDataSource().clear();
                        // Kept for the evaluate button; it is null when the response is null.
                        path_info_id = logisticsResponse != null ? String.valueOf(logisticsResponse.getPath_info_id()) : null;
                        // A null response, or a missing driver phone or stop list, counts as no
                        // shipment: the empty panel is shown and no rows are added.
                        if (logisticsResponse == null || logisticsResponse.getDriver_phone() == null || logisticsResponse.getCommunity_list() == null) {
                            ll_data.setVisibility(View.GONE);
                            llEmptyData.setVisibility(View.VISIBLE);
                            tvDate.setText(date);
                            tvMoment.setText("未发货");
                        } else {
                            ll_data.setVisibility(View.VISIBLE);
                            // Sorting must come before getArrivedPoint, because arrivedPosition is
                            // an index into the sorted list that the row rules compare against.
                            sort_logistics_rand(logisticsResponse.getCommunity_list());
                            arrivedPosition = getArrivedPoint(logisticsResponse.getCommunity_list());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date d1 = new Date();
                            // end_time is in seconds; the 1000L factor makes the product a long in
                            // milliseconds. For example, 3,000,000 seconds becomes 3,000,000,000
                            // ms, which is already beyond int range.
                            d1.setTime(logisticsResponse.getEnd_time() * 1000L);
                            String end_time = simpleDateFormat.format(d1);
                            tvDate.setText(end_time);
                            /**
                             * 判断当前时间是否大于到店时间
                             * 大于的话显示已送达
                             * 小于的话显示到店时间
                             */
                            long my_reach_time = TimeUtil.getStringToDate(logisticsResponse.getMy_reach_time(), "yyyy-MM-dd HH:mm:ss");
                            if (my_reach_time > System.currentTimeMillis()) {
                                tvMoment.setText(logisticsResponse.getMy_reach_time());
                            } else {
                                tvMoment.setText("已送达");
                            }
                            tvDriverName.setText("司机:" + logisticsResponse.getDriver_name());
                            // Two trailing spaces are added after the number; callPhone trims them
                            // before it checks the pattern.
                            tvDriverPhone.setText(logisticsResponse.getDriver_phone() + "  ");
                            multipleAdapter.getDataSource().addAll(logisticsResponse.getCommunity_list());

                            LogisticsResponse.EvaluateBean evaluate = logisticsResponse.getEvaluate();
                            // With an evaluation, the submitted review replaces the cl_evaluate
                            // panel: driver, stars, text, time and images in a three-column grid.
                            // Without one, cl_evaluate is shown and the review panel is hidden.
                            if (evaluate != null) {
                                clEvaluate.setVisibility(View.GONE);
                                llEvaluate.setVisibility(View.VISIBLE);
                                tvDriver.setText(logisticsResponse.getDriver_name());
                                llStar.setGrade(evaluate.getGrade());
                                tvPhone.setText("电话：" + logisticsResponse.getDriver_phone());
                                tvContent.setText(evaluate.getContent());
                                tvTime.setText(evaluate.getCreate_time());
                                rvImage.setLayoutManager(new GridLayoutManager(LogisticsActivity.this, 3));
                                EvaluateImageAdapter evaluateImageAdapter = new EvaluateImageAdapter(LogisticsActivity.this, evaluate.getImg_src_list());
                                rvImage.setAdapter(evaluateImageAdapter);

                            } else {
                                clEvaluate.setVisibility(View.VISIBLE);
                                llEvaluate.setVisibility(View.GONE);

                            }

                        }

                        // Runs on both the empty and the filled path, so the adapter redraws with
                        // the cleared or refilled data.
                        multipleAdapter.notifyDataSetChanged();

                    }

                })
        ;
    }

    /**
     * Binds one stop's community name and reach time. Head rows get 50 px of top padding, and
     * other rows reset it to 0 because a recycled view may still carry the head padding.
     */
    public void setLogisticsInfo(SuperHolder holder, LogisticsResponse.CommunityListBean communityListBean, State state, int position, boolean isHeadItem) {
        /**
         * 判断是不是第一个
         */
        if (isHeadItem) {
            holder.getItemView().setPadding(0, 50, 0, 0);
        } else {
            holder.getItemView().setPadding(0, 0, 0, 0);
        }
        holder.setText(R.id.tv_location, communityListBean.getCommunity());
        holder.setText(R.id.tv_date, communityListBean.getReach_time());
    }

    /**
     * Sorts the stops in place by rand, highest first. For rand 5 and 3, o2 minus o1 gives -2, so
     * the stop with 5 comes first. Ties return 0, and Collections.sort is stable, so stops with
     * equal rank keep their server order.
     */
    public void sort_logistics_rand(List list) {
        Collections.sort(list, new Comparator<LogisticsResponse.CommunityListBean>() {
            @Override
            public int compare(LogisticsResponse.CommunityListBean o1, LogisticsResponse.CommunityListBean o2) {
                int result = o2.getRand() - o1.getRand();

                if (result == 0) {
                    if (!o1.getCommunity().equals("已发车")) {
                        o1.getCommunity().equals("物流派送中");
                    }
                    result = 0;
                }
                return result;

            }

        });
    }

    /**
     * 判断当前时间是否超过到达时间
     */
    public int getArrivedPoint(List<LogisticsResponse.CommunityListBean> community_list) {
        long systemTimeMillis = System.currentTimeMillis();
        // Returns the first index whose reach time is at or before now; if no stop has been
        // reached, the last index; for a null or empty list, 0. Example with stops due at 10:00,
        // 9:00 and 8:00 and the time 9:30: index 0 is still ahead and index 1 has passed, so the
        // result is 1.
        if (community_list != null && community_list.size() != 0) {
            int lengh = community_list.size() - 1;
            for (int i = 0; i <= lengh; i++) {
                long reach_time = TimeUtil.getStringToDate(community_list.get(i).getReach_time(), "yyyy-MM-dd HH:mm:ss");
                if (reach_time <= systemTimeMillis) {
                    return i;
                }
                // Reached only when the last stop is also still ahead, so a list with no reached
                // stop marks its last stop.
                if (i == lengh) {
                    return lengh;
                }

            }
        }
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops delivery of a pending response so the subscriber does not update views after the
        // activity is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.tv_driver_phone)
    public void callPhone(View view) {
        // Dials only when the trimmed text matches the phone pattern, so text that does not match,
        // such as an empty view, does nothing.
        if (MatcherUtil.CheckPhone(tvDriverPhone.getText().toString().trim()).matches()) {
            CallPhoneUtil.callPhoneAndPermission(this, tvDriverPhone.getText().toString());
        }
    }

    @OnClick(R.id.tv_log)
    public void toHistoryLogisticsLog() {
        startActivity(new Intent(this, LogisticsHistoryRecordActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_evaluate, R.id.tv_see_more, R.id.tv_more})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_evaluate:
                intent = new Intent(this, LogisticsEvaluateActivity.class);
                // path_info_id comes from the latest response and stays null until one has
                // arrived.
                intent.putExtra("path_info_id", path_info_id);
                startActivity(intent);
                break;
            case R.id.tv_see_more:
            // Both links open the same evaluation list.
            case R.id.tv_more:
                startActivity(new Intent(this, LogisticsEvaluateListActivity.class));
                break;
        }
    }
    private String path_info_id;
    /**
     * 接受评价完成后发布的消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UpDateLogisticsEvent uploadLogisticsEvent){
        // Reloads the record so the screen reflects the evaluation just submitted.
        getLogistics();
    }
}
