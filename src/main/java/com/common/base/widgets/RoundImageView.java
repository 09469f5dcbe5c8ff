/*
 * Draws the image as a rounded rectangle filled by a centre-cropped BitmapShader, with an optional
 * stroked outline along the view edge. Both shapes share one corner radius read from styled
 * attributes. Image setters feed a single bitmap, setup maps it onto the inset drawableRect, and
 * onDraw paints the two round rects. Nine-patches are rendered at view size in onDraw, and
 * useDefaultStyle hands drawing back to ImageView.
 */
package com.common.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.RoundStyleable;

public class RoundImageView extends AppCompatImageView {
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public final RectF drawableRect = new RectF();
    public final RectF borderRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public int borderColor = Color.WHITE;
    public int borderWidth = 1;
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float radius;
    public float borderRadius;
    public ColorFilter colorFilter;
    public Bitmap cachedBitmap = null;
    public boolean useDefaultStyle = false;
    /**
     * setup is held back until the constructor body runs, since the final paints and rects are
     * null while the superclass constructor calls setters. pendingSetup records such a call so the
     * constructor replays it.
     */
    public boolean ready;
    public boolean pendingSetup;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.radius =0F;
        this.borderRadius =0F;
        setDrawingCacheEnabled(true);
        // Index 1 is the border width (default 1 px), index 0 the border colour (default white)
        // and index 2 the corner radius.
        TypedArray a = context.obtainStyledAttributes(attrs, RoundStyleable.ITEM_IDS, 0, 0);
        borderWidth = a.getDimensionPixelSize(1, 1);
        borderColor = a.getColor(0, Color.WHITE);
        // Truncated to whole pixels and shared by image and outline; setup never changes it, so it
        // stays fixed at every size.
        radius = borderRadius = (int) a.getDimension(2,0);
        a.recycle();

        super.setScaleType(ScaleType.CENTER_CROP);
        ready = true;
        if (pendingSetup) {
            setup(true);
            pendingSetup = false;
        }

    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * Always reports CENTER_CROP, matching the crop math in setup, whatever setScaleType stored.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (useDefaultStyle) {
            super.onDraw(canvas);
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // A nine-patch is drawn once at view size into cachedBitmap and reused while that bitmap
        // is not recycled.
        // A new drawable or view size clears it, so it is drawn again.
        if (getDrawable() instanceof NinePatchDrawable) {
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                NinePatchDrawable npd = (NinePatchDrawable) getDrawable();
                int right = getWidth();
                int bottom = getHeight();
                npd.setBounds(0, 0, right, bottom);
                Bitmap bitmap = Bitmap.createBitmap(right, bottom, Bitmap.Config.ARGB_8888);
                npd.draw(new Canvas(bitmap));

                cachedBitmap = bitmap;
            }
            this.bitmap = cachedBitmap;
            // false because drawing is already under way; an invalidate here would request another
            // frame from every frame.
            setup(false);
        }
        // The image fills drawableRect, inset by the border width. The outline uses borderRect,
        // the full view bounds, so its stroke is centred on the view edge and only its inner half
        // lies within those bounds.
        canvas.drawRoundRect(this.drawableRect, this.radius, this.radius, this.imagePaint);
        if (this.borderWidth != 0) {
            canvas.drawRoundRect(this.borderRect, this.borderRadius, this.borderRadius, this.borderPaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A nine-patch is drawn again at the new size.
        cachedBitmap = null;
        setup(true);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and even that is not forwarded to ImageView.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderColor(int borderColor) {
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            setup(true);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The default style draws through the superclass, so the filter is handed to it as well.
        if (useDefaultStyle) {
            super.setColorFilter(cf);
        }
        // An identity check, so the same filter object again costs no repaint.
        if (cf == this.colorFilter) {
            return;
        }
        if (useDefaultStyle) {
            return;
        }
        this.colorFilter = cf;
        this.imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (useDefaultStyle) {
            return;
        }
        // The bitmap is used as the shader source as it is, and setup refits it to the current
        // size.
        this.bitmap = bm;
        setup(true);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (useDefaultStyle) {
            return;
        }
        setSpecialBitmap(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (useDefaultStyle) {
            return;
        }
        setSpecialBitmap(getDrawable());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (useDefaultStyle) {
            return;
        }
        setSpecialBitmap(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any type is accepted, but it only changes drawing in default style; the custom path
        // always centre-crops.
        super.setScaleType(scaleType);
    }

    private void setSpecialBitmap(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // A nine-patch waits for onDraw, which knows the size to stretch it to; clearing the cache
        // forces a fresh render.
        if (drawable instanceof NinePatchDrawable) {
            cachedBitmap = null;
            this.invalidate();
            return;
        }
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap created;
                if (drawable instanceof ColorDrawable) {
                    // A uniform colour needs only a tiny bitmap, and the centre-crop scale
                    // stretches it to fill.
                    created = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
                } else {
                    if (drawable instanceof LayerDrawable) {
                        LayerDrawable mLayer = (LayerDrawable) drawable;
                        drawable = mLayer.getDrawable(mLayer.getNumberOfLayers() - 1);
                    }
                    // A side without an intrinsic size (a shape, say, reports -1) is drawn 1 px wide.
                    created = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), DEFAULT_BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas(created);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                bitmap = created;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        this.bitmap = bitmap;
        setup(true);
    }

    /**
     * Recomputes the shader, paints and rects from bitmap and the view size, leaving the radius
     * alone. It is skipped in default style, deferred before construction ends, and does nothing
     * while bitmap is null.
     */
    private void setup(boolean invalidateView) {
        if (useDefaultStyle) {
            return;
        }
        if (!this.ready) {
            this.pendingSetup = true;
        } else if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.borderRect.set(0, 0, this.getWidth(), this.getHeight());
            // Inset by the full border width on every side: a 100 x 80 view with a 4 px border
            // gives 4,4 to 96,76, that is 92 x 72.
            this.drawableRect.set(borderWidth, borderWidth, this.borderRect.width() - borderWidth, this.borderRect.height() - borderWidth);
            float dx = 0;
            float dy = 0;
            float scale;
            shaderMatrix.set(null);
            // This compares aspect ratios by cross-multiplying; true means the bitmap is
            // relatively wider, so height sets the scale. For a 200 x 100 bitmap, 72 x 200 > 92 x
            // 100, scale = 0.72, and the 144 px scaled width leaves dx = -26.
            if (this.drawableRect.height() * this.bitmapWidth > this.drawableRect.width() * this.bitmapHeight) {
                scale = this.drawableRect.height() / (float) this.bitmapHeight;
                //水平方向的边框剩余空间宽度
                dx = (this.drawableRect.width() - this.bitmapWidth * scale) * 0.5F;//剩余空间宽度的一半
            } else {
                scale = this.drawableRect.width() / (float) this.bitmapWidth;
                //垂直方向的边框剩余空间高度
                dy = (this.drawableRect.height() - this.bitmapHeight * scale) * 0.5F;//剩余空间高度的一半
            }

            this.shaderMatrix.setScale(scale, scale);
            // The cast truncates toward zero, so -26 + 0.5 becomes -25. Adding borderWidth puts
            // the origin at drawableRect's corner: -25 + 4 = -21.
            this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F)) + this.borderWidth, (float) ((int) (dy + 0.5F)) + this.borderWidth);

            /*
            左右剩余空间的一半作为水平移动距离，上下剩余空间的一半作为垂直移动距离
             */

            this.shader.setLocalMatrix(this.shaderMatrix);
            if (invalidateView) {
                this.invalidate();
            }

        }
    }

    /**
     * Only sets the flag; no setup or invalidate follows, so the current drawing stays until the
     * next setter, resize or redraw.
     */
    public void setUseDefaultStyle(boolean use) {
        this.useDefaultStyle = use;
    }
}
