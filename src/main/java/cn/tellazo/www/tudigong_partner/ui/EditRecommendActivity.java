/*
 * Lets the user manage a list of recommended products: it loads the current list, removes entries
 * one at a time and posts the remaining order back to the server. Each delete calls addRecommend
 * for that product with the argument 2 and drops the row only after that call succeeds. The post
 * button sends every remaining product with a priority from its position, and success shows a
 * confirmation dialog whose dismissal returns result code 1 and finishes the screen. Every request
 * goes into one CompositeSubscription, which onDestroy cancels in one step.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.EditProductEntity;
import cn.tellazo.www.tudigong_partner.entity.RecommendShopEntity;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerLoadingSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.RecommendListAdapter;
import cn.tellazo.www.tudigong_partner.widget.UniversalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class EditRecommendActivity extends BaseActivity {

    /**
     * Request body for updateRecommend; its list entry is overwritten on every post.
     */
    private Map<String, Object> map = new ArrayMap<>();

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;

    private RecommendListAdapter recommendListAdapter;

    private UniversalDialog universalDialog;
    /**
     * Collects every request so onDestroy can cancel them all together.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_recommend;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("推荐产品", 0, null);
    }

    @Override
    public void init() {
        View rewardView = LayoutInflater.from(this).inflate(R.layout.dialog_release_success, null);
        TextView dialogTvContent = rewardView.findViewById(R.id.tv_content);
        dialogTvContent.setText("推荐成功");
        universalDialog = new UniversalDialog(this, rewardView,
                new int[]{R.id.tv_sure, R.id.tv_close});
        // Any dismissal of the dialog leads here, and the dialog is only shown after a successful
        // post, so the caller gets result 1 only after the order was saved.
        universalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(1);
                finish();
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));
        recommendListAdapter = new RecommendListAdapter();
        // A child click inside a row is handled as a delete request for that row's position.
        recommendListAdapter.setItemChildClick(new RecommendListAdapter.ItemChildClick() {
            @Override
            public void onItemChildClick(View view, int position) {
                deleteRecommend(position);
            }
        });

        rvList.setAdapter(recommendListAdapter);
        requestData();

    }

    private void deleteRecommend(int position) {
        // The product id is read when the click happens; the row is removed only after the server
        // replies, so a failed call leaves the list as it was.
        Subscription subscription = MainApi.getInstance()
                .addRecommend(String.valueOf(recommendListAdapter.getItem(position).getProduct_id()),2)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerLoadingSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        recommendListAdapter.removeData(position);
                    }
                });
        subscriptions.add(subscription);

    }

    private void requestData() {
        // observeOn comes before map here, so HttpResultFunc also runs on the main thread.
        Subscription subs = MainApi.getInstance().getRecommendList()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new PreHandlerListSubscriber<RecommendShopEntity>(this) {
                    @Override
                    public void onNext(RecommendShopEntity entity) {
                        // A null or empty product list shows the empty layout, otherwise it is
                        // hidden; the list is bound to the adapter either way.
                        if (entity.getProduct_list() == null || entity.getProduct_list().size() == 0) {
                            llEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            llEmptyLayout.setVisibility(View.GONE);
                        }
                        recommendListAdapter.bind(entity.getProduct_list());
                    }
                });

        subscriptions.add(subs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler below to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops a pending response from updating the adapter or
        // showing the dialog after the screen is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.tv_post)
    public void onViewClicked() {
        // The adapter's current rows, after any deletions, give the order to save.
        List<RecommendShopEntity.ProductListBean> productList = recommendListAdapter.getBind();

        List<EditProductEntity> productEntityList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            EditProductEntity productEntity = new EditProductEntity();
            RecommendShopEntity.ProductListBean entity = productList.get(i);
            // Priority is the 1-based row position, so rows A, B, C are sent as priorities "1",
            // "2", "3".
            productEntity.setPriority(String.valueOf((i + 1)));
            productEntity.setProduct_id(String.valueOf(entity.getProduct_id()));
            productEntityList.add(productEntity);
        }
        map.put("list",productEntityList);

        Subscription subscription=MainApi.getInstance().updateRecommend(map)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new PreHandlerLoadingSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        if (universalDialog != null) {
                            universalDialog.show();
                        }
                    }
                });
        subscriptions.add(subscription);

    }


}
