/*
 * Fills the pre-search panel from two sources: hot words fetched from MainApi.hotSearch into a tag
 * flow layout, and history rows read from the local LitePal database into a recycler list. A tap
 * on either leads to the same result, an EventBus SearchEvent carrying the chosen text, so the
 * screen that runs searches never calls this fragment directly. History is reloaded in init and
 * whenever onHiddenChanged reports the fragment visible again, which picks up rows added while it
 * was hidden. The hot-word request is kept in a field and unsubscribed in onDestroy.
 */
package cn.tellazo.www.tudigong_partner.ui.find.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseFragment;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.HistoryEntity;
import cn.tellazo.www.tudigong_partner.entity.HotSearchEntity;
import cn.tellazo.www.tudigong_partner.entity.SearchEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.widget.tagflowlayout.TagAdapter;
import cn.tellazo.www.tudigong_partner.widget.tagflowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * What the search screen shows before a search: the hot words and the partner's past searches
 * (HistoryEntity rows, newest first). Tapping either posts a SearchEvent, which runs that search;
 * iv_delete_all forgets the history. The history is read again each time the fragment shows.
 */
public class SearchTagFragment extends BaseFragment {
    @BindView(R.id.ft_hot)
    TagFlowLayout ftHot;
    @BindView(R.id.iv_delete_all)
    ImageView ivDeleteAll;
    @BindView(R.id.rv_list_history)
    RecyclerView rvListHistory;

    /**
     * Built once per fragment instance; init attaches it to the recycler view.
     */
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * Holds only the hot-word request; the history query runs synchronously in showHistory.
     */
    private Subscription subscription;

    public static SearchTagFragment newInstance(String param1, String param2) {
        return new SearchTagFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_tag;
    }

    @Override
    protected void init() {
        // A tapped history row posts its stored text, the same kind of event a hot tag posts.
        historyAdapter.setmOnItemClickListener(history -> EventBus.getDefault().post(new SearchEvent(history.getSearchContent())));
        rvListHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvListHistory.setAdapter(historyAdapter);
        showHistory();
        // The hot words are requested with an empty parameter map.
        subscription = MainApi.getInstance().hotSearch(new HashMap<>())
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<HotSearchEntity>(this) {
                    @Override
                    public void onNext(HotSearchEntity entity) {
                        // Each response replaces the whole tag set, since showHot builds a new
                        // TagAdapter.
                        showHot(entity.getList());
                    }
                });
    }

    private void showHot(List<String> words) {
        ftHot.setAdapter(new TagAdapter<String>(words) {
            @Override
            public View getView(TagFlowLayout parent, int position, String word) {
                TextView tag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
                tag.setText(word);
                return tag;
            }
        });
        // The handler reads words by the tag's position, which matches only because the adapter
        // above was built from the same list.
        ftHot.setOnTagClickListener((view, position, parent) -> {
            EventBus.getDefault().post(new SearchEvent(words.get(position)));
            return true;
        });
    }

    private void showHistory() {
        // Ordered by id descending, so the row inserted last comes first.
        historyAdapter.bind(LitePal.where().order("id desc").find(HistoryEntity.class));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            showHistory();
        }
    }

    @OnClick(R.id.iv_delete_all)
    public void onViewClicked() {
        // Deletes each bound row from the database before clearing the list, so storage and screen
        // agree; with no history the loop does nothing.
        for (HistoryEntity history : historyAdapter.getBind()) {
            history.delete();
        }
        historyAdapter.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if init never assigned it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Static, so it holds no reference to the fragment; each row's root view is itself the
     * TextView.
     */
    private static class HistoryAdapter extends BaseRecyclerAdapter<HistoryEntity, BaseRecyclerAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.item_search_history, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, HistoryEntity item, int position) {
            ((TextView) holder.itemView).setText(item.getSearchContent());
        }
    }
}
