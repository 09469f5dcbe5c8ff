package com.common.base.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Red-dot badge over a target view (the part of QBadgeView the app uses). bindTarget puts the
 * target and this view into one FrameLayout in the target's place; the dot of radius borderWidth
 * sits in the top-end corner, moved inwards by the offset. setBorderColor is the badge number:
 * -1 shows the dot, 0 hides it.
 */
public class CircleBorderView extends View {
    public int borderWidth;
    public float offsetX;
    public float offsetY;
    public int badgeNumber;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBorderView(Context context) {
        super(context);
        paint.setColor(0xFFE84E40);
        // This is the dot's radius: 5 dp, which is 15 px at density 3.
        borderWidth = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    public void bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left in place, and the badge is not attached.
        if (parent == null) {
            return;
        }
        // Index and layout params are read before removeView, so the container takes the target's
        // exact slot and size in the parent.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOffset(float x, float y, boolean isDp) {
        // With isDp, an offset of (4, 2) at density 3 becomes 12 px and 6 px. Without it, the
        // values are taken as pixels.
        float scale = isDp ? getResources().getDisplayMetrics().density : 1F;
        offsetX = x * scale;
        offsetY = y * scale;
        invalidate();
    }

    public void setBorderColor(int number) {
        badgeNumber = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only 0 skips drawing. Every other value, -1 included, draws the same plain dot with no
        // number text.
        if (badgeNumber == 0) {
            return;
        }
        // The center sits one radius in from the right and top edges, moved further in by the
        // offsets. For example, width 100, radius 15 and no offsets put the center at (85, 15).
        canvas.drawCircle(getWidth() - offsetX - borderWidth, offsetY + borderWidth, borderWidth, paint);
    }
}
