/*
 * One page of the growth path. newInstance packs the level label, current level, count and two
 * flags into the arguments, and init reads them back and passes them to showData. showData fills
 * the condition texts for that level and marks met conditions with ic_finish. Pages for levels at
 * or below the current one are fully ticked. The page one level above it ticks condition 1 from
 * isPass and condition 2 when count reaches a threshold. Higher pages tick nothing, apart from the
 * first page, which ticks on isSign.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;

import com.zhy.autolayout.AutoLinearLayout;

public class GrowUpFragment extends BaseFragment {


    @BindView(R.id.ll_condition2)
    AutoLinearLayout llCondition2;
    @BindView(R.id.iv_condition1)
    ImageView ivCondition1;
    @BindView(R.id.ll_purchase_returns)
    AutoLinearLayout llPurchaseReturns;
    @BindView(R.id.iv_condition2)
    ImageView ivCondition2;
    @BindView(R.id.tv_chain)
    TextView tvChain;
    @BindView(R.id.tv_condition1)
    TextView tvCondition1;
    @BindView(R.id.tv_condition2)
    TextView tvCondition2;
    @BindView(R.id.tv_purchase_returns)
    TextView tvPurchaseReturns;
    @BindView(R.id.tv_profit)
    TextView tvProfit;

    private String level;
    private int curLevel;
    private String count;
    private boolean isSign;
    private boolean isPass;

    /**
     * Values go into an arguments Bundle so the fragment can be rebuilt from them when the pager
     * recreates it.
     */
    public static GrowUpFragment newInstance(String level, int curLevel, String count, boolean isSign, boolean isPass) {
        GrowUpFragment growUpFragment = new GrowUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("level", level);
        bundle.putInt("curLevel", curLevel);
        bundle.putString("count", count);
        bundle.putBoolean("isSign", isSign);
        bundle.putBoolean("isPass", isPass);
        growUpFragment.setArguments(bundle);
        return growUpFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grow_up;
    }

    @Override
    protected void init() {
        // The keys must match the ones written in newInstance.
        level = getArguments().getString("level");
        curLevel = getArguments().getInt("curLevel");
        count = getArguments().getString("count");
        isSign = getArguments().getBoolean("isSign");
        isPass = getArguments().getBoolean("isPass");
        showData(level, curLevel, count, isSign, isPass);
    }

    private void showData(String level, int curLevel, String count, boolean isSign, boolean isPass) {
        // Every page shows the same profit text; only the other rows differ by level.
        tvProfit.setText("销售业绩的不同比例提成");
        switch (level) {
            case "见习":
                tvChain.setText("无");
                tvCondition1.setText("签约");
                // Only the trainee page hides the second condition and shows the purchase-return
                // row; the other cases hide that row instead.
                llCondition2.setVisibility(View.GONE);
                tvPurchaseReturns.setVisibility(View.VISIBLE);
                llPurchaseReturns.setVisibility(View.VISIBLE);
                tvPurchaseReturns.setText("首期销售额满1500元奖励600元\n注：达到执行自动发放至钱包");
                // Signing is the only condition on this page, and GrowUpActivity always passes
                // isSign as true.
                if (isSign) {
                    ivCondition1.setImageResource(R.mipmap.ic_finish);
                }
                break;
            case "执行":
                tvChain.setText("1级合伙人销售业绩3%\n注：每次团购低于600元则本次不享受");
                tvCondition1.setText("连续4次团购满800元");
                tvCondition2.setText("介绍成功1个合伙人");
                llPurchaseReturns.setVisibility(View.GONE);
                // Level 1 is the one below this page. Example: curLevel 1, isPass true and count
                // "0" tick only the first condition.
                if (curLevel > 1) {
                    ivCondition1.setImageResource(R.mipmap.ic_finish);
                    ivCondition2.setImageResource(R.mipmap.ic_finish);
                } else if (curLevel == 1) {
                    if (isPass) {
                        ivCondition1.setImageResource(R.mipmap.ic_finish);
                    }
                    // count arrives as a string and is parsed here; one introduced partner meets
                    // this page's threshold.
                    if (Integer.valueOf(count) >= 1) {
                        ivCondition2.setImageResource(R.mipmap.ic_finish);
                    }
                }
                break;
            case "资深":
                tvChain.setText("1级合伙人销售业绩3%\n2级合伙人销售业绩2%\n注：每次团购低于800元则本次不享受");
                tvCondition1.setText("连续4次团购满1000元");
                tvCondition2.setText("累计介绍成功3个合伙人");
                llPurchaseReturns.setVisibility(View.GONE);
                if (curLevel > 2) {
                    ivCondition1.setImageResource(R.mipmap.ic_finish);
                    ivCondition2.setImageResource(R.mipmap.ic_finish);
                } else if (curLevel == 2) {
                    if (isPass) {
                        ivCondition1.setImageResource(R.mipmap.ic_finish);
                    }
                    // Same rule one level up: curLevel 2 is checked against a threshold of 3
                    // partners.
                    if (Integer.valueOf(count) >= 3) {
                        ivCondition2.setImageResource(R.mipmap.ic_finish);
                    }
                }
                break;
            case "钻石":
                tvChain.setText("1级合伙人销售业绩3%\n2级合伙人销售业绩3%\n注：每次团购低于1000元则本次不享受");
                tvCondition1.setText("连续4次团购满2000元");
                tvCondition2.setText("累计介绍成功5个合伙人");
                llPurchaseReturns.setVisibility(View.GONE);
                // The branches appear in the other order but follow the same rule: curLevel 3 is
                // checked against 5 partners, and anything higher ticks both conditions.
                if (curLevel == 3) {
                    if (isPass) {
                        ivCondition1.setImageResource(R.mipmap.ic_finish);
                    }
                    if (Integer.valueOf(count) >= 5) {
                        ivCondition2.setImageResource(R.mipmap.ic_finish);
                    }
                } else if (curLevel > 3) {
                    ivCondition1.setImageResource(R.mipmap.ic_finish);
                    ivCondition2.setImageResource(R.mipmap.ic_finish);
                }
                break;
        }
    }
}
