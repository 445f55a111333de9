/*
 * Puts a ViewPager and a row of dot ImageViews in one FrameLayout, and maps each adapter page to a
 * data index by modulo. For more than one item the adapter reports 2 × LOOP_TURNS turns of the
 * data and starts in the middle, so the user can page a long way in either direction. A page
 * change listener moves the highlighted dot and, while looping, restarts the next runnable, which
 * advances one page and posts itself again. setVpAdapter must come before starLoop, because
 * starLoop decides looping from the data size at the time of the call. setIndicatorPoint may come
 * before or after setVpAdapter, since both rebuild the dots.
 */
package cn.tellazo.www.tudigong_partner.widget.banner;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages, one per item, with a row of indicator dots. With more than one item it
 * loops: paging past the last item shows the first again, and after starLoop() it moves on by
 * itself every few seconds, pausing while the user drags it. Each page's view comes from a fresh
 * VH of the IViewHolder, and a tap reports the item and its index in the data list.
 */
public class DkBanner<T> extends FrameLayout {
    /**
     * Wait between automatic moves, and also after a drag comes to rest.
     */
    private static final long LOOP_DELAY_MS = 3000;
    /**
     * Pages on each side of the start page, in whole turns of the data list.
     */
    private static final int LOOP_TURNS = 100;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> points = new ArrayList<>();
    /**
     * While this is 0, buildPoints adds no dots.
     */
    private int selectedPoint;
    private int unselectedPoint;
    private int pointWidth;
    private int pointHeight;
    private List<T> data = new ArrayList<>();
    private OnBannerItemClickListener<T> onItemClickListener;
    /**
     * Set only by starLoop; it gates the reposting in onAttachedToWindow and in the scroll
     * listener.
     */
    private boolean looping;
    /**
     * Every other place that posts this runnable first removes it, so at most one copy is pending.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            postDelayed(this, LOOP_DELAY_MS);
        }
    };

    public DkBanner(Context context) {
        this(context, null);
    }

    public DkBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With 3 items, page 301 lights dot 1.
                highlight(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!looping) {
                    return;
                }
                removeCallbacks(next);
                // Automatic moves pass through here too: the settle removes the posting made in
                // next, and idle posts it again. Each wait therefore counts from when a page comes
                // to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    postDelayed(next, LOOP_DELAY_MS);
                }
            }
        });
    }

    /**
     * The dots' drawables for the current page and the others, and their size in pixels.
     */
    public void setIndicatorPoint(@DrawableRes int selected, @DrawableRes int unselected, int width, int height) {
        selectedPoint = selected;
        unselectedPoint = unselected;
        pointWidth = width;
        pointHeight = height;
        buildPoints();
    }

    public void setVpAdapter(List<T> data, final IViewHolder<T> holder) {
        this.data = data;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // With 3 items this is 3 × 100 × 2 = 600 pages. One item or none gives the plain
                // size and no looping.
                return canLoop() ? DkBanner.this.data.size() * LOOP_TURNS * 2 : DkBanner.this.data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                final int real = realPosition(position);
                final T item = DkBanner.this.data.get(real);
                // Each page gets a new VH, and the banner keeps none of them.
                VH<T> vh = holder.create();
                final View view = vh.createView(LayoutInflater.from(getContext()), container);
                vh.onBind(view, item, real);
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        // Reports both the data index and the adapter position, which differ once
                        // the banner loops.
                        onItemClickListener.onItemClick(view, item, real, position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (canLoop()) {
            // With 3 items this starts at page 300, which maps to index 0, leaving 300 pages to
            // the left. It must follow setAdapter, because a ViewPager has no pages to select
            // before that.
            viewPager.setCurrentItem(data.size() * LOOP_TURNS, false);
        }
        // Runs after the page is set, so the lit dot matches the first shown item.
        buildPoints();
    }

    public void setOnItemClickListener(OnBannerItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /**
     * Starts moving to the next page every few seconds (only with more than one item).
     */
    public void starLoop() {
        removeCallbacks(next);
        looping = canLoop();
        if (looping) {
            postDelayed(next, LOOP_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow drops the pending move but leaves looping true, so it is posted
        // again here.
        if (looping) {
            removeCallbacks(next);
            postDelayed(next, LOOP_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private boolean canLoop() {
        return data.size() > 1;
    }

    private int realPosition(int position) {
        // An empty list gives 0 instead of dividing by zero.
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void buildPoints() {
        indicator.removeAllViews();
        points.clear();
        // No dots appear without a selected drawable or with fewer than two items.
        if (selectedPoint == 0 || data.size() < 2) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWidth, pointHeight);
            // Half the dot width on each side, so 10 px dots sit 10 px apart.
            params.leftMargin = params.rightMargin = pointWidth / 2;
            indicator.addView(point, params);
            points.add(point);
        }
        highlight(realPosition(viewPager.getCurrentItem()));
    }

    private void highlight(int real) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == real ? selectedPoint : unselectedPoint);
        }
    }
}
