/*
 * Shows one picture filling the screen. The resource id travels in the fragment's arguments, set
 * by newInstance and read in onCreateView.
 */
package cn.tellazo.www.tudigong_partner.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: a full-screen picture.
 */
public class GuideFragment extends Fragment {
    private static final String IMAGE_RES_ID = "image_res_id";

    /**
     * Arguments survive the system re-creating the fragment, so the picture stays after a restore.
     */
    public static GuideFragment newInstance(int imageResId) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_RES_ID, imageResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Needs the fragment to be made through newInstance; otherwise getArguments() returns
        // null.
        imageView.setImageResource(getArguments().getInt(IMAGE_RES_ID));
        return imageView;
    }
}
