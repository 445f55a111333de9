package cn.tellazo.www.tudigong_partner.widget.banner;

import android.view.View;

/**
 * Callback for a banner item click, giving the clicked view, the item, its position and an image
 * resource id.
 */
public interface OnBannerItemClickListener<T> {
    void onItemClick(View view, T t, int position, int imageResource);
}
