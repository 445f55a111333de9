/*
 * Lists the partner's after-sale requests in pages of 20 through BaseRecyclerViewActivity, which
 * supplies page, subscriptions, the recycler view and the empty and error panels. requestData asks
 * MainApi for the current page and hands the result to render, then shows the empty panel if the
 * adapter holds nothing. On failure it steps page back and shows the error panel. Each row shows a
 * state derived from its type, and only rows under review get a cancel link; that link calls
 * cancelAfter and removes the row on success. An AfterSaleUpdateEvent triggers onRefresh while the
 * activity is registered with EventBus.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerViewActivity;
import cn.tellazo.www.tudigong_partner.entity.AfterSaleUpdateEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.AfterSaleResponse.AfterSaleBean;
import cn.tellazo.www.tudigong_partner.pojo.AfterSaleResponse;
import cn.tellazo.www.tudigong_partner.ui.AfterSaleAgreementActivity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 售后: the partner's after-sale requests, newest first, with the way to a new request
 * (AfterSaleActivity) and to its agreement. A request still under review can be cancelled. The
 * list reloads when a request has been submitted (AfterSaleUpdateEvent).
 */
public class AfterSaleListActivity extends BaseRecyclerViewActivity<AfterSaleBean> {
    /**
     * AfterSaleBean.type: under review (only these can be cancelled), compensated, rejected.
     */
    private static final String TYPE_REVIEW = "0";
    /**
     * Also decides whether a row shows the actual-compensation line.
     */
    private static final String TYPE_PAID = "1";
    private static final String TYPE_REJECTED = "2";

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("售后", 0, null);
    }

    @Override
    public void init() {
        super.init();
        // Registered here and unregistered in onDestroy, so onAfterSaleUpdate only runs while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseRecyclerAdapter<AfterSaleBean, ? extends BaseRecyclerAdapter.ViewHolder> getAdapter() {
        return new AfterSaleListAdapter();
    }

    @Override
    protected void requestData() {
        // Asks for 20 rows of the current page; page is a field of the base class.
        subscriptions.add(MainApi.getInstance().getAfterList("20", String.valueOf(page))
                .map(new HttpResultFunc<AfterSaleResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<AfterSaleResponse>(this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure after the first page steps page back by one; for example, a
                        // failed request for page 3 leaves page at 2, and page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // The error panel replaces the empty panel, and both spinners are stopped
                        // because either a refresh or a load-more may have failed.
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.VISIBLE);
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onNext(AfterSaleResponse resp) {
                        llError.setVisibility(View.GONE);
                        // A null response reaches render as a null list instead of being
                        // dereferenced here.
                        render(resp == null ? null : resp.after_sale);
                        // Checked after render, so the empty panel reflects everything the adapter
                        // now holds, including rows from earlier pages.
                        showEmpty();
                    }
                }));
    }

    private void showEmpty() {
        llEmptyData.setVisibility(baseRecyclerAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels one request by its after_id; the bean is captured so that the success handler can
     * find its row later.
     */
    private void cancel(final AfterSaleBean bean) {
        subscriptions.add(MainApi.getInstance().cancelAfter(String.valueOf(bean.after_id))
                .map(new HttpResultFunc<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        ToastUtil.toToast("已取消申请");
                        // Looks the row up by the bean rather than by the position at bind time,
                        // because rows may have moved or been reloaded while the request ran; a
                        // bean no longer in the list is skipped.
                        int position = baseRecyclerAdapter.getBind().indexOf(bean);
                        if (position >= 0) {
                            baseRecyclerAdapter.removeData(position);
                        }
                        // Removing the last remaining request brings up the empty panel.
                        showEmpty();
                    }
                }));
    }

    @OnClick({R.id.btn_apply, R.id.tv_agreement})
    @Override
    public void onClick(View v) {
        // Only btn_apply and tv_agreement are bound here, so any click that is not btn_apply opens
        // the agreement.
        if (v.getId() == R.id.btn_apply) {
            startActivity(new Intent(this, AfterSaleActivity.class));
        } else {
            startActivity(new Intent(this, AfterSaleAgreementActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAfterSaleUpdate(AfterSaleUpdateEvent event) {
        // Reloads the list through the base class's refresh path so that a newly submitted request
        // shows up.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered during or after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class AfterSaleListAdapter extends BaseRecyclerAdapter<AfterSaleBean, AfterSaleHolder> {
        @Override
        public AfterSaleHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new AfterSaleHolder(inflater.inflate(R.layout.item_after_sale_list, parent, false));
        }

        @Override
        public void onBindViewHolder(AfterSaleHolder holder, AfterSaleBean bean, int position) {
            // safeString provides the text for missing values; the two money fields fall back to
            // 0.00.
            holder.tvCreateTime.setText("申请时间：" + StringUtil.safeString(bean.create_time));
            holder.tvDeliveryDate.setText("配送日期：" + StringUtil.safeString(bean.delivery_date));
            holder.tvMoney.setText("期望赔付：¥" + StringUtil.safeString(bean.anticipated_money, "0.00"));
            holder.tvRealityMoney.setText("实际赔付：¥" + StringUtil.safeString(bean.reality_money, "0.00"));
            // The actual amount is shown only for paid requests.
            holder.tvRealityMoney.setVisibility(TYPE_PAID.equals(bean.type) ? View.VISIBLE : View.GONE);
            holder.tvRemark.setText(StringUtil.safeString(bean.remark));
            // A type outside the three constants, null included, reads as 审核中 here but gets no
            // cancel link below, because review needs an exact "0".
            holder.tvState.setText(TYPE_PAID.equals(bean.type) ? "已赔付"
                    : TYPE_REJECTED.equals(bean.type) ? "已驳回" : "审核中");
            boolean review = TYPE_REVIEW.equals(bean.type);
            holder.tvCancel.setVisibility(review ? View.VISIBLE : View.GONE);
            // The listener is cleared on rows not under review, because a recycled holder would
            // otherwise keep the cancel action of an earlier review row.
            holder.tvCancel.setOnClickListener(review ? v -> cancel(bean) : null);
        }
    }

    static class AfterSaleHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView tvCreateTime;
        TextView tvState;
        TextView tvDeliveryDate;
        TextView tvMoney;
        TextView tvRealityMoney;
        TextView tvRemark;
        TextView tvCancel;

        AfterSaleHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here, not through binding annotations.
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvDeliveryDate = (TextView) itemView.findViewById(R.id.tv_delivery_date);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvRealityMoney = (TextView) itemView.findViewById(R.id.tv_reality_money);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        }
    }
}
