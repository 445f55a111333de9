/*
 * Runs a search screen that swaps a tag fragment and a results fragment in one container. The type
 * extra picks the results fragment: 1 (the default) uses classroom results and any other value
 * uses question results. Submitting a keyword stores it in local history, shows the results
 * fragment and posts the keyword as a sticky event for that fragment to read. Clearing the input
 * shows the tag fragment again, and a tapped history entry arrives as an event and runs the same
 * search path.
 */
package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.HistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.SearchContentEvent;
import cn.tellazo.www.tudigong_partner.entity.SearchEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class SearchClassroomActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    private SearchClassroomFragment mSearchClassroomFragment;
    private SearchTagFragment searchTagFragment;
    /**
     * 1 为课堂搜索，其他为问答搜索
     */
    private int mType;
    private Fragment nowFragment;      //当前Fragment
    private SearchContentFragment searchContentFragment;
    private SearchQuestionsFragment mSearchQuestionsFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_classroom;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("搜索", 0, null);
    }

    @Override
    public void init() {
        mType = getIntent().getIntExtra("type", 1);
        // Registered here and released in onDestroy so that history taps reach onEventMessage.
        EventBus.getDefault().register(this);
        // All four fragments are created up front with empty arguments; only the tag fragment goes
        // into the container now, and the others are added on their first switch.
        searchTagFragment = SearchTagFragment.newInstance("", "");
        searchContentFragment = SearchContentFragment.newInstance("", "");
        mSearchClassroomFragment = SearchClassroomFragment.newInstance("", "");
        mSearchQuestionsFragment = SearchQuestionsFragment.newInstance("", "");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_layout, searchTagFragment);
        ft.commit();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Only the change to an empty box is handled here; typing a new keyword does not
                // search until the search button is pressed.
                if (TextUtils.isEmpty(content)) {
                    changeFragment(mType == 1 ? mSearchClassroomFragment : mSearchQuestionsFragment, searchTagFragment);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 切换Fragment
     *
     * @param from
     * @param to
     */
    private void changeFragment(Fragment from, Fragment to) {
        if (nowFragment != to) {
            nowFragment = to;
        }
        // A fragment that is not yet added is added over the hidden one; after that it is only
        // shown, so its view and loaded list survive later switches.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {    // 判断该Fragment是否已经被添加过
            ft.hide(from).add(R.id.fl_layout, to).commit();
        } else {
            ft.hide(from).show(to).commit();
        }
    }


    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        searchClassroom();
    }

    private void searchClassroom() {
        // The trimmed text must be non-empty; blank or whitespace-only input does nothing.
        String content = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            saveHistory(content);
            changeFragment(searchTagFragment, mType == 1 ? mSearchClassroomFragment : mSearchQuestionsFragment);
            // Sticky, so a results fragment that registers after this post still receives the
            // keyword when it registers, and any later registration gets the last keyword posted.
            EventBus.getDefault().postSticky(new SearchContentEvent(content));
        }
    }

    /**
     * 保存历史搜索记录
     *
     * @param keyword
     */
    private void saveHistory(String keyword) {
        // Sorted newest first, so only the most recent row with the same text is removed; the new
        // row then gets a higher id, moving the keyword to the front of any history ordered by id.
        List<HistoryEntity> newsHistoryEntityList = LitePal.where("searchContent=?", keyword).order("id desc").find(HistoryEntity.class);
        if (newsHistoryEntityList.size() > 0) {
            HistoryEntity newsHistoryEntity = newsHistoryEntityList.get(0);
            newsHistoryEntity.delete();
        }
        if (!TextUtils.isEmpty(keyword)) {
            HistoryEntity newsHistoryEntity = new HistoryEntity(keyword);
            newsHistoryEntity.save();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //历史搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SearchEvent searchEvent) {
        String content = searchEvent.getContent().trim();
        // setText fires the text watcher, so an entry that trims to empty switches back to the tag
        // fragment and searchClassroom then does nothing.
        etSearch.setText(content);
        etSearch.setSelection(content.length());
        searchClassroom();
    }
}
