/*
 * Binds evaluation records of LogisticsListEntity.DataBean into item_evaluate_list rows. Each bind
 * fills the driver name, phone, star grade, text and time. It then gives the row's nested
 * RecyclerView a new three-column grid and a new EvaluateImageAdapter over that record's picture
 * keys, so no picture state carries over from a recycled row.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.LogisticsListEntity;
import cn.tellazo.www.tudigong_partner.widget.StarLinearLayout;

/**
 * Evaluation history: per delivery the driver, the stars given, the text, the time and the
 * pictures in a three-column grid, as the evaluation block of the logistics screen shows them.
 */
public class EvaluateListAdapter extends BaseRecyclerAdapter<LogisticsListEntity.DataBean, EvaluateListAdapter.ViewHolder> {

    /**
     * The context is kept for the nested grids' layout managers and image adapters.
     */
    public EvaluateListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_evaluate_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, LogisticsListEntity.DataBean item, int position) {
        holder.tvDriver.setText(item.getDriver_name());
        holder.tvPhone.setText("电话：" + item.getDriver_phone());
        // setGrade adds stars to those already there, so a reused row is emptied first.
        holder.llStar.removeAllViews();
        holder.llStar.setGrade(item.getGrade());
        holder.tvContent.setText(item.getContent());
        holder.tvTime.setText(item.getCreate_time());
        // Both the layout manager and the image adapter are rebuilt on each bind;
        // EvaluateImageAdapter turns a null picture list into an empty grid.
        holder.rvImage.setLayoutManager(new GridLayoutManager(context, 3));
        holder.rvImage.setAdapter(new EvaluateImageAdapter(context, item.getImg_src_list()));
    }

    /**
     * Looks its six views up once and casts each to the widget type the layout holds at that id; a
     * different widget at an id would throw ClassCastException when the holder is created.
     */
    static class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView tvDriver;
        TextView tvPhone;
        StarLinearLayout llStar;
        TextView tvContent;
        TextView tvTime;
        RecyclerView rvImage;

        ViewHolder(View itemView) {
            super(itemView);
            tvDriver = (TextView) itemView.findViewById(R.id.tv_driver);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            llStar = (StarLinearLayout) itemView.findViewById(R.id.ll_star);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rvImage = (RecyclerView) itemView.findViewById(R.id.rv_image);
        }
    }
}
