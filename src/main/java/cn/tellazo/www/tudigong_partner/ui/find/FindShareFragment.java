/*
 * Shows the share section as two inner tabs, the latest-share tab and the following tab, and
 * offers a bottom sheet for starting a new post. The tabs are children of this fragment, built in
 * init from two parallel lists of fragments and titles whose indexes must match. The right-side
 * button opens the bottom sheet. Its video and image choices start ReleaseActivity with a type
 * code, and its cancel and complete choices only close it.
 */
package cn.tellazo.www.tudigong_partner.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.tellazo.www.tudigong_partner.TellazoApplication;
import cn.tellazo.www.tudigong_partner.R;
import cn.tellazo.www.tudigong_partner.base.LazyLoadBaseFragment;
import cn.tellazo.www.tudigong_partner.ui.adapter.FragmentAdapter;
import cn.tellazo.www.tudigong_partner.ui.find.share.AttentionFragment;
import cn.tellazo.www.tudigong_partner.ui.find.share.NewShareFragment;
import cn.tellazo.www.tudigong_partner.ui.find.share.ReleaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FindShareFragment extends LazyLoadBaseFragment {

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.view_page)
    ViewPager viewPage;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    private FragmentAdapter fragmentAdapter;

    private ArrayList<String> titles = null;
    private List<Fragment> fragments = null;

    public FindShareFragment() {
        // Required empty public constructor
    }


    public static FindShareFragment newInstance(String param1, String param2) {
        FindShareFragment fragment = new FindShareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_share;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        fragments.add(NewShareFragment.newInstance("", ""));
        fragments.add(AttentionFragment.newInstance("", ""));
        titles.add("最新分享");
        titles.add("我的关注");
        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPage.setAdapter(fragmentAdapter);
        // Links the tab bar to the pager, so selecting a tab and swiping the pages stay in step.
        tabs.setupWithViewPager(viewPage);
    }


    @OnClick(R.id.iv_right)
    public void onViewClicked() {
        // A new dialog and view are built on every click, so no state carries over from one
        // opening to the next.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        // The sheet layout is inflated with the application context and no parent; it is attached
        // to the dialog by setContentView below.
        View bottomSheetView = LayoutInflater.from(TellazoApplication.getContext())
                .inflate(R.layout.dialog_bottom_release, null);
        TextView tvCancel = bottomSheetView.findViewById(R.id.tv_cancel);
        TextView tvComplete = bottomSheetView.findViewById(R.id.tv_complete);
        TextView tvVideo = bottomSheetView.findViewById(R.id.tv_video);
        TextView tvImage = bottomSheetView.findViewById(R.id.tv_image);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // Complete has no action of its own here and closes the sheet just like cancel.
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                // The video option sends type 2 and the image option below sends type 1; in both
                // cases the sheet is closed after the activity is started.
                intent.putExtra("type", 2);
                startActivity(intent);
                bottomSheetDialog.dismiss();
            }
        });
        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }
}
