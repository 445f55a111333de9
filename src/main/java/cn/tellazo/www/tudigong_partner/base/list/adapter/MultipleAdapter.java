package cn.tellazo.www.tudigong_partner.base.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.base.list.holder.SuperHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one layout per {@link Rule}: each item is shown by the first added Rule whose
 * doBindData accepts it. setShowItemCount limits the rows shown to the first n items until
 * setIsShowAssignCount(false) shows them all again.
 */
public class MultipleAdapter<T> extends RecyclerView.Adapter<SuperHolder> {

    private final List<T> dataSource = new ArrayList<>();
    private final List<Rule> rules = new ArrayList<>();
    private int showItemCount;
    private boolean isShowAssignCount;

    /**
     * Adds a rule after those already added and returns this adapter, typed by the rule's item
     * type so that {@code new MultipleAdapter<>().addRule(..)} chains.
     */
    @SuppressWarnings("unchecked")
    public <E> MultipleAdapter<E> addRule(Rule<E> rule) {
        rules.add(rule);
        return (MultipleAdapter<E>) this;
    }

    /**
     * The live list; callers change it and then call notifyDataSetChanged.
     */
    public List<T> getDataSource() {
        return dataSource;
    }

    /**
     * Shows at most n items from now on.
     */
    public void setShowItemCount(int n) {
        showItemCount = n;
        isShowAssignCount = true;
    }

    /**
     * false shows every item; true limits them to the count last set.
     */
    public void setIsShowAssignCount(boolean isShowAssignCount) {
        this.isShowAssignCount = isShowAssignCount;
    }

    @Override
    public int getItemCount() {
        return isShowAssignCount ? Math.min(showItemCount, dataSource.size()) : dataSource.size();
    }

    /**
     * The index of the rule that shows the item.
     */
    @Override
    public int getItemViewType(int position) {
        T item = dataSource.get(position);
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).doBindData(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No Rule accepts the item at " + position);
    }

    @Override
    public SuperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperHolder(LayoutInflater.from(parent.getContext())
                .inflate(rules.get(viewType).layout, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SuperHolder holder, int position) {
        T item = dataSource.get(position);
        rules.get(getItemViewType(position)).onDataBind(holder, item, new State<>(item), position);
    }
}
