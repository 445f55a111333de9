/*
 * Lists a student's follow-up logs in pages and lets the user open, delete or add logs. The
 * student id from the launch intent goes into mParams once, and the list's loading listener adds
 * the page index and refresh flag before each presenter call; results come back through
 * onLogListSuccess or onError. Deleting takes two steps: the row's delete icon records the log id
 * and row and opens a confirm dialog, and only a confirmed delete calls the presenter, whose
 * success removes that row locally. The activity registers on the default EventBus in init,
 * unregisters in onDestroy, and reloads the list whenever an UpdateLogEntity arrives, as
 * AddLogActivity posts one after saving.
 */
package cn.tellazo.www.tudigong_partner.ui.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.entity.FollowLogEntity;
import cn.tellazo.www.tudigong_partner.entity.LogDetailEntity;
import cn.tellazo.www.tudigong_partner.entity.UpdateLogEntity;
import cn.tellazo.www.tudigong_partner.ui.adapter.lecturer.FollowLogAdapter;
import cn.tellazo.www.tudigong_partner.ui.lecturer.contract.LogContract;
import cn.tellazo.www.tudigong_partner.ui.lecturer.present.LogPresent;
import cn.tellazo.www.tudigong_partner.widget.dialog.CustomDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowLogActivity extends BaseActivity<LogPresent> implements LogContract.View
 {

    @BindView(R.id.rv_list)
    XRecyclerView rvList;

    private FollowLogAdapter mFollowLogAdapter;

    /**
     * Last page that loaded successfully; load-more asks for the next page, and this value
     * advances only on success.
     */
    private int mPage = 1;

    /**
     * The last clicked row.
     */
    private int mPosition;

    /**
     * The row whose delete was confirmed. Delete success removes this row.
     */
    private int mDeletePosition;

    private Map<String, Object> mParams = new HashMap<>();

    private String mStudentId;

    /**
     * Log id of the row whose delete icon was tapped last; deleteLog sends this value.
     */
    private String mLogId;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_empty_data)
    LinearLayoutCompat llEmptyData;

    private CustomDialog mTipDeleteDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_log;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("跟进日志", 0, null);
    }

    @Override
    public void init() {
        mStudentId = getIntent().getStringExtra("student_id");

        mParams.put("student_id", mStudentId);

        View viewTipDelete = LayoutInflater.from(this).inflate(R.layout.dialog_apply_tip, null);

        ((TextView) viewTipDelete.findViewById(R.id.tv_content)).setText("确定删除日志？");

        // Both tv_cancel and tv_ok are passed, and the listener below acts only on tv_ok.
        mTipDeleteDialog = new CustomDialog(this, viewTipDelete, new int[]{R.id.tv_cancel, R.id.tv_ok});

        mTipDeleteDialog.setOnCenterItemClickListener(new CustomDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CustomDialog dialog, View view) {
                if (view.getId() == R.id.tv_ok) {
                    // Copies the row now, so the row removed on success is the one that was
                    // confirmed, even if other rows are tapped before the server answers.
                    mDeletePosition = mPosition;
                    getPresenter().deleteLog(mLogId);
                }
            }
        });

        mFollowLogAdapter = new FollowLogAdapter();

        mFollowLogAdapter.setOnClickChildListener((view1, position) -> {
            // Recorded for every child click, including taps that open the detail screen.
            mPosition = position;
            switch (view1.getId()) {
                case R.id.iv_delete:

                    mLogId = String.valueOf(mFollowLogAdapter.getItem(position).getLog_id());

                    mTipDeleteDialog.show();
                    break;
                case R.id.ll_layout:
                    // Opens the detail screen with the clicked row's log id as a string.
                    LogDetailActivity.start(FollowLogActivity.this,
                            String.valueOf(mFollowLogAdapter.getItem(position).getLog_id()));
                    break;
                default:
                    break;
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mFollowLogAdapter);
        rvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mParams.put("page_index", mPage);
                mParams.put("isRefresh", true);
                getPresenter().getLogList(mParams);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page without changing mPage yet. Example: with mPage 1 this
                // requests page 2; success makes mPage 2, while failure leaves it at 1 so the next
                // attempt asks for page 2 again, and onError needs no rollback.
                mParams.put("page_index", mPage + 1);
                mParams.put("isRefresh", false);
                getPresenter().getLogList(mParams);
            }
        });
        rvList.refresh();

        // Registration lets onEventMessage receive updates; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public LogPresent bindPresenter() {
        return new LogPresent();
    }

    public static void start(Activity activity, String student_id) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FollowLogActivity.class);
        intent.putExtra("student_id", student_id);
        activity.startActivity(intent);
    }

    @Override
    public void onLogListSuccess(FollowLogEntity entity, boolean isRefresh) {
        if (isRefresh) {
            mFollowLogAdapter.bind(entity.getList());

            // Checks the adapter's bound list after binding, so the empty state follows what is
            // actually shown.
            if (mFollowLogAdapter.getBind().size() == 0) {
                llContent.setVisibility(View.GONE);
                llEmptyData.setVisibility(View.VISIBLE);
            } else {
                llContent.setVisibility(View.VISIBLE);
                llEmptyData.setVisibility(View.GONE);
            }


        } else {
            // Only a successful load-more advances the page.
            mPage++;
            mFollowLogAdapter.loadMore(entity.getList());
        }
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onError() {
        rvList.refreshComplete();
        rvList.loadMoreComplete();
    }

    @Override
    public void onLogDetailSuccess(LogDetailEntity logDetailEntity) {

    }

    @Override
    public void onAddLogSuccess() {

    }

    @Override
    public void onEditSuccess() {

    }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         EventBus.getDefault().unregister(this);
     }

     @Override
    public void onLogDeleteSuccess() {
        // Removes the row locally instead of reloading the list.
        mFollowLogAdapter.removeData(mDeletePosition);
    }

    @OnClick({R.id.iv_add, R.id.btn_add})
    public void onViewClicked() {
        // Opens AddLogActivity in add mode, type 2, for this student.
        AddLogActivity.start(this, 2, mStudentId);
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

         // Removes the last clicked row only when both the request code and the result code are
         // 200.
         if (requestCode == 200) {
             if (requestCode == resultCode) {
                 mFollowLogAdapter.removeData(mPosition);
             }
         }
     }

     /**
      * MAIN thread mode runs the refresh on the UI thread, whatever thread posted the event.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEventMessage(UpdateLogEntity updateLogEntity) {
         // Reloads the list from page 1.
         rvList.refresh();
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Binds the @BindView fields and the @OnClick handler to this activity's views.
         ButterKnife.bind(this);
     }
 }
