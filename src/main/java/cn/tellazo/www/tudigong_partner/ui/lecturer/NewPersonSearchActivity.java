/*
 * Searches new members by keyword, reusing NewPersonPresent and NewPersonAdapter. Nothing loads
 * when the screen opens. Tapping search checks the keyword, stores it and calls rvList.refresh(),
 * which reaches requestData(true) through the loading listener. Load-more keeps the same keyword
 * and asks for the next page. Results replace or append rows, onEndTerm only stops the indicators,
 * and tapping an item opens the detail screen.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.NewPersonDetail;
import cn.tellazo.www.tudigong_partner.entity.NewPersonEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.NewPersonAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.NewPersonContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.NewPersonPresent;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewPersonSearchActivity extends BaseActivity<NewPersonPresent> implements NewPersonContract.View {

    /**
     * Holds the last requested page: reset to 1 by a refresh and incremented before each
     * load-more.
     */
    private int mPage = 1;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_empty_layout)
    LinearLayout llEmptyLayout;
    @BindView(R.id.rv_list)
    XRecyclerView rvList;

    /**
     * Holds the last accepted keyword. Refresh and load-more both read it, so later pages follow
     * the query of page 1 even if the text box has been edited since.
     */
    private String mKeyValue;

    private NewPersonAdapter mNewPersonAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_person_search;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜素", 0, null);
    }

    @Override
    public void init() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mNewPersonAdapter = new NewPersonAdapter();
        mNewPersonAdapter.setmOnItemClickListener(bean -> NewPersonDetailActivity.start(NewPersonSearchActivity.this,
                String.valueOf(bean.getStudent_id())));
        rvList.setAdapter(mNewPersonAdapter);

        // The activity does not implement LoadingListener itself, so an anonymous listener sends
        // both gestures to requestData.
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
    }

    @Override
    public void onStudentListSuccess(NewPersonEntity newPersonEntity, boolean isRefresh) {
        if (isRefresh) {
            // The empty panel is toggled only on a refresh, which is what each new search
            // triggers.
            if (newPersonEntity.getList().size() == 0) {
                llEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }

            mNewPersonAdapter.bind(newPersonEntity.getList());
        } else {
            mNewPersonAdapter.loadMore(newPersonEntity.getList());
        }
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onStudentInfoSuccess(NewPersonDetail entity) {

    }

    /**
     * End-of-term messages from the presenter only stop the refresh and load-more indicators here.
     */
    @Override
    public void onEndTerm(String message) {
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewPersonSearchActivity.class);
        activity.startActivity(intent);
    }


    @OnClick(R.id.tv_btn_search)
    public void onViewClicked() {
        // Stored only after the empty check, so a blank tap keeps the previous keyword.
        String keyValue = etSearch.getText().toString().trim();

        if (TextUtils.isEmpty(keyValue)) {
            ToastUtil.toToast("请输入搜索内容");
            return;
        }
        mKeyValue = keyValue;

        // The refresh resets the page to 1 through onRefresh, so each new keyword starts from the
        // first page.
        rvList.refresh();
    }

    private void requestData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        getPresenter().getStudentList(isRefresh, mKeyValue, String.valueOf(mPage));
    }

    /**
     * Supplies the presenter returned by getPresenter() in requestData.
     */
    @Override
    public NewPersonPresent bindPresenter() {
        return new NewPersonPresent();
    }
}
