// Stand-in for XRecyclerView: a RecyclerView with pull-to-refresh, load-more at the end of the list and header views.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter given to {@link #setAdapter} is wrapped: row 0 is the refresh indicator (while pull
 * refresh is enabled), then the header views, then the adapter's rows, then the load-more
 * indicator (while load-more is enabled). Positions seen through the RecyclerView count these
 * extra rows; the wrapped adapter binds with its own positions.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = 100000;
    private static final int TYPE_LOAD_MORE = 100001;
    private static final int TYPE_HEADER = 100002;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshView;
    private final TextView loadMoreView;
    private final int indicatorHeight;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * Raw y of the last touch event of a pull, -1 between pulls.
     */
    private float lastTouchY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
        // The refresh and load-more rows are plain centred text views that are resized here,
        // whereas XRecyclerView builds its own refresh header with an arrow and a progress
        // indicator, and its own loading footer.
        refreshView = indicator(context);
        loadMoreView = indicator(context);
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void setRowHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            notifyRowsChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (!enabled) {
                loadingMore = false;
            }
            notifyRowsChanged();
        }
    }

    /**
     * Adds a view shown above the adapter's rows, below the headers added before it.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        notifyRowsChanged();
    }

    private void notifyRowsChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
        updateLoadMoreView();
    }

    /**
     * Starts a refresh as a pull would: shows the refresh indicator and calls onRefresh. Paging
     * starts over, so load-more is possible again.
     */
    public void refresh() {
        if (loadingListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        loadingMore = false;
        refreshView.setText("正在刷新...");
        setRowHeight(refreshView, indicatorHeight);
        updateLoadMoreView();
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        // The refresh row shrinks to zero height at once, whereas XRecyclerView's header first
        // shows that the refresh is done and then animates closed.
        setRowHeight(refreshView, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        updateLoadMoreView();
    }

    /**
     * true when the last page has been loaded: the end of the list no longer asks for more.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateLoadMoreView();
    }

    private void updateLoadMoreView() {
        boolean hasRows = wrapAdapter != null && wrapAdapter.inner.getItemCount() > 0;
        if (loadingMore) {
            loadMoreView.setText("正在加载...");
            setRowHeight(loadMoreView, indicatorHeight);
        } else if (noMore && hasRows) {
            loadMoreView.setText("没有更多了");
            setRowHeight(loadMoreView, indicatorHeight);
        } else {
            setRowHeight(loadMoreView, 0);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        updateLoadMoreView();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    /**
     * Calls onLoadMore once the last row of the adapter is on screen, unless a refresh or a
     * load is running or the last page has been reached.
     */
    private void loadMoreIfAtEnd() {
        if (loadingListener == null || wrapAdapter == null || !loadingMoreEnabled || loadingMore || noMore
                || refreshing || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        int lastVisible = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int lastRow = wrapAdapter.offset() + wrapAdapter.inner.getItemCount() - 1;
        if (lastVisible >= lastRow) {
            loadingMore = true;
            updateLoadMoreView();
            loadingListener.onLoadMore();
        }
    }

    /**
     * Pulling down while the list is at its top opens the refresh indicator; letting go once it
     * is fully open starts a refresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled || refreshing || loadingListener == null) {
            return super.onTouchEvent(event);
        }
        int height = refreshView.getLayoutParams().height;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (lastTouchY == -1) {
                    lastTouchY = event.getRawY();
                    break;
                }
                float dy = event.getRawY() - lastTouchY;
                lastTouchY = event.getRawY();
                if (isAtTop() && (dy > 0 || height > 0)) {
                    // Half the finger's travel, so the indicator follows with some resistance.
                    int newHeight = Math.max(0, height + (int) (dy / 2));
                    refreshView.setText(newHeight >= indicatorHeight ? "释放立即刷新" : "下拉刷新");
                    setRowHeight(refreshView, newHeight);
                    if (newHeight > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = -1;
                if (height >= indicatorHeight) {
                    refresh();
                } else if (height > 0) {
                    setRowHeight(refreshView, 0);
                }
                break;
            default:
                lastTouchY = event.getRawY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True while the refresh indicator row is on screen at the top of the list.
     */
    private boolean isAtTop() {
        return refreshView.getParent() == this && refreshView.getTop() >= getPaddingTop();
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    updateLoadMoreView();
                }

                // A change is passed on at the position given: callers that change a row add
                // the rows above it themselves (+1 for the refresh row, +2 with a header).
                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                    updateLoadMoreView();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                    updateLoadMoreView();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The number of rows above the wrapped adapter's first row.
         */
        int offset() {
            return (pullRefreshEnabled ? 1 : 0) + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (pullRefreshEnabled && position == 0) {
                return TYPE_REFRESH;
            }
            int header = position - (pullRefreshEnabled ? 1 : 0);
            if (header < headerViews.size()) {
                return TYPE_HEADER + header;
            }
            int row = position - offset();
            if (row >= inner.getItemCount()) {
                return TYPE_LOAD_MORE;
            }
            return inner.getItemViewType(row);
        }

        @Override
        public long getItemId(int position) {
            int row = position - offset();
            return row >= 0 && row < inner.getItemCount() ? inner.getItemId(row) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new FixedViewHolder(refreshView);
            } else if (viewType == TYPE_LOAD_MORE) {
                return new FixedViewHolder(loadMoreView);
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onBindViewHolder(holder, position - offset(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
