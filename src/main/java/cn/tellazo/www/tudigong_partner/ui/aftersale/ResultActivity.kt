/*
 * Result screen of the after-sale flow with two exits. One button calls ActivityManager's
 * finishAllWithoutTopActivity. The other opens AfterSaleListActivity and then finishes this
 * screen.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale

import android.content.Intent

import cn.tellazo.www.tudigong_partner.ActivityManager
import cn.tellazo.www.tudigong_partner.R
import cn.tellazo.www.tudigong_partner.base.BaseActivity
import cn.tellazo.www.tudigong_partner.base.BasePresenter
import cn.tellazo.www.tudigong_partner.base.BaseView
import kotlinx.android.synthetic.main.activity_result.*

class ResultActivity : BaseActivity<BasePresenter<BaseView>>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun addTitleType() {
        addCommonTitle("", 0, null)
    }

    override fun init() {
        tv_home.setOnClickListener {
            ActivityManager.getAppManager().finishAllWithoutTopActivity()
        }
        tv_aftersale_list.setOnClickListener {
            startActivity(Intent(this, AfterSaleListActivity::class.java))
            // Finishing after starting the list keeps this result page off the back stack, so Back
            // from the list does not return here.
            finish()
        }
    }
}
