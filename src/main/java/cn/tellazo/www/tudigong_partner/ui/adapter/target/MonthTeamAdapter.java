/*
 * Binds each MonthTeamEntity to an item_month_team row and holds the two static helpers that
 * CycleTeamAdapter also calls, so the level badge and the thumb line look the same in both lists.
 * A bind loads the avatar with Picasso, sets the name and badge, then income, community sales and
 * new first-level leaders as reached over target. It then collects the thumbing partners' names
 * for bindThumbs. The child-click field is read at tap time, so setting it after binding still
 * takes effect.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.target;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.MonthTeamEntity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.util.UIUtil;
import cn.tellazo.www.tudigong_partner.widget.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Team month goals: the own row (type 1), the inviter's (type 2) and the team's, each with what is
 * reached of its targets and who thumbed it. tv_star and tv_last_month go to the ItemChildClick
 * with the row's data index.
 */
public class MonthTeamAdapter extends BaseRecyclerAdapter<MonthTeamEntity, MonthTeamAdapter.ViewHolder> {

    /**
     * Null until setItemChildClick is called; taps on tv_star or tv_last_month are dropped
     * meanwhile.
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
        return new ViewHolder(inflater.inflate(R.layout.item_month_team, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, MonthTeamEntity item, int position) {
        Picasso.with(context).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        bindLevel(holder.tvLevel, holder.tvType, item.getLevel(), item.getType());
        holder.tvIncome.setText("收益：" + UIUtil.priceHandleNoSymbol(item.getReal_income()) + " / " + UIUtil.priceHandleNoSymbol(item.getIncome()));
        holder.tvSell.setText("社区销售额：" + UIUtil.priceHandleNoSymbol(item.getReal_sell()) + " / " + UIUtil.priceHandleNoSymbol(item.getSell()));
        // These are counts, not prices, so they are joined as raw numbers, with 名 after the
        // target.
        holder.tvInsertUser.setText("新增1级团长：" + item.getReal_insert_user() + " / " + item.getInsert_user() + "名");
        List<String> names = new ArrayList<>();
        for (MonthTeamEntity.ThumbUserBean user : item.getThumb_user()) {
            names.add(user.getThumb_partner_name());
        }
        bindThumbs(holder.tvStar, holder.tvThumbUser, item.getIs_thumb(), names);
        // One listener serves both views; the receiver tells them apart by the view passed in.
        View.OnClickListener click = v -> {
            if (mItemChildClick != null) {
                mItemChildClick.onItemChildClick(v, position);
            }
        };
        holder.tvStar.setOnClickListener(click);
        holder.tvLastMonth.setOnClickListener(click);
    }

    /**
     * The level badge as on the target cards ("1" to "4"), and "我" / "邀请人" for the own and the
     * inviter row.
     */
    static void bindLevel(TextView tvLevel, TextView tvType, String level, int type) {
        String[] names = {"见习", "执行", "资深", "钻石"};
        int[] badges = {R.mipmap.ic_head_green, R.mipmap.yellow, R.mipmap.blue, R.mipmap.purple};
        // Only a single character from 1 to 4 gives an index from 0 to 3; "3" maps to 资深 on the
        // blue badge, while null, "", "12" or "5" give -1. The length check is needed because
        // "1234".indexOf would return 0 for both "12" and "".
        int index = level == null || level.length() != 1 ? -1 : "1234".indexOf(level);
        tvLevel.setText(index < 0 ? "" : names[index]);
        if (index >= 0) {
            tvLevel.setBackgroundResource(badges[index]);
        }
        // Types other than 1 and 2 hide the tag; its text is still set to 邀请人 then, but it is not
        // shown.
        tvType.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        tvType.setText(type == 1 ? "我" : "邀请人");
    }

    /**
     * "扎心" with the count, selected when the partner has thumbed the row; the names below it.
     */
    static void bindThumbs(TextView tvStar, TextView tvThumbUser, int isThumb, List<String> names) {
        tvStar.setSelected(isThumb == 1);
        // The count is the number of names, not a separate total, so three thumbing partners give
        // 扎心 3.
        tvStar.setText("扎心 " + names.size());
        // An empty list hides the names line; otherwise the names are joined with 、, so [A, B]
        // gives A、B.
        tvThumbUser.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        tvThumbUser.setText(TextUtils.join("、", names));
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
        @BindView(R.id.tv_insert_user)
        TextView tvInsertUser;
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
