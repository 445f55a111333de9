/*
 * Shows technical support contacts in the paged list from BaseRecyclerViewActivity, with
 * TechSupportAdapter drawing each row. requestData fetches the current page, moves the result to
 * the main thread and hands the list to render. It also switches the ll_empty_data and ll_error
 * views itself. init adds a grey divider decoration to xRecyclerView.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale

import android.graphics.Color
import android.view.View

import cn.tellazo.www.tudigong_partner.R
import cn.tellazo.www.tudigong_partner.api.MainApi
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerAdapter
import cn.tellazo.www.tudigong_partner.base.BaseRecyclerViewActivity
import cn.tellazo.www.tudigong_partner.base.list.decoration.AbsItemDecoration
import cn.tellazo.www.tudigong_partner.base.list.decoration.ColorItemDecoration
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber
import cn.tellazo.www.tudigong_partner.pojo.TechSupportBean

import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

import rx.android.schedulers.AndroidSchedulers

class TechSupportActivity : BaseRecyclerViewActivity<TechSupportBean.TechnologyBean>() {
    override fun getAdapter(): BaseRecyclerAdapter<TechSupportBean.TechnologyBean, out BaseRecyclerAdapter.ViewHolder> {
        return TechSupportAdapter()
    }

    override fun addTitleType() {
        addCommonTitle("咨询", 0, null)
    }

    /**
     * Runs the base implementation first, then requests with "20" and the current page, both as
     * strings. The subscription goes into subscriptions alongside the activity's others.
     */
    override fun requestData() {
        super.requestData()
        subscriptions.add(
                MainApi.getInstance().getTechList("20",page.toString())
                        .map(HttpResultFunc<TechSupportBean>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : PreHandlerListSubscriber<TechSupportBean>(this) {
                            // After the base error handling, the empty view is hidden and the
                            // error view shown, so a failure never leaves both visible.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                (findViewById<View>(R.id.ll_empty_data) as AutoLinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_error) as AutoLinearLayout).visibility = View.VISIBLE
                            }

                            // Both state views are hidden first, so an error or empty state left
                            // by an earlier request is cleared before the new data is rendered.
                            override fun onNext(resp: TechSupportBean?) {
                                (findViewById<View>(R.id.ll_empty_data) as AutoLinearLayout).visibility = View.GONE
                                (findViewById<View>(R.id.ll_error) as AutoLinearLayout).visibility = View.GONE
                                if (resp != null) {
                                    render(resp?.technology)
                                }
                                // The empty view only appears for the first page. A null body, a
                                // null list or zero items on page 1 shows it, while an empty page
                                // 2 shows neither state view.
                                if ((resp == null || resp?.technology == null || resp?.technology?.size == 0) && page == 1) {
                                    (findViewById<View>(R.id.ll_empty_data) as AutoLinearLayout).visibility = View.VISIBLE
                                }
                            }
                        })
        )
    }

    override fun init() {
        super.init()
        xRecyclerView.addItemDecoration(object : ColorItemDecoration() {
            override fun drawColorDecoration(position: Int, decoration: AbsItemDecoration.ColorDecoration) {
                decoration.color = Color.parseColor("#AEAEAE")
                // Every row gets the #AEAEAE colour, but only positions 2 and above get a one-unit
                // top gap from AutoUtils. Positions 0 and 1 get no line above them.
                if (position != 0 && position != 1) {
                    decoration.top = AutoUtils.getPercentHeightSize(1)
                }
            }
        })
    }
}
