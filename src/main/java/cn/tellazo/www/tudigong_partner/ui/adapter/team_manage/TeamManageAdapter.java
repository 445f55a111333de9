/*
 * Binds each team member row: the member's name and phone, the inviter's name and phone, and three
 * clickable views. onBindViewHolder fills the text from the item and hides the inviter's phone
 * icon when the inviter phone is empty. It then attaches one shared click listener to the member's
 * phone icon, the inviter's phone icon and the activity-record link. That listener passes the
 * clicked view and the row position to whatever OnItemChildClickListen the screen set, so the
 * screen tells the three apart by view id.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter.team_manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.TeamManageEntity;

/**
 * One row per team member: the partner and phone, the inviter and phone, and the link to the
 * partner's activity records. The phone icons and the link go to the screen's child listener.
 */
public class TeamManageAdapter extends BaseRecyclerAdapter<TeamManageEntity.ListBeanX.ListBean, TeamManageAdapter.ViewHolder> {

    /**
     * Null until setOnItemChildClickListen is called; the row listener reads it at click time, so
     * a listener set after binding still receives clicks.
     */
    private OnItemChildClickListen mOnItemChildClickListen;

    public interface OnItemChildClickListen {
        /**
         * view is the icon or link that was tapped, and position is the adapter position captured
         * when the row was bound.
         */
        void onChildClick(View view, int position);
    }

    public TeamManageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemChildClickListen(OnItemChildClickListen onItemChildClickListen) {
        mOnItemChildClickListen = onItemChildClickListen;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_team_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, TeamManageEntity.ListBeanX.ListBean item, final int position) {
        holder.tvName.setText(item.getName());
        holder.tvPhone.setText(item.getPhone());
        // The inviter counts as absent only when the inviter phone is null or empty, so an item
        // with an inviter name but no phone still shows 无推荐人 and loses the icon.
        boolean noInviter = TextUtils.isEmpty(item.getInvite_user_phone());
        holder.tvInviteName.setText(noInviter ? "无推荐人" : item.getInvite_user_name());
        holder.tvInvitePhone.setText(noInviter ? "" : item.getInvite_user_phone());
        // Both branches set the visibility, because recycled holders would otherwise keep the icon
        // state of the row they showed before.
        holder.ivPhoneRecommend.setVisibility(noInviter ? View.GONE : View.VISIBLE);
        // One listener serves all three views; position is final and fixed for this bind.
        View.OnClickListener listener = v -> {
            if (mOnItemChildClickListen != null) {
                mOnItemChildClickListen.onChildClick(v, position);
            }
        };
        holder.ivPhoneTow.setOnClickListener(listener);
        holder.ivPhoneRecommend.setOnClickListener(listener);
        holder.tvActivityRecord.setOnClickListener(listener);
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.iv_phone_tow)
        ImageView ivPhoneTow;
        @BindView(R.id.tv_invite_name)
        TextView tvInviteName;
        @BindView(R.id.tv_invite_phone)
        TextView tvInvitePhone;
        @BindView(R.id.iv_phone_recommend)
        ImageView ivPhoneRecommend;
        @BindView(R.id.tv_activity_record)
        TextView tvActivityRecord;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
