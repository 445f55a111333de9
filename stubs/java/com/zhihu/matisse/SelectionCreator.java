// Stand-in for Matisse's com.zhihu.matisse.SelectionCreator: the settings of one selection, started by forResult.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * The selection runs in the system's document picker (with the camera offered beside it when
 * capture is on), so the settings of Matisse's own grid (countable, grid size, orientation,
 * thumbnail scale, image engine) have nothing to apply to.
 */
public class SelectionCreator {
    private final Matisse matisse;
    private final Intent intent;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        ArrayList<String> types = new ArrayList<>();
        for (MimeType mimeType : mimeTypes) {
            types.add(mimeType.toString());
        }
        intent = new Intent(matisse.activity, MatisseActivity.class)
                .putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types);
    }

    public SelectionCreator capture(boolean enable) {
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE, enable);
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE_PUBLIC, captureStrategy.isPublic);
        intent.putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, captureStrategy.authority);
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        intent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(PicassoEngine imageEngine) {
        return this;
    }

    /**
     * Starts the selection; the caller's onActivityResult gets {@code requestCode} with
     * RESULT_OK and the selection, or RESULT_CANCELED.
     */
    public void forResult(int requestCode) {
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
