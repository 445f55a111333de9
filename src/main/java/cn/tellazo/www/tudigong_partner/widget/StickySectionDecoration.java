package cn.tellazo.www.tudigong_partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tellazo.www.tudigong_partner.pojo.GroupInfo;

/**
 * Section headers for a vertical list: the callback tells which section each row is in, a header
 * with the section's title is drawn above each section's first row, and the header of the
 * section at the top stays pinned there until the next section's header pushes it up.
 */
public class StickySectionDecoration extends RecyclerView.ItemDecoration {
    private final GroupInfoCallback callback;
    private final int headerHeight;
    private final int textOffsetX;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickySectionDecoration(Context context, GroupInfoCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (36 * density);
        textOffsetX = (int) (15 * density);
        backgroundPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callback.getGroupInfo(position).isFirstViewInGroup()) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            GroupInfo info = callback.getGroupInfo(position);
            if (i == 0) {
                // Pinned header; the last row of a section lifts it as it scrolls away.
                int bottom = headerHeight;
                if (info.isLastViewInGroup() && child.getBottom() < headerHeight) {
                    bottom = child.getBottom();
                }
                drawHeader(c, info.getTitle(), left, right, bottom);
            } else if (info.isFirstViewInGroup()) {
                drawHeader(c, info.getTitle(), left, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, String title, int left, int right, int bottom) {
        c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = bottom - headerHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        c.drawText(title == null ? "" : title, left + textOffsetX, baseline, textPaint);
    }

    public interface GroupInfoCallback {
        GroupInfo getGroupInfo(int position);
    }
}
