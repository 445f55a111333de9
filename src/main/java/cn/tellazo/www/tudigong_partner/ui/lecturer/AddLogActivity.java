/*
 * Either edits an existing follow-up log or adds a new one for a student, chosen by the integer
 * type extra: 1 means edit, and any other value means add. The toolbar's right text button
 * validates the text and sends it to the presenter as editLog or addLog, with a map of string
 * parameters. The presenter reports success through onAddLogSuccess or onEditSuccess, which put a
 * message in a tip dialog and show it. Confirming that dialog posts an UpdateLogEntity on the
 * default EventBus and closes the screen, so subscribers such as the follow log list can reload.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.UpdateLogEntity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.LogContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.LogPresent;
import cn.tellazo.www.tudigong_partner.util.CustomTitleUtils;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddLogActivity extends BaseActivity<LogPresent> implements Toolbar.OnMenuItemClickListener, LogContract.View {


    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * 1 for edit, other values for add; read from the intent in addTitleType, and init branches on
     * the same value.
     */
    private int mType;

    private String mContent;

    private String mLogId;

    private String mStudentId;

    private TextView tvTipContent;
    private TextView tvTipBtn;
    private View mTipView;
    private CustomDialog mTipDialog;

    /**
     * Reused for every save; cleared before each use so that keys from a previous attempt are not
     * sent.
     */
    private Map<String, String> mParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_log;
    }

    @Override
    public void addTitleType() {
        // A missing extra defaults to 1, so the screen opens in edit mode.
        mType = getIntent().getIntExtra("type", 1);
        mType = getIntent().getIntExtra("type", 1);
        AutoLinearLayout autoLinearLayout = (AutoLinearLayout) CustomTitleUtils.init(this, R.layout.layout_money_filter);
        mToolBar = autoLinearLayout.findViewById(R.id.toolbar);
        autoLinearLayout.findViewById(R.id.iv_onback).setOnClickListener(view -> finish());
        ((TextView) mToolBar.findViewById(R.id.tv_right)).setText("保存");
        mToolBar.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty and is rejected with a
                // toast before any request is made.
                String content = etContent.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toToast("请填写日志内容");
                    return;
                }

                mParams.clear();

                mParams.put("content", content);
                // Edit sends content and log_id; add sends content and student_id.
                if (mType == 1) {
                    mParams.put("log_id", mLogId);
                    getPresenter().editLog(mParams);
                } else {
                    mParams.put("student_id", mStudentId);
                    getPresenter().addLog(mParams);
                }
            }
        });

        // The title follows the same type rule as the save button.
        if (mType == 1) {
            ((TextView) mToolBar.findViewById(R.id.tv_title)).setText("编辑日志");
        } else {
            ((TextView) mToolBar.findViewById(R.id.tv_title)).setText("新增日志");
        }
    }

    @Override
    public LogPresent bindPresenter() {
        return new LogPresent();
    }

    @Override
    public void init() {
        if (mType == 1) {
            // Edit mode takes the log id and its current text from the intent, as put there by the
            // four-argument start.
            mLogId = getIntent().getStringExtra("logId");
            mContent = getIntent().getStringExtra("content");

            etContent.setText(mContent);

            // Places the cursor after the prefilled text.
            etContent.setSelection(mContent.length());
        } else {
            // Add mode needs only the student the new log belongs to.
            mStudentId = getIntent().getStringExtra("student_id");
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_apply_tip_one, null);

        tvTipContent = (TextView) view.findViewById(R.id.tv_content);

        tvTipBtn = (TextView) view.findViewById(R.id.tv_ok);

        tvTipBtn.setText("确定");

        tvTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTipView = LayoutInflater.from(this).inflate(R.layout.dialog_apply_tip_one, null);

        // From here on tvTipContent points into the view shown by mTipDialog, so the success
        // callbacks write their message into the dialog.
        tvTipContent = (TextView) mTipView.findViewById(R.id.tv_content);

        tvTipContent.setText("操作成功");

        ((TextView) mTipView.findViewById(R.id.tv_ok)).setText("确定");

        mTipDialog = new CustomDialog(this, mTipView, new int[]{R.id.tv_ok});

        //设置弹框按钮的点击事件
        mTipDialog.setOnCenterItemClickListener(new CustomDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomDialog dialog, View view) {
                // Posted before finishing so that listeners reload and show the saved log.
                EventBus.getDefault().post(new UpdateLogEntity());
                finish();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Add-mode launcher: it supplies only student_id, so the type passed must not be 1, because
     * edit mode reads logId and content instead.
     */
    public static void start(Activity activity, int type, String student_id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddLogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("student_id", student_id);
        activity.startActivity(intent);
    }

    /**
     * Edit-mode launcher: it supplies logId and the current content, which init reads when type is
     * 1.
     */
    public static void start(Activity activity, int type, String logId, String content) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddLogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("logId", logId);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    public void onLogListSuccess(FollowLogEntity entity, boolean isRefresh) {

    }


    @Override
    public void onError() {

    }

    @Override
    public void onLogDetailSuccess(LogDetailEntity logDetailEntity) {

    }

    @Override
    public void onAddLogSuccess() {
        // Reached after addLog succeeds; the dialog's button then posts the update event and
        // finishes the screen.
        tvTipContent.setText("添加日志成功");
        mTipDialog.show();
    }

    @Override
    public void onEditSuccess() {
        // Reached after editLog succeeds; the same dialog and event flow follows.
        tvTipContent.setText("编辑日志成功");
        mTipDialog.show();
    }

    @Override
    public void onLogDeleteSuccess() {

    }
}
