package cn.tellazo.www.tudigong_partner.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that reports when it comes into and goes out of the user's view: in a ViewPager
 * (setUserVisibleHint), when shown or hidden (onHiddenChanged), when its activity resumes or
 * pauses, and as a child of another LazyLoadBaseFragment (visible only while the parent is).
 * onFragmentFirstVisible runs once per created view, before the first onFragmentResume.
 */
public abstract class LazyLoadBaseFragment extends BaseFragment {

    private boolean isViewCreated;
    /**
     * Whether the last hook reported was resume (true) or pause (false).
     */
    private boolean currentVisibleState;
    private boolean mIsFirstVisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isViewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchUserVisibleHint(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchUserVisibleHint(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchUserVisibleHint(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own first-visible call, since setup done there went with the old one.
        isViewCreated = false;
        currentVisibleState = false;
        mIsFirstVisible = true;
    }

    /**
     * Becoming visible needs a created view, a resumed fragment that is not hidden, the pager's
     * visible hint and a visible parent; going out of view only needs to have been visible.
     */
    private void dispatchUserVisibleHint(boolean visible) {
        if (visible) {
            if (currentVisibleState || !isViewCreated || !isResumed() || isHidden()
                    || !getUserVisibleHint() || isParentInvisible()) {
                return;
            }
            currentVisibleState = true;
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
            dispatchChildVisibleState(true);
        } else {
            if (!currentVisibleState) {
                return;
            }
            currentVisibleState = false;
            dispatchChildVisibleState(false);
            onFragmentPause();
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = getParentFragment();
        return parent instanceof LazyLoadBaseFragment && !((LazyLoadBaseFragment) parent).currentVisibleState;
    }

    private void dispatchChildVisibleState(boolean visible) {
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof LazyLoadBaseFragment) {
                ((LazyLoadBaseFragment) child).dispatchUserVisibleHint(visible);
            }
        }
    }

    /**
     * First time the (current) view is seen.
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * Every time the fragment comes into view.
     */
    protected void onFragmentResume() {
    }

    /**
     * Every time the fragment goes out of view.
     */
    protected void onFragmentPause() {
    }
}
