/*
 * Binds each TeamListEntity to an item_cycle_team row and uses MonthTeamAdapter's static bindLevel
 * and bindThumbs for the level badge and the thumb line, so both lists draw these the same way.
 * Income and community sales show as reached over target, each through UIUtil.priceHandleNoSymbol;
 * unlike the month list, there is no new-member line. Taps on tv_star and tv_last_month go to the
 * ItemChildClick the screen sets, with the position of the bind.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.target;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.TeamListEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Team cycle goals, as MonthTeamAdapter shows the month goals: own row, inviter row, team rows.
 */
public class CycleTeamAdapter extends BaseRecyclerAdapter<TeamListEntity, CycleTeamAdapter.ViewHolder> {

    /**
     * Null until setItemChildClick is called; taps on the two child views are ignored while it is
     * null.
     */
    private ItemChildClick mItemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        mItemChildClick = itemChildClick;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_cycle_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, TeamListEntity item, int position) {
        Picasso.with(context).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        MonthTeamAdapter.bindLevel(holder.tvLevel, holder.tvType, item.getLevel(), item.getType());
        // The reached value comes first and the target second, so the line reads 收益：A / B with A
        // the real income and B the target.
        holder.tvIncome.setText("收益：" + UIUtil.priceHandleNoSymbol(item.getReal_income()) + " / " + UIUtil.priceHandleNoSymbol(item.getIncome()));
        holder.tvSell.setText("社区销售额：" + UIUtil.priceHandleNoSymbol(item.getReal_sell()) + " / " + UIUtil.priceHandleNoSymbol(item.getSell()));
        // Only the partner names are taken from the thumb users, in list order, for bindThumbs;
        // getThumb_user must not be null, since the loop runs over it directly.
        List<String> names = new ArrayList<>();
        for (TeamListEntity.ThumbUserBean user : item.getThumb_user()) {
            names.add(user.getThumb_partner_name());
        }
        MonthTeamAdapter.bindThumbs(holder.tvStar, holder.tvThumbUser, item.getIs_thumb(), names);
        // One listener serves both views; the receiver tells them apart by the view passed in, and
        // the field is read at tap time.
        View.OnClickListener click = v -> {
            if (mItemChildClick != null) {
                mItemChildClick.onItemChildClick(v, position);
            }
        };
        holder.tvStar.setOnClickListener(click);
        holder.tvLastMonth.setOnClickListener(click);
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_income)
        TextView tvIncome;
        @BindView(R.id.tv_sell)
        TextView tvSell;
        @BindView(R.id.tv_star)
        TextView tvStar;
        @BindView(R.id.tv_thumb_user)
        TextView tvThumbUser;
        @BindView(R.id.tv_last_month)
        TextView tvLastMonth;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
