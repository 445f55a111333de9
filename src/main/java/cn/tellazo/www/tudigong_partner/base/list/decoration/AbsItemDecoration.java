package cn.tellazo.www.tudigong_partner.base.list.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps around each row as given per adapter position by getItemOffsets(int); gaps of a
 * {@link ColorDecoration} are painted in its color.
 */
public abstract class AbsItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    /**
     * @param adapterPosition Adapter中的位置
     * @return the gaps of that row, or null for none
     */
    public abstract Decoration getItemOffsets(int adapterPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Decoration decoration = decorationOf(view, parent);
        if (decoration == null) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decoration decoration = decorationOf(child, parent);
            if (!(decoration instanceof ColorDecoration)) {
                continue;
            }
            paint.setColor(((ColorDecoration) decoration).color);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            c.drawRect(left - decoration.left, top - decoration.top, right + decoration.right, top, paint);
            c.drawRect(left - decoration.left, bottom, right + decoration.right, bottom + decoration.bottom, paint);
            c.drawRect(left - decoration.left, top, left, bottom, paint);
            c.drawRect(right, top, right + decoration.right, bottom, paint);
        }
    }

    private Decoration decorationOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION ? null : getItemOffsets(position);
    }

    /**
     * Gap sizes in pixels on each side of a row.
     */
    public static class Decoration {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * Gaps painted in one color.
     */
    public static class ColorDecoration extends Decoration {
        public int color;
    }
}
