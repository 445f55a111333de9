/*
 * Shows one follow-up log entry and lets the user delete or edit it. init reads the log id from
 * the intent and asks LogPresent for the detail, which arrives in onLogDetailSuccess. It also
 * prepares a confirmation dialog whose OK button calls deleteLog. When the delete succeeds, the
 * screen sets a result and finishes, so the caller that used startActivityForResult can react. The
 * list, add, edit and error callbacks of LogContract are left empty here.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.LogContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.LogPresent;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

public class LogDetailActivity extends BaseActivity<LogPresent> implements LogContract.View {

    /**
     * The same value serves as the request code in start and as the result code set after a
     * delete.
     */
    public static final int RESULT_CODE=200;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    private String mLogId;

    private CustomDialog mTipDeleteDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("日志详情",0,null);
    }

    @Override
    public void init() {
        // This id is reused by the detail request, the delete call and the edit hand-off.
        mLogId=getIntent().getStringExtra("log_id");

        getPresenter().getLogDetail(mLogId);

        View viewTipDelete = LayoutInflater.from(this).inflate(R.layout.dialog_apply_tip, null);
        ((TextView)viewTipDelete.findViewById(R.id.tv_content)).setText("确定删除日志？");
        // The dialog is built once and shown again on each delete tap. Only the tv_ok button leads
        // to deletion; the cancel button falls through the check.
        mTipDeleteDialog = new CustomDialog(this, viewTipDelete, new int[]{R.id.tv_cancel, R.id.tv_ok});
        mTipDeleteDialog.setOnCenterItemClickListener((dialog, view) -> {
            if(view.getId()==R.id.tv_ok){
                getPresenter().deleteLog(mLogId);
            }
        });
    }

    public static void start(Activity activity,String log_id){
        if(activity==null){
            return;
        }
        Intent intent=new Intent(activity,LogDetailActivity.class);
        intent.putExtra("log_id",log_id);
        activity.startActivityForResult(intent,RESULT_CODE);
    }

    @Override
    public void onLogListSuccess(FollowLogEntity entity, boolean isRefresh) {
    }

    @Override
    public void onLogDetailSuccess(LogDetailEntity logDetailEntity) {
        tvTime.setText(logDetailEntity.getCreate_time());
        tvContent.setText(logDetailEntity.getContent());
    }

    @Override
    public void onAddLogSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEditSuccess() {

    }

    @Override
    public void onLogDeleteSuccess() {
        ToastUtil.toToast("删除成功");
        // Sets RESULT_CODE (200) before finishing, so the caller can tell a successful delete
        // apart from a plain back press.
        setResult(RESULT_CODE);
        finish();
    }

    @OnClick({R.id.tv_delete, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                mTipDeleteDialog.show();
                break;
            case R.id.tv_edit:
                // Passes 1, the log id and the text currently shown to AddLogActivity, then closes
                // this screen rather than waiting for the edit to return.
                AddLogActivity.start(this,
                        1,
                        mLogId,
                        tvContent.getText().toString().trim());
                finish();
                break;
        }
    }

    @Override
    public LogPresent bindPresenter() {
        return new LogPresent();
    }
}
