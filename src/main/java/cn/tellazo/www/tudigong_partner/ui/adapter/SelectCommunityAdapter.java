/*
 * Lists plain strings, one text row each, and reports taps by position. The adapter itself is the
 * click listener for every row view. Each row's current position is kept in its view tag, and
 * onClick forwards the view and that position to the registered OnItemClickListener.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;

import java.util.List;

public class SelectCommunityAdapter extends RecyclerView.Adapter<SelectCommunityAdapter.CarViewHolder> implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext;
    /**
     * This list is held by reference, so the row count and texts follow whatever list the caller
     * passed in.
     */
    private List<String> mBrand;

    public SelectCommunityAdapter(Context mContext, List<String> brand) {
        this.mContext = mContext;
        this.mBrand = brand;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false);
        // Every row shares this one listener, which is attached once when the view is created.
        view.setOnClickListener(this);

        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        holder.tvBrand.setText(mBrand.get(position));

        // The tag is rewritten on each bind so a recycled view reports its current position.
        // onClick casts this tag back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mBrand.size();
    }

    /**
     * RecyclerView 的item 的点击事件
     * */
    @Override
    public void onClick(View v) {
        // Without a registered listener, taps are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }


    /**
     * item的接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBrand;

        public CarViewHolder(View itemView) {
            super(itemView);
            tvBrand = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
