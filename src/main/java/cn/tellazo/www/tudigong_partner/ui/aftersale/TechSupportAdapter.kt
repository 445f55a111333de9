/*
 * Binds each support contact to an item_rv_techsupport row: name, job text and an avatar that
 * Picasso loads from the URL StringUtil builds. Tapping the row starts a phone call through
 * CallPhoneUtil. Tapping the avatar opens BigImageActivity with the avatar's screen bounds. Both
 * taps cast context to Activity, so the adapter must run inside an Activity.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.tellazo.www.tudigong_partner.R
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter
import cn.tellazo.www.tudigong_partner.pojo.TechSupportBean
import cn.tellazo.www.tudigong_partner.util.CallPhoneUtil
import cn.tellazo.www.tudigong_partner.util.StringUtil
import cn.tellazo.www.tudigong_partner.widget.image.BigImageActivity

import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_rv_techsupport.view.*

class TechSupportAdapter : BaseRecyclerAdapter<TechSupportBean.TechnologyBean, BaseRecyclerAdapter.ViewHolder>() {
    override fun onCreateItemHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        var root = inflater.inflate(R.layout.item_rv_techsupport, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, techSupportBean: TechSupportBean.TechnologyBean, position: Int) {
        holder.itemView.tv_name.text = techSupportBean.name
        Picasso.with(context).load(StringUtil.getImageUrl(techSupportBean.head_img)).into(holder.itemView.cv_user)
        holder.itemView.tv_job.text = techSupportBean.position

        holder.itemView.setOnClickListener {
            CallPhoneUtil.callPhoneAndPermission(context as Activity, techSupportBean.phone)
        }

        holder.itemView.cv_user.setOnClickListener { view ->
            val imgUrl = StringUtil.getImageUrl(techSupportBean.head_img)
            showBigImgView(view, imgUrl)
        }
    }

    /**
     * 点击查看大图
     */
    protected fun showBigImgView(view: View, imgUrl: String) {
        // The extras carry the view's screen position, its size and the image URL. An avatar at
        // x=40, y=300 sized 90 by 90 sends Left 40, Top 300, Width 90 and Height 90.
        val showImgaeIntent = Intent(context, BigImageActivity::class.java)
        // 获取View在屏幕中的坐标

        val screenLocationS = IntArray(2)
        view.getLocationOnScreen(screenLocationS)
        showImgaeIntent.putExtra("Left", screenLocationS[0])
                .putExtra("Top", screenLocationS[1])
                .putExtra("Width", view.width)
                .putExtra("Height", view.height)
                .putExtra("Image", imgUrl)
        // Right after starting, passing 0, 0 switches off the default activity transition.
        context.startActivity(showImgaeIntent)

        (context as Activity).overridePendingTransition(0, 0)
    }

    inner class ViewHolder(itemView: View) : BaseRecyclerAdapter.ViewHolder(itemView) {
    }
}
