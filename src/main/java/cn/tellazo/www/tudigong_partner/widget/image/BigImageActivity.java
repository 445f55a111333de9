package cn.tellazo.www.tudigong_partner.widget.image;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.tellazo.www.tudigong_partner.R;

/**
 * Shows an image full screen. It grows out of the thumbnail's on-screen rectangle (extras
 * "Left", "Top", "Width", "Height") and shrinks back into it when tapped or on back, then the
 * screen closes without a window animation. The image's URL is the extra "Image".
 */
public class BigImageActivity extends AppCompatActivity {
    private static final long ANIMATION_MS = 300;

    private View background;
    private ImageView ivBigImage;
    private int thumbLeft;
    private int thumbTop;
    private int thumbWidth;
    private int thumbHeight;
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        background = findViewById(R.id.fl_background);
        background.getBackground().mutate();
        ivBigImage = findViewById(R.id.iv_big_image);
        thumbLeft = getIntent().getIntExtra("Left", 0);
        thumbTop = getIntent().getIntExtra("Top", 0);
        thumbWidth = getIntent().getIntExtra("Width", 0);
        thumbHeight = getIntent().getIntExtra("Height", 0);
        Glide.with(this).load(getIntent().getStringExtra("Image")).into(ivBigImage);
        background.setOnClickListener(v -> close());
        ivBigImage.post(() -> {
            toThumbnail();
            background.getBackground().setAlpha(0);
            ivBigImage.animate().setDuration(ANIMATION_MS).scaleX(1f).scaleY(1f)
                    .translationX(0f).translationY(0f)
                    .setUpdateListener(a -> background.getBackground().setAlpha((int) (255 * a.getAnimatedFraction())))
                    .start();
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Shrinks the image back into the thumbnail, then finishes.
     */
    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        ivBigImage.animate().setDuration(ANIMATION_MS)
                .scaleX(scaleX()).scaleY(scaleY())
                .translationX(translationX()).translationY(translationY())
                .setUpdateListener(a -> background.getBackground().setAlpha((int) (255 * (1 - a.getAnimatedFraction()))))
                .withEndAction(() -> {
                    finish();
                    overridePendingTransition(0, 0);
                })
                .start();
    }

    /**
     * Places the full-size image over the thumbnail.
     */
    private void toThumbnail() {
        ivBigImage.setScaleX(scaleX());
        ivBigImage.setScaleY(scaleY());
        ivBigImage.setTranslationX(translationX());
        ivBigImage.setTranslationY(translationY());
    }

    private float scaleX() {
        return ivBigImage.getWidth() == 0 ? 1f : (float) thumbWidth / ivBigImage.getWidth();
    }

    private float scaleY() {
        return ivBigImage.getHeight() == 0 ? 1f : (float) thumbHeight / ivBigImage.getHeight();
    }

    /**
     * From the image's centre at rest, on screen, to the thumbnail's centre.
     */
    private float translationX() {
        int[] location = new int[2];
        background.getLocationOnScreen(location);
        return thumbLeft + thumbWidth / 2f - (location[0] + ivBigImage.getLeft() + ivBigImage.getWidth() / 2f);
    }

    private float translationY() {
        int[] location = new int[2];
        background.getLocationOnScreen(location);
        return thumbTop + thumbHeight / 2f - (location[1] + ivBigImage.getTop() + ivBigImage.getHeight() / 2f);
    }
}
