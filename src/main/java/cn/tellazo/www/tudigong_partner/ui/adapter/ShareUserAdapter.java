/*
 * Binds each followed user to an item_share_user row: the avatar is loaded with Glide from the
 * path that StringUtil.getImageUrl turns into a URL, the name is set as text, and a click listener
 * is put on the whole row. The adapter keeps no state of its own; the list and the context come
 * from BaseRecyclerAdapter.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.entity.ShareUserEntity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;
import cn.tellazo.www.tudigong_partner.util.StringUtil;

import com.bumptech.glide.Glide;

/**
 * The followed users in a strip (avatar and name); a tap opens the user's share page.
 */
public class ShareUserAdapter extends BaseRecyclerAdapter<ShareUserEntity.ListBean, ShareUserAdapter.UserHolder> {

    @Override
    public UserHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_share_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, ShareUserEntity.ListBean item, int position) {
        Glide.with(context).load(StringUtil.getImageUrl(item.getHeadimg())).into(holder.ivAvatar);
        holder.tvName.setText(item.getName());
        // The listener is set again on each bind, so a recycled row opens the user it now shows,
        // not the one it was first made for; the numeric partner id is passed as a string.
        holder.itemView.setOnClickListener(v -> MyShareActivity.startPage(context, 1, String.valueOf(item.getPartner_id())));
    }

    static class UserHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;

        UserHolder(View itemView) {
            super(itemView);
        }
    }
}
