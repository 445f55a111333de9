/*
 * Hosts the discovery screen: a ViewPager with three tabs (classroom, share, activity) switched by
 * a sliding tab bar, plus a video download helper that reports progress in a dialog. Tab titles
 * and fragments are kept in two parallel lists, so the title at each index labels the fragment at
 * that index. downloadVideo starts the download and moves every listener callback onto the UI
 * thread before it touches the dialog or shows a toast.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.BaseActivity;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.util.DownloadUtil;
import cn.tellazo.www.tudigong_partner.util.ToastUtil;
import cn.tellazo.www.tudigong_partner.widget.CustomProgressDialog;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FindActivity extends BaseActivity {

    @BindView(R.id.view_page)
    ViewPager viewPage;

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    private FragmentAdapter fragmentAdapter;
    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;
    private CustomProgressDialog mProcessingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("发现", 0, null);
    }

    @Override
    public void init() {
        mProcessingDialog = new CustomProgressDialog(this);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(FindClassroomFragment.newInstance("", ""));
        fragments.add(FindShareFragment.newInstance("", ""));
        fragments.add(FindActivityFragment.newInstance("", ""));
        titles.add("课堂");
        titles.add("分享");
        titles.add("活动");
        // Titles and fragments must stay in the same order, so a new tab has to be added to both
        // lists at the same index.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPage.setAdapter(fragmentAdapter);
        // A limit of 4 is above the three pages, so every tab stays alive once created instead of
        // being rebuilt when swiped away.
        viewPage.setOffscreenPageLimit(4);
        slidingTabs.setViewPager(viewPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void downloadVideo(String imageUrl) {
        mProcessingDialog.setMessage("正在下载...");
        mProcessingDialog.show();
        // The target name gets the current time in milliseconds appended, so repeated downloads do
        // not share a file name.
        DownloadUtil.get().download(imageUrl, "/tudigong_video_" + System.currentTimeMillis(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Each download callback posts its dialog and toast work through runOnUiThread
                // rather than touching views from whatever thread calls it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is reset to 0 before the dialog is dismissed, so the next
                        // download's dialog starts empty.
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载完成");

                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProcessingDialog.setProgress(progress);
                    }
                });

            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProcessingDialog.setProgress(0);
                        mProcessingDialog.dismiss();
                        mProcessingDialog.setCancelable(true);
                        ToastUtil.toToast("下载失败");
                    }
                });
            }
        });

    }
}
