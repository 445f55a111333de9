/*
 * Lets the user file an after-sale request by picking a date, writing a reason, entering an amount
 * and attaching up to five images, then submitting it. init wires every view, and images chosen in
 * the picker return through onActivityResult, which refills mSelected and rebinds itemPicAdapter.
 * Commit validates the fields and calls uploadPic, which uploads each image in the adapter and
 * collects the returned keys in mUploadList. checkCount calls askForSale once every image of the
 * current round has a key. uploadRound, mSelected, mUploadList and the loading dialog are the
 * shared state that ties these asynchronous steps together.
 */
package cn.tellazo.www.tudigong_partner.ui.aftersale

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import cn.tellazo.www.tudigong_partner.R
import cn.tellazo.www.tudigong_partner.UserManager
import cn.tellazo.www.tudigong_partner.api.MainApi
import cn.tellazo.www.tudigong_partner.base.BaseActivity
import cn.tellazo.www.tudigong_partner.base.BasePresenter
import cn.tellazo.www.tudigong_partner.base.BaseView
import cn.tellazo.www.tudigong_partner.entity.AfterSaleUpdateEvent
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerListSubscriber
import cn.tellazo.www.tudigong_partner.pojo.AfterSaleResponse
import cn.tellazo.www.tudigong_partner.util.EditInputFilter
import cn.tellazo.www.tudigong_partner.util.FileSizeUtil
import cn.tellazo.www.tudigong_partner.util.ImagePathUtil
import cn.tellazo.www.tudigong_partner.util.StringUtil
import cn.tellazo.www.tudigong_partner.util.SubUtil
import cn.tellazo.www.tudigong_partner.util.ToastUtil
import cn.tellazo.www.tudigong_partner.util.qiniu.QiniuUpload
import cn.tellazo.www.tudigong_partner.util.qiniu.UploadHelper
import cn.tellazo.www.tudigong_partner.widget.date_picker.DatePicker
import cn.tellazo.www.tudigong_partner.widget.date_picker.DateUtils

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions.RxPermissions
import com.zhihu.matisse.Matisse

import java.io.File

import kotlinx.android.synthetic.main.activity_after_sale.*

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class AfterSaleActivity : BaseActivity<BasePresenter<BaseView>>() {

    private lateinit var year: String
    private lateinit var month: String
    private lateinit var day: String
    var datePicker: DatePicker? = null
    var date: String? = null
    /**
     * Date string later sent as delivery_date; init sets it from the current cycle date and the
     * picker's listener replaces it.
     */
    private var time: String? = null
    var subscription: Subscription? = null
    private val REQUEST_CODE_CHOOSE = 200
    /**
     * Holds the Uris of the picked images; uploadPic reuses it as the snapshot being uploaded, so
     * its size is the target checkCount waits for.
     */
    var mSelected: ArrayList<Uri> = ArrayList()
    /**
     * Upload keys of the current round, appended in the order the success callbacks arrive.
     */
    var mUploadList: ArrayList<String> = ArrayList()
    /**
     * Incremented when a round starts and when one fails; callbacks compare it with the round they
     * captured.
     */
    private var uploadRound = 0
    var updating = true
    var filter = EditInputFilter()
    var filters = arrayOf<InputFilter>(filter)
    var count = ""
    /**
     * Fallback values only; init overwrites all three from DateUtils before the picker is
     * configured.
     */
    var selectedYear = 2011
    var selectedMonth = 11
    var selectedDay = 11
    var inputText : StringBuilder = StringBuilder("")
    var itemPicAdapter: ItemPicAdapter = ItemPicAdapter()
    /**
     * Last PictureSelector result, passed back to the picker as preselected media and handed as
     * the same list object to the adapter.
     */
    var selectList: MutableList<LocalMedia> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_after_sale
    }

    override fun addTitleType() {
        addCommonTitle("申请售后", R.menu.menu_techsupport,
                Toolbar.OnMenuItemClickListener {
                    startActivity(Intent(this@AfterSaleActivity, TechSupportActivity::class.java))
                    // Returning false reports the menu click as not consumed after starting
                    // TechSupportActivity.
                    false
                })
    }


    override fun init() {
        iv_add_pic.setOnClickListener {
            // The gallery opens only if storage permission is granted; a denial or an error in the
            // request both show the same toast.
            RxPermissions(this@AfterSaleActivity)
                    .request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe({
                        if (it) {
                            PictureSelector.create(this@AfterSaleActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.picture_default_style)
                                    .maxSelectNum(5)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .isZoomAnim(true)
                                    .enableCrop(false)
                                    .compress(true)
                                    .synOrAsy(true)
                                    .glideOverride(160, 160)
                                    .freeStyleCropEnabled(true)
                                    .selectionMedia(selectList)
                                    .minimumCompressSize(100)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {

                            ToastUtil.toToast("请到设置开启读写权限")
                        }
                    }, {
                        ToastUtil.toToast("请到设置开启读写权限")
                    })

        }
        date = DateUtils.getLastedCycleDate()
        // Expects three dash-separated numeric parts; fewer parts throw an index error and a
        // non-numeric part throws NumberFormatException.
        val dateArray = date!!.split("-")
        selectedYear = dateArray[0].toInt()
        selectedMonth = dateArray[1].toInt()
        selectedDay = dateArray[2].toInt()
        // Built from the parsed ints, so a part such as 07 becomes 7 here, while tv_time keeps the
        // unparsed string.
        time = "$selectedYear-$selectedMonth-$selectedDay"
        tv_time.text = date
        datePicker = DatePicker(this)
        val userInfo = UserManager.getUserInfo()
        if(userInfo != null) {
            datePicker?.setChooseCycleDay(userInfo.type == "1")
        }
        datePicker?.setAllMonth(false)
        datePicker?.setAllDay(false)
        datePicker?.setRangeStart(2017, 1, 1)
        datePicker?.setRangeEnd(2100, 12, 31)
        // Opens the picker on the same date shown in tv_time.
        datePicker?.setSelectedItem(selectedYear, selectedMonth, selectedDay)
        datePicker?.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                selectedYear = year!!.toInt()
                selectedMonth = SubUtil.deleteZero(month)
                selectedDay = SubUtil.deleteZero(day)
                // Built from the picker's strings as given, not from the values parsed above.
                time = "$year-$month-$day"
                tv_time.text = time
            }
        })
        rl_time.setOnClickListener {
            datePicker?.show()
        }
        btn_commit.setOnClickListener({
            // Checks run in a fixed order: date, reason, images, amount; the first failure shows
            // its toast and returns, so uploads start only when all four are present.
            if (!StringUtil.isValid(time)) {
                ToastUtil.toToast("日期不能为空")
                return@setOnClickListener
            }
            if (!StringUtil.isValid(et_reason.text.toString())) {
                ToastUtil.toToast("原因不能为空")
                return@setOnClickListener
            }
            if (itemPicAdapter.getmDataList().size == 0) {
                ToastUtil.toToast("图片不能为空")
                return@setOnClickListener
            }
            // Stored in a field because checkCount reads it later, from an upload callback.
            val s1 = et_count.text.toString().trim()
            count = s1
            if (!StringUtil.isValid(count)) {
                ToastUtil.toToast("金额不能为空")
                return@setOnClickListener
            }
            uploadPic()
        })
        et_count.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is visible only while the amount field holds valid text.
                iv_clear.visibility = if (StringUtil.isValid(s.toString())) View.VISIBLE else View.INVISIBLE
            }

        })
        et_reason.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Shows the current reason length against a limit of 200.
                tv_count.text = "${s?.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        rv_pic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter's callback re-shows the add button that onActivityResult hides at five
        // images.
        itemPicAdapter.setOnLengthObservor(object : ItemPicAdapter.Callback {
            override fun visible() {
                iv_add_pic.visibility = View.VISIBLE
            }
        })
        itemPicAdapter.setLocalMediaList(selectList)
        rv_pic.adapter = itemPicAdapter
        iv_clear.setOnClickListener {
            et_count.setText("")
        }
    }

    private fun uploadPic() {
        showLoadingDialog()
        // The captured round lets callbacks from an earlier, failed round return without touching
        // mUploadList.
        uploadRound++
        val round = uploadRound
        // Keys are cleared and the adapter's list is copied, so a retry uploads every image again;
        // with three images, checkCount fires on the third success.
        mUploadList.clear()
        mSelected.clear()
        mSelected.addAll(itemPicAdapter.getmDataList())
        for (item in mSelected) {
            // Each image gets its own subscription, and the upload runs inside its callback; the
            // field keeps only the last one.
            subscription = Observable.just(item)
                    .subscribe({
                        UploadHelper().uploadQiniuPic(object : QiniuUpload.UploadListener {
                            override fun onSucess(filepath: String?, key: String?) {
                                if (round != uploadRound) return
                                if (key != null) {
                                    mUploadList.add(key)
                                }
                                // Called after every success, including one whose key is null and
                                // so was not added.
                                checkCount()
                            }

                            override fun onUpload(percent: Double) {

                            }

                            override fun onError(string: String?) {
                                if (round != uploadRound) return
                                // On failure the dialog is closed and later results of this round
                                // are ignored; keys from uploads that already finished stay in
                                // mUploadList.
                                uploadRound++
                                dismissLoadingDialog()
                                ToastUtil.toToast(string)
                            }
                        }, ImagePathUtil.getImageAbsolutePath(this, item))

                    })
        }


    }

    fun checkCount() {
        // Fires only when the key count matches the snapshot; with 3 images and 2 keys nothing
        // happens, and the third key triggers the request.
        if (mSelected.size == mUploadList.size) {
            askForSale(et_reason.text.toString(), getStringFromList(), time, count)
        }
    }

    /**
     * Joins the keys with commas and no trailing comma: [a, b, c] gives a,b,c, and an empty list
     * gives an empty string.
     */
    private fun getStringFromList(): String {
        var sb = StringBuilder()
        for ((index,item) in mUploadList.withIndex()) {
            if (index != mUploadList.size - 1) {
                sb.append("${item},")
            } else {
                sb.append("${item}")
            }
        }
        return sb.toString()
    }

    /**
     * Sends the reason, the joined keys, the date and the trimmed amount, and handles the result
     * on the main thread.
     */
    private fun askForSale(remark: String, img_src_list: String, delivery_date: String? = null, anticipated_money: String) {
        subscription = MainApi.getInstance()
                .askForAfterSale(remark, img_src_list, delivery_date, anticipated_money)
                .map(HttpResultFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : PreHandlerListSubscriber<AfterSaleResponse>(this) {
                    override fun onStart() {
                        super.onStart()

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Closing the dialog after the base handling lets the user press commit
                        // again.
                        dismissLoadingDialog()
                    }

                    override fun onNext(t: AfterSaleResponse?) {
                        // Clears the keys, opens ResultActivity, finishes this screen, then posts
                        // AfterSaleUpdateEvent to other listeners.
                        mUploadList.clear()
                        startActivity(Intent(this@AfterSaleActivity, ResultActivity::class.java))
                        finish()
                        dismissLoadingDialog()
                        EventBus.getDefault().post(AfterSaleUpdateEvent())
                    }
                })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the subscription stored last, either the final upload or the request, is cancelled
        // here.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rebuilds both lists from the picker's full result, which already includes the
        // preselected media.
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            mSelected.clear()
            selectList.clear()
            val selectList = PictureSelector.obtainMultipleResult(data)
            this.selectList.addAll(selectList)
            for (item in this.selectList) {
                var path = ""
                // A cropped, uncompressed item uses cutPath; any other uncompressed item uses
                // path; every compressed item uses compressPath.
                path = if (item.isCut && !item.isCompressed) {
                    // 裁剪过
                    item.cutPath
                } else if (!item.isCompressed && (!item.isCut || !item.isCompressed)) {
                    // 未压缩 未裁剪
                    item.path
                } else {
                    //压缩过,或者说开启了原图功能也不管,以压缩后的为准
                    item.compressPath
                }
                // An empty path ends the whole handler, so the adapter is not rebound and the
                // later branch is skipped.
                if (path == "") {
                    return
                }
                // A content-style string is resolved to a file path before it is wrapped in a file
                // Uri.
                if (path.contains("content")) {
                    path = FileSizeUtil.getRealPathFromUri(Uri.parse(path))
                }
                mSelected.add(Uri.fromFile(File(path)))

                // Hides the add button once five images are listed, the picker's maximum.
                if (mSelected.size == 5) {
                    iv_add_pic.visibility = View.GONE
                }
            }
            itemPicAdapter.bind(mSelected)
        }
        // Unlike the branch above, this appends the new Uris to the images already in the adapter
        // instead of replacing them.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            val uris = Matisse.obtainResult(data)
            mSelected.clear()
            mSelected.addAll(itemPicAdapter.getmDataList())
            mSelected.addAll(uris)
            itemPicAdapter.bind(mSelected)
            if (mSelected.size == 5) {
                iv_add_pic.visibility = View.GONE
            }

        }
    }

}
