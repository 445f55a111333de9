/*
 * Renders one banner page. createView inflates banner_item and binds its ImageView into mIvImg,
 * and onBind then loads the given image path into that view with Glide, so createView must run
 * before onBind.
 */
package cn.tellazo.www.tudigong_partner.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.util.StringUtil;
import cn.tellazo.www.tudigong_partner.widget.banner.VH;

import com.bumptech.glide.Glide;

public class BannerItemView implements VH<String> {

    @BindView(R.id.iv_img)
    ImageView mIvImg;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        //设置广告图片
        View inflate = inflater.inflate(R.layout.banner_item, container, false);
        // Fills mIvImg from the inflated view, which onBind draws into.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onBind(View view, String imagePath, int position) {
        // StringUtil.getImageUrl turns the path into the address to load. Because Glide is tied to
        // the application context, the load is not cancelled along with an activity. The view and
        // position arguments are not used.
        Glide.with(TellazoApplication.getContext()).load(StringUtil.getImageUrl(imagePath)).into(mIvImg);
    }
}
