/*
 * Shows one balance entry. init reads the deal_id extra, requests the entry and parses the reply
 * with fastjson. showData then fills the text views and maps the pay and type codes to labels.
 * onDestroy cancels the request if it is still running.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.YuEDetail;
import cn.tellazo.www.tudigong_partner.util.ParseUtil;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.alibaba.fastjson.JSON;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class YuEDetailActivity extends BaseActivity {


    @BindView(R.id.tv_money)
    TextView tvMonty;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Id from the launching intent, passed to getYuEDetail; getStringExtra gives null when the
     * extra is absent.
     */
    String dealId;
    Subscription subscription;


    @Override
    public int getLayoutId() {
        return R.layout.activity_yu_e_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("账单明细",0,null);
    }

    @Override
    public void init() {
        dealId = getIntent().getStringExtra("deal_id");

        subscription = MainApi.getInstance().getYuEDetail(dealId)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        YuEDetail yuEDetail = null;
                        // The finally block calls showData even when parsing throws, passing null,
                        // which leaves the views untouched; the exception still leaves onNext
                        // afterwards.
                        try{
                            yuEDetail = JSON.parseObject(resp, YuEDetail.class);
                        }finally {
                            showData(yuEDetail);
                        }

                    }
                });
    }

    private void showData(YuEDetail yuEDetail) {
        if (yuEDetail != null) {
            try {
                // A money value that is null or not a number makes Float.valueOf throw. The empty
                // catch then leaves tvMonty as laid out, and the remaining fields are still
                // filled.
                String money = ParseUtil.df.format(Float.valueOf(yuEDetail.money));
                tvMonty.setText(StringUtil.safeString(money));
            } catch (Exception e) { }
            tvDate.setText(StringUtil.safeString(yuEDetail.create_time));
            tvOrderNumber.setText(StringUtil.safeString(yuEDetail.order_num));
            // Any pay_type other than "expend" is shown as income.
            tvPayType.setText(yuEDetail.pay_type.equals("expend") ? "支出" : "收入");
            // A type code not listed here leaves tvType unchanged.
            switch (yuEDetail.type) {
                case "community":
                    tvType.setText("社区收益");
                    break;
                case "bonus":
                    tvType.setText("营销分红");
                    break;
                case "freight":
                    tvType.setText("下级分红");
                    break;
                case "withdraw":
                    if (yuEDetail.pay_type.equals("expend")) {
                        tvType.setText("提现");
                    } else {
                        // A withdrawal entry that is not an expense is a refund, and the reason is
                        // appended in parentheses, so reason "X" shows the refund label followed
                        // by "(X)".
                        tvType.setText("提现退款" + "(" + yuEDetail.reason + ")");
                    }
                    break;
                case "firth_reward":
                    tvType.setText("首购奖励");
                    break;
                case "after":
                    tvType.setText("售后退款");
                    break;
                case "invite":
                    tvType.setText("拓展奖励");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext from writing to the views of a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }


    }
}
