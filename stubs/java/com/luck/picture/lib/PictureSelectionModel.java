// Stand-in for PictureSelector's com.luck.picture.lib.PictureSelectionModel: the settings of one selection, started by forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection runs in the system's picker (with the camera offered beside it), so the settings
 * of PictureSelector's own grid and preview (theme, span count, preview, zoom animation, thumbnail
 * size) have nothing to apply to. Cropping is never turned on by the callers.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_MIME_TYPE, mimeType);
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_SELECT, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /**
     * @param selectionMode PictureConfig.SINGLE or PictureConfig.MULTIPLE
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        intent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, isCamera);
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /**
     * Images larger than minimumCompressSize are re-encoded as smaller JPEG copies.
     */
    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    /**
     * Compression always runs before the result is returned.
     */
    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    /**
     * The current selection: in MULTIPLE mode the new picks are added to it.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        intent.putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_SELECTED, new ArrayList<>(selectionMedia));
        return this;
    }

    /**
     * @param sizeKb images up to this size are returned as they are
     */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        intent.putExtra(PictureSelectorActivity.EXTRA_MIN_COMPRESS_KB, sizeKb);
        return this;
    }

    /**
     * Starts the selection; the caller's onActivityResult gets {@code requestCode} with the
     * selection, or no data if nothing was picked.
     */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
