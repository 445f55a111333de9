package cn.tellazo.www.tudigong_partner.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Positions are indexes into the data list; the row of a
 * wrapping list (XRecyclerView headers) is the wrapper's business.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The adapter's own copy: bind copies the caller's list, so a caller may reuse its list.
     */
    protected List<T> mDataList = new ArrayList<>();
    /**
     * Context of the list, set when the first row is created.
     */
    protected Context context;

    private OnItemClickListener<T> mOnItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T data);
    }

    public abstract VH onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, T item, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return onCreateItemHolder(LayoutInflater.from(context), parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final T item = mDataList.get(position);
        // Only set when a listener is given, so rows that handle their own clicks keep them.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(item));
        }
        onBindViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Replaces the items; null means none.
     */
    public void bind(List<T> list) {
        mDataList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the items of the next page.
     */
    public void loadMore(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * The live list: changes to its items show on the next bind of their rows.
     */
    public List<T> getBind() {
        return mDataList;
    }

    public List<T> getmDataList() {
        return mDataList;
    }

    public void setmOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Binds the subclass's @BindView fields to the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
