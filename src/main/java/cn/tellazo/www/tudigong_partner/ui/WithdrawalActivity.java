/*
 * Shows and edits the bank account used for withdrawals. init requests the saved account and fills
 * the form. Entering edit mode for the first time starts a worker thread that parses a bank-name
 * JSON file into options1Items and list. options1Items feeds the picker and list feeds the submit
 * check. The worker hands its results back through mHandler, so both lists are only changed on the
 * main thread. Submitting checks the fields in a fixed order, sends them with setBank and on
 * success returns the form to read-only mode.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.api.AccountApi;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.BankNameEntity;
import cn.tellazo.www.tudigong_partner.entity.JsonBean;
import cn.tellazo.www.tudigong_partner.net.rxjava.HttpResultFunc;
import cn.tellazo.www.tudigong_partner.net.rxjava.PreHandlerSubscriber;
import cn.tellazo.www.tudigong_partner.ui.adapter.MyAutoCompleteTvAdapter;
import cn.tellazo.www.tudigong_partner.util.GetJsonDataUtil;
import cn.tellazo.www.tudigong_partner.util.RegexUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.util.keyBoard;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawalActivity extends BaseActivity {

    @BindView(R.id.tv_button_edit)
    TextView tvButtonEdit;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_bank_id)
    EditText etBankId;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_bank_personal_id)
    EditText etBankPersonalId;
    @BindView(R.id.et_bank_phone)
    EditText etBankPhone;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.iv_icon_right)
    ImageView ivIconRight;

    private MyAutoCompleteTvAdapter mAutoCompleteTvAdapter;
    /**
     * Picker entries, appended on the main thread by the runnable that parseData posts, in the
     * same order as the names in list.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Static, so once MSG_LOAD_SUCCESS sets it, it stays true for every later instance in the same
     * process.
     */
    private static boolean isLoaded = false;
    /**
     * Worker that parses the bank names; it is never reset, so parsing runs at most once per
     * activity instance, even when it yields no names.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Bank names used by the submit check; while it is empty, every bank name is rejected as
     * incomplete.
     */
    private List<String> list = new ArrayList<>();
    /**
     * True while the form is in edit mode; only updateEditState flips it.
     */
    private boolean isEdite = false;
    /**
     * Holds only the latest request, since each call reassigns it; onDestroy unsubscribes that
     * one.
     */
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("提现信息",0,null);
    }

    @Override
    public void init() {
        // Fills the form from the saved account. getString throws on a missing key, so every field
        // after the first missing one keeps its layout text.
        this.subscription=AccountApi.getInstance()
                .getBank()
                .map(new HttpResultFunc<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreHandlerSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            tvBank.setText(jsonObject.getString("bank_name"));
                            etBankId.setText(jsonObject.getString("bank_num"));
                            etBankName.setText(jsonObject.getString("name"));
                            etBankPhone.setText(jsonObject.getString("phone"));
                            etBankPersonalId.setText(jsonObject.getString("idcard"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        setEditTextInhibitInputSpace(etBankId);
    }

    /**
     * Blocks a typed space: the filter returns an empty replacement only when the inserted text is
     * exactly one space, so a pasted "1234 5678" passes unchanged. Returning null keeps the
     * inserted text. setFilters replaces the field's whole filter array.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }
    @OnClick({R.id.tv_button_edit, R.id.button, R.id.tv_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button_edit:
                updateEditState();
                break;
            case R.id.button:
                // The checks run in this order and stop at the first failure, so only one toast is
                // shown.
                String bank_name = tvBank.getText().toString().trim();
                String bank_num = etBankId.getText().toString().trim();
                String name = etBankName.getText().toString().trim();
                String phone = etBankPhone.getText().toString().trim();
                String idcard = etBankPersonalId.getText().toString().trim();
                if (TextUtils.isEmpty(bank_name)){
                    ToastUtil.toToast("请填写银行名称！");
                    return;
                }
                // The name must match a parsed bank name exactly, and list is only filled after
                // edit mode has been entered once and parsing has finished.
                if (!list.contains(bank_name)){
                    ToastUtil.toToast("请输入完整的银行名称");
                    return;
                }
                if (TextUtils.isEmpty(bank_num)){
                    ToastUtil.toToast("请填写银行卡号！");
                    return;
                }
                if (TextUtils.isEmpty(name)){
                    ToastUtil.toToast("请填写预留人名称！");
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.toToast("请填写预留人手机号！");
                    return;
                }
                // The phone number must also match RegexUtils.isMobile, not just be non-empty.
                if (!RegexUtils.isMobile(phone)){
                    ToastUtil.toToast("请输入正确格式手机号");
                    return;
                }
                if (TextUtils.isEmpty(idcard)){
                    ToastUtil.toToast("请填写预留人身份证号！");
                    return;
                }
                Map<String,String>map = new HashMap<>();
                map.put("bank_name",bank_name);
                map.put("bank_num",bank_num);
                map.put("name",name);
                map.put("phone",phone);
                map.put("idcard",idcard);
                // On success the form goes back to read-only, because the submit button is only
                // visible in edit mode and updateEditState flips that mode.
                this.subscription=AccountApi.getInstance()
                        .setBank(map)
                        .map(new HttpResultFunc<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PreHandlerSubscriber<String>(this) {
                            @Override
                            public void onNext(String resp) {
                                ToastUtil.toToast("提交成功！");
                                updateEditState();
                            }
                        });

                break;
            case R.id.tv_bank:
                // The keyboard is closed through etBankName before the picker opens.
                keyBoard.closeKeybord(etBankName);
                showPickerView();
                break;
        }
    }

    /**
     * Switches between read-only and edit mode. Entering edit mode enables only the bank, card
     * number and phone fields, so the name and ID number keep their current state. Leaving edit
     * mode disables all five fields. If no names are loaded yet, entering edit mode asks mHandler
     * to start parsing.
     */
    private void updateEditState() {
        if (isEdite) {
            tvButtonEdit.setText("编辑");
            isEdite = false;

            tvBank.setEnabled(false);
            etBankId.setEnabled(false);
            etBankName.setEnabled(false);
            etBankPersonalId.setEnabled(false);
            etBankPhone.setEnabled(false);
            button.setVisibility(View.GONE);
            ivIconRight.setVisibility(View.GONE);
        } else {
            tvButtonEdit.setText("取消");
            isEdite = true;
            tvBank.setEnabled(true);
            etBankId.setEnabled(true);
            etBankPhone.setEnabled(true);
            button.setVisibility(View.VISIBLE);
            ivIconRight.setVisibility(View.VISIBLE);
            if (list.size() == 0) {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }


    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // A second MSG_LOAD_DATA while parsing is running, or after it has finished,
                    // does nothing.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 在子线程中解析银行名称数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // This runs after the runnable posted by parseData, because both go to the
                    // same queue in that order, so list is already filled when isLoaded turns
                    // true.
                    isLoaded = true;
                    break;
            }
        }
    };

    private void showPickerView() {// 弹出选择器
        // If parsing has not finished, options1Items may still be empty, and the picker shows no
        // entries. options1 indexes into options1Items as it was passed to setPicker.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (options1 < 0 || options1 >= options1Items.size()) {
                return;
            }
            // Picker entries and list are built from the same entity text, so a picked name always
            // passes the list.contains check on submit.
            String tx = options1Items.get(options1).getName();
            tvBank.setText(tx);
        })
                .setTitleText("")
                .setDividerColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setSubmitColor(Color.parseColor("#67BD45"))
                .setCancelColor(Color.parseColor("#646464"))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }
    private void initJsonData() {//解析数据
        // Runs on the worker thread started by MSG_LOAD_DATA.
        String JsonData = new GetJsonDataUtil().getJson(this, "BankName.json");//获取json文件数据
        parseData(JsonData);
        // Sent even when parsing failed, because parseData catches every exception.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    public ArrayList<BankNameEntity> parseData(String result) {//Gson 解析
        ArrayList<BankNameEntity> detail = new ArrayList<>();
        final List<JsonBean> items = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();

                // Each element becomes one JsonBean and one name at the same position. For a
                // non-object element optJSONObject returns null, and the resulting
                // NullPointerException ends the loop.
                for (int i = 0; i < data.length(); i++) {
                    BankNameEntity entity = gson.fromJson(data.optJSONObject(i).toString(), BankNameEntity.class);
                    items.add(new JsonBean(entity.getText()));
                    names.add(entity.getText());
                    detail.add(entity);
                }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        // The shared lists are changed only here, on the main thread, where the picker and the
        // submit check read them.
        mHandler.post(() -> {
            options1Items.addAll(items);
            list.addAll(names);
        });
        return detail;
    }
}
