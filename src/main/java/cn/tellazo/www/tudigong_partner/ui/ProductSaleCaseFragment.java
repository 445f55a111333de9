/*
 * Shows a list of products with their sale figures for a given date, loaded from MainApi. init
 * builds a MultipleAdapter with a single row rule and attaches it to the recycler view.
 * request(date) is called later and depends on init having run, because its callbacks use the
 * adapter. Each response replaces the adapter's rows and sets the empty-data and error panels. One
 * Subscription field holds the latest request, so a new call or onDestroy can cancel it.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.ActivityManager;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserInfo;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.base.list.adapter.MultipleAdapter;
import cn.tellazo.www.tudigong_partner.base.list.adapter.Rule;
import cn.tellazo.www.tudigong_partner.base.list.adapter.State;
import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.otto.LoadUpdate;
import cn.tellazo.www.tudigong_partner.pojo.ProductSaleCaseResponse;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProductSaleCaseFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView rvClassify;
    @BindView(R.id.ll_empty_data)
    AutoLinearLayout llEmptyData;
    @BindView(R.id.ll_error)
    AutoLinearLayout llError;
    /**
     * Its data source is cleared and refilled on every response or error, so it only ever holds
     * the latest result.
     */
    private MultipleAdapter<ProductSaleCaseResponse.Product> mMultipleAdapter;
    /**
     * Subscription of the most recent request; request and onDestroy cancel it while it is still
     * active.
     */
    Subscription subscription;
    /**
     * Either "2" or "1". It is sent as the second argument to getProductSaleCase.
     */
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userbuy_statistics;
    }

    @Override
    protected void init() {
        UserInfo userInfo = UserManager.getUserInfo();
        // Only a user type of exactly "2" keeps "2"; any other value, e.g. "3", maps to "1".
        // getType() must be non-null here, or equals throws.
        if (userInfo.getType().equals("2")) {
            mType = "2";
        } else {
            mType = "1";
        }
        // doBindData returns true for any object, so this one rule is offered every item.
        mMultipleAdapter = new MultipleAdapter<>().addRule(new Rule<ProductSaleCaseResponse.Product>(R.layout.item_product_sale_case) {
            @Override
            public boolean doBindData(Object o) {
                return true;
            }

            @Override
            public void onDataBind(SuperHolder holder, ProductSaleCaseResponse.Product data, State state, int position) {
                ImageView ivGoods = (ImageView) holder.getView(R.id.iv_goods_icon);
                // The stored image path goes through StringUtil.getImageUrl first, and Picasso
                // then loads it into the row asynchronously.
                Picasso.with(getContext()).load(StringUtil.getImageUrl(data.getImg_src())).into(ivGoods);

                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                tvName.setText(data.getName());

                TextView tvDes = (TextView) holder.getView(R.id.tv_des);
                tvDes.setText(data.getSub_title());

                TextView tvSale = (TextView) holder.getView(R.id.tv_price);
                // The price is joined with a fixed suffix, e.g. 12.5 becomes "12.5元".
                tvSale.setText(data.getPrice() + "元");

                TextView tvGoodCountTips = (TextView) holder.getView(R.id.tv_goods_count_tips);
                tvGoodCountTips.setText("商品数量");

                TextView tvGoodCount = (TextView) holder.getView(R.id.tv_goods_count);
                tvGoodCount.setText(data.getTotal_count());
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvClassify.setAdapter(mMultipleAdapter);
        rvClassify.setLayoutManager(linearLayoutManager);
    }

    /**
     * Recomputes mType from the current user info on every call instead of reusing the value set
     * in init.
     */
    public void request(String date) {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo.getType().equals("2")) {
            mType = "2";
        } else {
            mType = "1";
        }
        // Only the latest subscription is kept; an earlier one still running is cancelled here,
        // and onDestroy cancels the latest.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // HttpResultFunc maps the wrapped HTTP result to the response body. observeOn moves the
        // callbacks to the main thread so they can touch views.
        subscription = MainApi.getInstance()
                .getProductSaleCase(date, mType)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<ProductSaleCaseResponse>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // Success and error both post the same LoadUpdate(false, true) event
                        // first.
                        EventBus.getDefault().post(new LoadUpdate(false, true));
                        super.onError(e);
                        // Exceptions from the view updates are printed rather than passed on.
                        try {
                            mMultipleAdapter.getDataSource().clear();
                            mMultipleAdapter.notifyDataSetChanged();
                            // In the error state the rows are removed and only the error panel is
                            // visible.
                            llEmptyData.setVisibility(View.GONE);
                            llError.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(ProductSaleCaseResponse productSaleCaseResponse) {
                        EventBus.getDefault().post(new LoadUpdate(false, true));
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.GONE);
                        // Clearing before addAll makes the response replace the old rows; a null
                        // list leaves the adapter empty.
                        mMultipleAdapter.getDataSource().clear();
                        if (productSaleCaseResponse.getProduct_list() != null) {
                            mMultipleAdapter.getDataSource().addAll(productSaleCaseResponse.getProduct_list());
                        }
                        mMultipleAdapter.notifyDataSetChanged();
                        // A null or zero-size list shows the empty panel, and the error panel
                        // stays hidden.
                        if (productSaleCaseResponse.getProduct_list() == null || productSaleCaseResponse.getProduct_list().size() == 0) {
                            llEmptyData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void tokenInValid() {
        // Clears the stored user info, finishes all tracked activities, then starts LoginActivity
        // from this fragment's activity.
        UserManager.resetUserInfo();
        ActivityManager.getAppManager().finishAllActivity();
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
