package cn.tellazo.www.tudigong_partner.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment for ViewPager pages: initView runs once the view is inflated and bound, initData the
 * first time the page is in view (resumed, not hidden, and the pager's current page).
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean isViewReady;
    private boolean isDataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isViewReady = true;
        return view;
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view is empty again, so its data is loaded again when it is next seen.
        isViewReady = false;
        isDataLoaded = false;
    }

    private void lazyLoad() {
        if (isViewReady && !isDataLoaded && isResumed() && !isHidden() && getUserVisibleHint()) {
            isDataLoaded = true;
            initData();
        }
    }

    protected abstract void initView();

    protected abstract void initData();
}
