/*
 * Lists users with their total sales, and each row holds a nested list of that user's products.
 * The nested list collapses to three rows, the third carrying an expand button, and when expanded
 * its last row carries a collapse button. Callers drive it through request(cTime), which fetches
 * MainApi.getUserSales for that time and the role-based type, then replaces the outer list and
 * toggles the empty and error panels. It also posts a LoadUpdate event on success and on failure.
 * Nested adapters are created on first bind and cached by row position in multipleAdapterList, so
 * a position keeps its adapter and fold state across rebinds.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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
import cn.tellazo.www.tudigong_partner.pojo.UserBuyStatisticsResponse;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserBuyStatisticsFragment extends BaseFragment {

    @BindView(R.id.ll_error)
    AutoLinearLayout llError;
    @BindView(R.id.recyclerview)
    RecyclerView rvClassify;
    @BindView(R.id.ll_empty_data)
    AutoLinearLayout llEmptyData;

    private MultipleAdapter<UserBuyStatisticsResponse.User> mMultipleAdapter;
    Subscription subscription;
    /**
     * Type sent to getUserSales: "2" when the logged-in user's type is "2", otherwise "1".
     */
    private String mType;
    /**
     * Nested adapters indexed by outer row position; positions not yet bound hold null.
     */
    private List<MultipleAdapter<UserBuyStatisticsResponse.User.ProductDetail>> multipleAdapterList = new ArrayList<>(1);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userbuy_statistics;
    }

    @Override
    protected void init() {
        UserInfo userInfo = UserManager.getUserInfo();

        // equals is called on getType()'s result, so a null user type would throw here; request
        // repeats this check so a changed user is picked up on each fetch.
        if (userInfo.getType().equals("2")) {
            mType = "2";
        } else {
            mType = "1";
        }
        mMultipleAdapter = new MultipleAdapter<UserBuyStatisticsResponse.User>()
        .addRule(new Rule<UserBuyStatisticsResponse.User>(R.layout.item_rv_userbuy_statistics) {
            @Override
            public boolean doBindData(Object item) {
                return true;
            }

            @Override
            public void onDataBind(SuperHolder holder, UserBuyStatisticsResponse.User item, State state, int p) {
                TextView tvName = (TextView) holder.getView( R.id.tv_list_name_level_1);
                tvName.setText(item.getNickname());
                TextView tvPhone = (TextView) holder.getView( R.id.tv_phone);
                tvPhone.setText(item.getPhone());
                TextView tvSale = (TextView) holder.getView( R.id.tv_price);
                tvSale.setText(item.getTotal_money()+"元");

                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.item_recyclerview);

                MultipleAdapter<UserBuyStatisticsResponse.User.ProductDetail> mItemMultipleAdapter ;

                // Reuse the nested adapter created for this row, if any
                if (multipleAdapterList.size()-1>=p&&multipleAdapterList.get(p)!=null){
                    mItemMultipleAdapter = multipleAdapterList.get(p);
                }else {
                    // A new nested list starts capped at three rows, which the rules below treat
                    // as the collapsed state.
                    mItemMultipleAdapter = new MultipleAdapter<UserBuyStatisticsResponse.User.ProductDetail>();
                    mItemMultipleAdapter.setShowItemCount(3);
                    // Example: with two cached slots and p = 3, the loop pads indices 2 and 3 with
                    // null, then the new adapter is stored at 3.
                    while (multipleAdapterList.size() <= p) {
                        multipleAdapterList.add(null);
                    }
                    multipleAdapterList.set(p, mItemMultipleAdapter);
                    // Effectively final reference so the rule callbacks below can reach this
                    // adapter.
                    MultipleAdapter<UserBuyStatisticsResponse.User.ProductDetail> adapter = mItemMultipleAdapter;
                    mItemMultipleAdapter.addRule(new Rule<UserBuyStatisticsResponse.User.ProductDetail>(R.layout.item_common_userbuystatistics) {
                        @Override
                        public boolean doBindData(Object item) {
                            int currentSize = adapter.getDataSource().size();
                            // Plain product row for every item except the one another rule claims:
                            // index 2 while collapsed (item count 3 with more than 3 products), or
                            // the last item while expanded (item count above 3). Matching is by
                            // reference, so one object appearing twice in the list matches at both
                            // places.
                            return adapter.getItemCount() == 3&& adapter.getDataSource().size()>3? adapter.getDataSource().get(2)!=item : (adapter.getItemCount() > 3&& currentSize>3?adapter.getDataSource().get(currentSize-1)!=item:true);
                        }
                        @Override
                        public void onDataBind(SuperHolder holder, UserBuyStatisticsResponse.User.ProductDetail item, State state, int p) {
                            setTextData(holder, item);
                        }
                    });
                    mItemMultipleAdapter.addRule(new Rule<UserBuyStatisticsResponse.User.ProductDetail>(R.layout.item_lookmore_userbuystatistics) {
                        @Override
                        public boolean doBindData(Object item) {
                            // Expand row: the third product while collapsed. With exactly 3
                            // products no row qualifies, so all three stay plain.
                            return adapter.getItemCount() == 3&& adapter.getDataSource().size()>3? adapter.getDataSource().get(2)==item : false;
                        }
                        @Override
                        public void onDataBind(SuperHolder holder, UserBuyStatisticsResponse.User.ProductDetail item, State state, int p) {
                            setTextData(holder, item);

                            holder.getView(R.id.iv_unfold).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing the item-count cap and redrawing shows every
                                    // product and makes the last one the collapse row.
                                    adapter.setIsShowAssignCount(false);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    mItemMultipleAdapter.addRule(new Rule<UserBuyStatisticsResponse.User.ProductDetail>(R.layout.item_fold_userbuystatistics) {
                        @Override
                        public boolean doBindData(Object item) {
                            int currentSize = adapter.getDataSource().size();
                            // Collapse row: the last product while expanded. Example: with 5
                            // products, expanded shows indices 0 to 3 plain and 4 with the
                            // collapse button, and collapsed shows 0 and 1 plain and 2 with the
                            // expand button.
                            return adapter.getItemCount() > 3&& currentSize>3? adapter.getDataSource().get(currentSize-1)==item : false;
                        }
                        @Override
                        public void onDataBind(SuperHolder holder, UserBuyStatisticsResponse.User.ProductDetail item, State state, int p) {
                            setTextData(holder, item);
                            holder.getView(R.id.iv_fold).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Restores the three-row cap, returning to the collapsed
                                    // layout.
                                    adapter.setShowItemCount(3);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
                // The cached adapter may still hold another user's products, so its data is
                // replaced on every bind; a null product list leaves it empty.
                mItemMultipleAdapter.getDataSource().clear();
                if (item.getProduct_details()!=null){
                    mItemMultipleAdapter.getDataSource().addAll(item.getProduct_details());
                }
                mItemMultipleAdapter.notifyDataSetChanged();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setAdapter(mItemMultipleAdapter);
                recyclerView.setLayoutManager(linearLayoutManager);

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvClassify.setAdapter(mMultipleAdapter);
        rvClassify.setLayoutManager(linearLayoutManager);


    }

    /**
     * Fills one product row; all three nested rules call it, so the expand and collapse rows also
     * show that product's name, price, sales count and total.
     */
    public void setTextData(SuperHolder holder,UserBuyStatisticsResponse.User.ProductDetail item){
        TextView tvName = (TextView) holder.getView( R.id.tv_list_name_level_1);
        tvName.setText(item.getName());
        TextView tvPrice = (TextView) holder.getView( R.id.tv_price);
        tvPrice.setText("¥"+item.getPrice());
        TextView tvSale = (TextView) holder.getView( R.id.tv_sale);
        tvSale.setText("销量"+item.getTotal_count());
        TextView tvTotalPrice = (TextView) holder.getView( R.id.tv_total_price);
        tvTotalPrice.setText(item.getTotal_money()+"元");

    }

    /**
     * Fetches sales for cTime and replaces the list; any earlier request is cancelled first so
     * only the latest response is shown.
     */
    public void request(String cTime) {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo.getType().equals("2")) {
            mType = "2";
        } else {
            mType = "1";
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = MainApi.getInstance().getUserSales(cTime, mType)
                .map(new HttpResultFunc<UserBuyStatisticsResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<UserBuyStatisticsResponse>(this) {
                    @Override
                    public void onError(Throwable e) {
                        // The event is posted before the base error handling, so listeners learn
                        // the load has ended even if that handling throws.
                        EventBus.getDefault().post(new LoadUpdate(true,false));
                        super.onError(e);
                        // Exceptions while resetting the list and panels are printed, not
                        // rethrown, so the error path cannot fail the subscriber.
                        try {
                            mMultipleAdapter.getDataSource().clear();
                            mMultipleAdapter.notifyDataSetChanged();
                            llEmptyData.setVisibility(View.GONE);
                            // The list is cleared so old rows are not left showing beside the
                            // error panel, and the empty panel is hidden.
                            llError.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(UserBuyStatisticsResponse response) {
                        EventBus.getDefault().post(new LoadUpdate(true,false));
                        llEmptyData.setVisibility(View.GONE);
                        llError.setVisibility(View.GONE);
                        mMultipleAdapter.getDataSource().clear();
                        if (response.getUser_list() != null) {
                            mMultipleAdapter.getDataSource().addAll(response.getUser_list());
                        }
                        mMultipleAdapter.notifyDataSetChanged();
                        // A null or empty user list shows the empty panel over the cleared
                        // adapter.
                        if (response.getUser_list() == null || response.getUser_list().size() == 0) {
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
}
