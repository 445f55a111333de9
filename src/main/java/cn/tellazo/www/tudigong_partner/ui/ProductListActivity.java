/*
 * Lists product categories on one side and the paged products of the selected category on the
 * other, and lets the user mark products as recommended. init wires both lists, then loads the
 * categories and the recommended count, and the first category is selected automatically. Category
 * clicks and refreshes reset page to 1 and replace the list, while load-more raises page and
 * appends; id, page and isLoadMore are shared between these paths and showProductList.
 * Recommendation toggles post to the server and re-read the count, and the edit button passes the
 * recommended products to another screen, reloading everything when it returns.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.RecommendEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.pojo.ClassifyList;
import cn.tellazo.www.tudigong_partner.pojo.ProductList;
import cn.tellazo.www.tudigong_partner.ui.adapter.ProductClassifyAdapter;
import cn.tellazo.www.tudigong_partner.ui.adapter.ProductListAdapter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductListActivity extends BaseActivity implements ProductClassifyAdapter.OnItemClickListener, XRecyclerView.LoadingListener {
    @BindView(R.id.rv_classify)
    RecyclerView rvClassify;
    @BindView(R.id.rv_product)
    XRecyclerView rvProduct;
    @BindView(R.id.tv_count)
    TextView tvCount;
    ProductClassifyAdapter classifyAdapter;
    ProductListAdapter productListAdapter;
    /**
     * Collects every request so that onDestroy can cancel them together.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Id of the selected category; the value "-1" switches requests to the group type.
     */
    private String id;
    /**
     * True only while a load-more request is pending; it tells showProductList to append rather
     * than replace.
     */
    private boolean isLoadMore;
    /**
     * Reused on each trip to the edit screen and cleared before it is refilled.
     */
    private ArrayList<RecommendEntity> recommendList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("产品展示", 0, null);
    }

    @Override
    public void init() {
        classifyAdapter = new ProductClassifyAdapter();
        classifyAdapter.setOnItemClickListener(this);
        rvClassify.setLayoutManager(new LinearLayoutManager(this));
        rvClassify.setAdapter(classifyAdapter);
        productListAdapter = new ProductListAdapter();
        // A tap on the recommend state re-reads the count and then sends the toggle. addRecommend
        // re-reads the count again when the server answers, and that later value includes the
        // change.
        productListAdapter.setItemChildClick(new ProductListAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int pos, int state) {
                switch (view.getId()) {
                    case R.id.tv_recommend_state:
                        getRecommendCount();
                        addRecommend(productListAdapter.getItem(pos), state);
                        break;
                }
            }
        });
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more paging is active; category changes call onRefresh directly.
        rvProduct.setPullRefreshEnabled(false);
        rvProduct.setLoadingMoreEnabled(true);
        rvProduct.setLoadingListener(this);
        rvProduct.setAdapter(productListAdapter);
        getClassifyList();
        getRecommendCount();
    }

    /**
     * Sends the recommend flag for one product: state 1 sends 1 and any other state sends 2. On
     * error the bean's flag is set opposite to the requested state (0 when state is 1, otherwise
     * 1), the list is redrawn, and the count is re-read so the display matches the server.
     */
    private void addRecommend(final ProductList.ProductListBean bean, final int state) {
        Subscription subscription = MainApi.getInstance().addRecommend(String.valueOf(bean.getProduct_id()), state != 1 ? 2 : 1)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(this) {
                    @Override
                    public void onNext(String data) {
                        //更新数量
                        getRecommendCount();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        bean.setPartner_recommend(state == 1 ? 0 : 1);
                        productListAdapter.notifyDataSetChanged();
                        getRecommendCount();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Reads recommend_count from the JSON reply and gives it to both tvCount and the adapter. A
     * missing or malformed field only prints the stack trace, so the old count stays on screen.
     */
    private void getRecommendCount() {
        Subscription subscription = MainApi.getInstance().getRecommendCount()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            int recommend_count = jsonObject.getInt("recommend_count");
                            tvCount.setText(String.valueOf(recommend_count));
                            productListAdapter.setCount(recommend_count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A null or empty category list shows nothing and loads no products.
     */
    private void getClassifyList() {
        Subscription subscription = MainApi.getInstance().get_classify_list()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<List<ClassifyList>>(this) {
                    @Override
                    public void onNext(List<ClassifyList> classifyLists) {
                        if (classifyLists != null && classifyLists.size() > 0) {
                            showClassifyList(classifyLists);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Selects the first category and loads its first page. An empty id loads nothing, and any
     * exception here is dropped so that the category list still shows.
     */
    private void showClassifyList(List<ClassifyList> classifyLists) {
        page = 1;
        classifyAdapter.bind(classifyLists);
        try {
            ClassifyList classifyList = classifyLists.get(0);
            id = classifyList.getId();
            if (!TextUtils.isEmpty(id)) {
                getProductList(id, TYPE_COMMON, page);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    public void getProductList(String id, String type, int page) {
        // Here observeOn comes before map, so HttpResultFunc runs on the main thread, unlike the
        // other requests in this class.
        Subscription subscription = MainApi.getInstance().get_product_list(id, type, String.valueOf(page))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new PreHandlerListSubscriber<ProductList>(this) {
                    @Override
                    public void onNext(ProductList productList) {
                        super.onNext(productList);
                        if (productList != null) {
                            List<ProductList.ProductListBean> product_list = productList.getProduct_list();
                            showProductList(product_list);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Decides whether to replace or append. With items, an empty adapter or a reply that is not a
     * load-more replaces the list, and a load-more reply appends. Fewer than 10 items marks the
     * end: page 3 returning 7 items appends them and stops further loading. With no items, a
     * load-more reply only marks the end, and any other reply clears the list.
     */
    private void showProductList(List<ProductList.ProductListBean> product_list) {
        if (product_list != null && product_list.size() > 0) {
            if (productListAdapter.isEmpty()) {
                isLoadMore = false;
                productListAdapter.bind(product_list);
            } else if (isLoadMore) {
                isLoadMore = false;
                productListAdapter.loadMore(product_list);
            } else {
                productListAdapter.bind(product_list);
            }
            if (product_list.size() < 10) {
                rvProduct.setNoMore(true);
            }
        } else {
            if (isLoadMore) {
                isLoadMore = false;
                rvProduct.setNoMore(true);
            } else {
                productListAdapter.clear();
            }
        }
        // Both indicators are ended on every reply path, so the list stops showing a loading
        // footer.
        rvProduct.loadMoreComplete();
        rvProduct.refreshComplete();
    }

    /**
     * Request type for normal categories; TYPE_GROUP is used when the category id is "-1".
     */
    public final String TYPE_COMMON = "common";
    public final String TYPE_GROUP = "group";

    @Override
    public void onClick(String id) {
        this.id = id;
        onRefresh();
    }

    /**
     * Pull-to-refresh is switched off in init. This callback reloads the current category from
     * page 1.
     */
    @Override
    public void onRefresh() {
        // Clearing isLoadMore makes the reply replace the current items instead of being appended
        // to them.
        page = 1;
        isLoadMore = false;
        getProductList(id, "-1".equals(id) ? TYPE_GROUP : TYPE_COMMON, page);
    }

    public int page = 1;

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // page advances before the request, so after page 1 is shown the next scroll asks for page
        // 2.
        page++;
        getProductList(id, "-1".equals(id) ? TYPE_GROUP : TYPE_COMMON, page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the tv_edit_order click handler to this activity through
        // ProductListActivity_ViewBinding.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.tv_edit_order)
    public void onViewClicked() {
        // Gathers only the loaded products whose flag is 1, copies their fields into
        // RecommendEntity objects, and opens EditRecommendActivity with request code 1.
        if (productListAdapter != null) {
            List<ProductList.ProductListBean> listBeans = productListAdapter.getBind();
            recommendList.clear();
            for (ProductList.ProductListBean bean : listBeans) {
                if (bean.getPartner_recommend() == 1) {
                    RecommendEntity entity = new RecommendEntity();
                    entity.setName(bean.getName());
                    entity.setImg_src(bean.getImg_src());
                    entity.setIsRecommend(bean.getPartner_recommend());
                    entity.setPrice(bean.getPrice());
                    entity.setProduct_id(bean.getProduct_id());
                    entity.setSku(bean.getSku());
                    entity.setSurplus_stock(bean.getSurplus_stock());
                    recommendList.add(entity);
                }
            }
            Intent intent=new Intent(this,EditRecommendActivity.class);
            intent.putParcelableArrayListExtra("list",recommendList);
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen, whatever the result code, re-reads the count and
        // reloads the current category.
        if (requestCode==1){
            getRecommendCount();
            onRefresh();
        }
    }
}
