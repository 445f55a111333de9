/*
 * Runs a feed of shares whose rows act on their own. A full bind draws the author, follow state,
 * content, likes and reward, then wires each button. The author strip and the body open other
 * screens with the page index type - 1 and the data position. Like and follow send requests
 * through MainApi, all kept in one CompositeSubscription that cleanAllRequest clears. On success
 * the item changes in place and only the affected rows redraw with a "star" or "attention"
 * payload.
 */
package cn.tellazo.www.tudigong_partner.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.UserManager;
import cn.tellazo.www.tudigong_partner.api.MainApi;
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter;
import cn.tellazo.www.tudigong_partner.base.BaseView;
import cn.tellazo.www.tudigong_partner.entity.AttentionResultEntity;
import cn.tellazo.www.tudigong_partner.entity.NewShareEntity;
import cn.tellazo.www.tudigong_partner.entity.UpdateAttentionEvent;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber;
import cn.tellazo.www.tudigong_partner.ui.find.share.ShareDetailActivity;
import cn.tellazo.www.tudigong_partner.ui.personal.MyShareActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A feed of shares. The rows like and follow by themselves and open the share's detail and its
 * author's page; only the video download goes to the screen (ItemChildClick). type 1 is the latest
 * feed and type 2 the followed users' feed: the pages opened from a row report back under page
 * index type - 1.
 */
public class ShareCommonAdapter extends BaseRecyclerAdapter<NewShareEntity.ListBean, ShareHolder> {
    /**
     * Set once and only used as type - 1, which gives page index 0 for type 1 and 1 for type 2.
     */
    private final int type;
    /**
     * Every like and follow request is added here so cleanAllRequest can cancel them all at once.
     * RxJava's clear leaves the container usable for later requests, unlike unsubscribe.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private ItemChildClick itemChildClick;

    public interface ItemChildClick {
        void onItemChildClick(View view, int position);
    }

    public ShareCommonAdapter(Context context, int type) {
        // This context starts the activities, and when it is a BaseView it is also handed to the
        // request subscribers.
        this.context = context;
        this.type = type;
    }

    public void setItemChildClick(ItemChildClick itemChildClick) {
        this.itemChildClick = itemChildClick;
    }

    /**
     * Cancels the like and follow requests still running.
     */
    public void cleanAllRequest() {
        // Requests cancelled here never reach onNext, so their items and rows stay as they were.
        subscription.clear();
    }

    @Override
    public ShareHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ShareHolder(inflater.inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, which is passed to the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // "star" and "attention" redraw just those buttons, so a playing video is left alone.
        NewShareEntity.ListBean item = getItem(position);
        // Both buttons are redrawn whatever the payload was; each reads the item's current state,
        // so redrawing the unchanged one shows the same thing.
        holder.showStar(item.getIs_thumbs(), item.getThumbs_number());
        holder.showAttention(item.getIs_follow());
    }

    @Override
    public void onBindViewHolder(ShareHolder holder, NewShareEntity.ListBean item, int position) {
        // The id is made a string both to compare with UserManager's id and to pass to
        // MyShareActivity.
        String partnerId = String.valueOf(item.getPartner_id());
        holder.showUser(item.getHeadimg(), item.getName(), item.getCommunity(), item.getPartner_thumbs_number());
        // No follow button on the partner's own shares.
        holder.tvAttention.setVisibility(partnerId.equals(UserManager.getUserInfo().getPartner_id()) ? View.GONE : View.VISIBLE);
        holder.showAttention(item.getIs_follow());
        holder.showShare(item.getTitle(), item.getContent(), item.getType(), item.getImg_src_list(), item.getVideo_url(),
                item.getCreate_time(), item.getBrowse_number());
        holder.showStar(item.getIs_thumbs(), item.getThumbs_number());
        holder.showMoney(item.getMoney());

        // Opens the author's page with the feed's page index and this row's data position, so that
        // page can refer back to this row.
        holder.llUser.setOnClickListener(v -> MyShareActivity.startPageTow(context, 1, partnerId, type - 1, position));
        holder.llBg.setOnClickListener(v -> {
            // The detail screen gets the share id as a string plus pageIndex and position, which
            // together name the feed and the row.
            Intent intent = new Intent(context, ShareDetailActivity.class);
            intent.putExtra("shareID", String.valueOf(item.getId()));
            intent.putExtra("pageIndex", type - 1);
            intent.putExtra("position", position);
            context.startActivity(intent);
        });
        // Like and follow take the holder so they can find the row's list position when the reply
        // arrives.
        holder.tvStar.setOnClickListener(v -> like(holder, item));
        holder.tvAttention.setOnClickListener(v -> follow(holder, position, item));
        holder.ivDownload.setOnClickListener(v -> {
            if (itemChildClick != null) {
                itemChildClick.onItemChildClick(v, position);
            }
        });
    }

    /**
     * Sends the opposite of the current like state and, on success, flips is_thumbs and moves the
     * count by one. With is_thumbs 1 and 5 likes it sends "2" and ends at 0 and 4; with is_thumbs
     * 0 and 0 likes it sends "1" and ends at 1 and 1.
     */
    private void like(ShareHolder holder, NewShareEntity.ListBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("share_id", String.valueOf(item.getId()));
        //1相当于→点赞，2相当于→取消点赞
        map.put("type", item.getIs_thumbs() == 1 ? "2" : "1");
        subscription.add(MainApi.getInstance().setShareThumbs(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<String>(view()) {
                    @Override
                    public void onNext(String result) {
                        // The change is +1 when the item was not liked and -1 when it was, read
                        // from the item's state when the reply arrives.
                        int thumbs = item.getIs_thumbs() == 1 ? -1 : 1;
                        item.setIs_thumbs(thumbs > 0 ? 1 : 0);
                        // Math.max stops a count of 0 from dropping to -1.
                        item.setThumbs_number(Math.max(0, item.getThumbs_number() + thumbs));
                        // The holder's position in the list counts the rows above the adapter's.
                        notifyItemChanged(holder.getAdapterPosition(), "star");
                    }
                }));
    }

    /**
     * Every row of the same author changes with the follow; other screens learn of it through
     * UpdateAttentionEvent.
     */
    private void follow(ShareHolder holder, int position, NewShareEntity.ListBean item) {
        // isFollow is the target state, 1 to follow and 0 to unfollow, taken at tap time and sent
        // as "1" or "2".
        int isFollow = item.getIs_follow() == 1 ? 0 : 1;
        // rowsAbove is the gap between the holder's list position and its data index; one header
        // row gives 4 - 3 = 1. Adding it to a data index gives that row's list position, and it is
        // measured at tap time, so the rows above must not change before the reply.
        int rowsAbove = holder.getAdapterPosition() - position;
        Map<String, String> map = new HashMap<>();
        map.put("follow_partner_id", String.valueOf(item.getPartner_id()));
        //1相当于→关注，2相当于→取消关注
        map.put("type", isFollow == 1 ? "1" : "2");
        subscription.add(MainApi.getInstance().setShareFollow(map)
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerListSubscriber<AttentionResultEntity>(view()) {
                    @Override
                    public void onNext(AttentionResultEntity result) {
                        // The loop walks the whole data list because one author can own several
                        // shares. Each match gets the new state and a narrow "attention" redraw at
                        // its list position.
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).getPartner_id() == item.getPartner_id()) {
                                mDataList.get(i).setIs_follow(isFollow);
                                notifyItemChanged(i + rowsAbove, "attention");
                            }
                        }
                        // Posted once per successful follow, after the local rows are updated,
                        // with the author id and the new state.
                        EventBus.getDefault().post(new UpdateAttentionEvent(item.getPartner_id(), isFollow));
                    }
                }));
    }

    /**
     * Subscribers get the hosting screen as a BaseView when the context is one, and null
     * otherwise; PreHandlerListSubscriber decides how to treat null.
     */
    private BaseView view() {
        return context instanceof BaseView ? (BaseView) context : null;
    }
}
