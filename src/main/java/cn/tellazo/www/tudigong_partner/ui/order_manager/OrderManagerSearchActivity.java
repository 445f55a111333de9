/*
 * Lets the user search orders by keyword inside a time range passed in through the intent. init
 * places a ListTowFragment with the range as arguments, and the search button forwards the trimmed
 * keyword to that fragment.
 */
package cn.tellazo.www.tudigong_partner.ui.order_manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;

public class OrderManagerSearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    ListTowFragment listTowFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_manager_search;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜素", 0, null);
    }

    @Override
    public void init() {
        // Both values default to 0 when the caller sent no extras, as OrderManagerActivity does
        // after a parse failure.
        long startTime = getIntent().getLongExtra("startTime", 0);
        long endTime = getIntent().getLongExtra("endTime", 0);
        listTowFragment = new ListTowFragment();
        Bundle bundle = new Bundle();
        // inType 1 and the range go to the fragment as arguments; they must be set before the
        // fragment is added.
        bundle.putInt("inType", 1);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        listTowFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_order, listTowFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        String searchContent = etSearch.getText().toString().trim();
        // An empty or whitespace-only entry shows a toast and does not touch the fragment.
        if (TextUtils.isEmpty(searchContent)) {
            ToastUtil.toToast("请输入搜索关键字");
            return;
        }
        if (listTowFragment != null) {
            listTowFragment.setKeyword(searchContent);
        }
    }
}
