// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector: starts a gallery selection and reads its result.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * @param mimeType PictureMimeType.ofImage() or ofVideo()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The selection returned to onActivityResult; empty if there is none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data.getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
