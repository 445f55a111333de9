/*
 * Shows a partner's sales charts: a line chart of four months of sales or income, and a pie chart
 * of sales split by category. init chains two requests. The four-month response is parsed into the
 * shared fourMonthBean and drawn, then the category request runs and its result feeds the pie
 * chart. A header tap redraws the line chart from that same cached bean, switching between sales
 * and income. The colors and classify arrays are matched by index. They drive both the pie slices
 * and the grid legend.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.base.BaseResponseBody;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.ClassifySales;
import cn.tellazo.www.tudigong_partner.pojo.ClassifySalesBean;
import cn.tellazo.www.tudigong_partner.pojo.FourMonthBean;
import cn.tellazo.www.tudigong_partner.pojo.MonthBean;
import cn.tellazo.www.tudigong_partner.ui.adapter.ClassifyAdapter;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.TimeUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChartFragment extends BaseFragment {
    @BindView(R.id.cv_line)
    LineChartView cvLine;
    @BindView(R.id.cv_pie)
    PieChartView cvPie;
    @BindView(R.id.tv_sale)
    TextView tv_sale;
    @BindView(R.id.tv_profit)
    TextView tv_profit;
    @BindView(R.id.rv_classify)
    RecyclerView rv_classify;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Slice colours, aligned by index with classify; a category id n uses entry n-1.
     */
    private final String colors[] = {"#05B867", "#FFB030", "#FF6F6E", "#FEC750", "#B9E986", "#C2E5DB", "#7A72F9", "#8A572A", "#C5C5C5"};
    private final String classify[] = {"蔬菜", "肉类", "畜蛋", "水果", "水产", "粮油", "乳制品", "干货", "其他"};
    /**
     * Holds the chained request so onDestroy can cancel it.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Two-character month number, used in both header labels and compared against them in onClick.
     */
    String curMonth;
    /**
     * Last parsed four-month data; it stays null until the first response parses and is reused by
     * each toggle.
     */
    FourMonthBean fourMonthBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart;
    }

    @Override
    protected void init() {
        //获取当前月份
        curMonth = TimeUtil.getCurMonth().substring(5, 7);
        tv_sale.setText(curMonth + "月销售额情况");
        tv_profit.setText(curMonth + "月销售收益");
        subscription.add(MainApi.getInstance().fourMonthData().observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<BaseResponseBody<String>, Observable<BaseResponseBody<String>>>() {
            @Override
            public Observable<BaseResponseBody<String>> call(BaseResponseBody<String> stringBaseResponseBody) {
                // The line chart is drawn only for state "00001"; its result is then swapped for
                // the category sales request in the flatMap.
                if (stringBaseResponseBody.state.equals("00001")) {
                    String resp = stringBaseResponseBody.result;
                    try {
                        // The finally block draws the chart even when parsing throws.
                        // generateLineData then gets whatever fourMonthBean held before, which is
                        // null on first load, and the exception still goes on to onError.
                        fourMonthBean = JSON.parseObject(resp, FourMonthBean.class);
                    } finally {
                        generateLineData(fourMonthBean, false);
                    }

                } else {
                    ToastUtil.toToast(stringBaseResponseBody.message);
                    return null;
                }
                return MainApi.getInstance().classify_sales();
            }
        }).map(new HttpResultFunc<String>()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        super.onError(e);
                    }


                    @Override
                    public void onNext(String res) {
                        dismissLoadingDialog();
                        // As with the line chart, a failed parse leaves salesBean null, and
                        // generatePieData then returns without drawing.
                        ClassifySalesBean salesBean = null;
                        try {
                            salesBean = JSON.parseObject(res, ClassifySalesBean.class);
                        } finally {
                            generatePieData(salesBean);
                        }
                    }
                }));
        // The legend grid shows four categories per row, using the same colour and label arrays as
        // the pie slices.
        rv_classify.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_classify.setAdapter(new ClassifyAdapter(colors, classify));

    }

    @OnClick(R.id.ll_change)
    public void onClick(View view) {
        if (view.getId() == R.id.ll_change) {
            // The header text itself records which mode is showing. If it reads the sales label,
            // the labels swap and income is plotted; otherwise they swap back and sales are
            // plotted.
            if (tv_sale.getText().toString().equals(curMonth + "月销售额情况")) {
                tv_sale.setText(curMonth + "月销售收益");
                tv_profit.setText(curMonth + "月销售额情况");
                generateLineData(fourMonthBean, true);
            } else {
                tv_sale.setText(curMonth + "月销售额情况");
                tv_profit.setText(curMonth + "月销售收益");
                generateLineData(fourMonthBean, false);
            }

        }
    }


    /**
     * 生成折线图的数据
     *
     * @param bean
     */
    private void generateLineData(FourMonthBean bean, boolean flag) {
        if (bean == null)
            return;
        if (bean.mouth_sales != null && bean.mouth_sales.size() > 0) {
            List<MonthBean> list = bean.mouth_sales;
            Axis axisX = new Axis();//X轴
            List<AxisValue> va = new ArrayList<>();//X轴的标注
            List<PointValue> values = new ArrayList<>();//图标对应的点
            // j walks the list from index 3 down to 0 while i counts x from 0 up, so list[3] sits
            // at the left edge and list[0] at the right. A list shorter than four makes get(3)
            // throw at once, and the loop breaks with no points.
            for (int i = 0, j = 3; j >= 0; j--, i++) {
                try {
                    // Each value is formatted with ParseUtil.df and parsed back. The plotted point
                    // then matches its rounded label.
                    String sale = ParseUtil.df.format(Float.parseFloat(list.get(j).sale));
                    String income = ParseUtil.df.format(Float.parseFloat(list.get(j).income));
                    values.add(new PointValue(i, Float.parseFloat(flag ? income : sale)).setLabel(flag ? income : sale));
                    // Only January and December get a year prefix, such as year-12月, so labels
                    // stay apart where the year changes.
                    if (list.get(j).mouth.equals("1") || list.get(j).mouth.equals("12")) {
                        va.add(new AxisValue(i).setLabel(list.get(j).year + "-" + list.get(j).mouth + "月"));
                    } else
                        va.add(new AxisValue(i).setLabel(list.get(j).mouth + "月"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad number or a missing entry stops the loop. The points already collected
                    // are still drawn.
                    break;
                }
            }
            axisX.setValues(va);
            List<Line> lines = new ArrayList<Line>();
            Line line = new Line(values);
            line.setColor(Color.parseColor("#33B5E5"));
            line.setShape(ValueShape.CIRCLE);
            line.setHasLabels(true);//显示数值信息
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setColor(getResources().getColor(R.color.colorVerify));
            line.setPointColor(getResources().getColor(R.color.colorVerify));
            lines.add(line);
            LineChartData data = new LineChartData(lines);
            data.setBaseValue(Float.NEGATIVE_INFINITY);
            //坐标轴
            data.setAxisXBottom(axisX);
            data.setValueLabelTextSize(10);
            data.setValueLabelBackgroundEnabled(false);
            data.setValueLabelsTextColor(Color.BLACK);
            cvLine.setLineChartData(data);

            cvLine.setZoomEnabled(false);

        }
    }

    /**
     * Builds pie slices as each category's share of the total money. For money 30 and 70 the sum
     * is 100, giving 0.3 and 0.7, labelled with the df-formatted 30 and 70 plus "%". A zero sum
     * makes every share NaN under float division.
     */
    private void generatePieData(ClassifySalesBean salesBean) {
        if (salesBean == null) return;
        if (salesBean.list != null && salesBean.list.size() > 0) {
            List<ClassifySales> list = salesBean.list;
            List<SliceValue> values = new ArrayList<>();
            float sum = 0;
            for (int i = 0; i < list.size(); i++) {
                sum += list.get(i).money;
            }
            for (int i = 0; i < list.size(); i++) {
                try {
                    // The id must parse to 1 through 9 to index colors and classify. Any other id
                    // throws, and that slice is skipped, not drawn.
                    int color = Color.parseColor(colors[Integer.valueOf(list.get(i).id) - 1]);
                    String classifyText = classify[Integer.valueOf(list.get(i).id) - 1];
                    float percentage = list.get(i).money / sum;

                    values.add(new SliceValue(percentage, color).setLabel(classifyText + ParseUtil.df.format(percentage * 100) + "%"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PieChartData pieData = new PieChartData(values);//扇形图数据
            // Labels appear only for the slice the user selects, which needs the value selection
            // enabled below.
            pieData.setHasLabelsOnlyForSelected(true);
            cvPie.setPieChartData(pieData);
            cvPie.setValueSelectionEnabled(true);
            cvPie.setChartRotationEnabled(false);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the chained requests so their callbacks don't touch views after the fragment is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
