/*
 * Draws the image as a circle cut from a centre-cropped bitmap, with an optional stroked ring
 * around it. Each image setter reduces its input to one bitmap, with setSpecialBitmap converting
 * drawables. setup then turns that bitmap, the view size and the border width into a BitmapShader,
 * its matrix and the two radii that onDraw paints. Nine-patches need the view size, so onDraw
 * renders them into cachedBitmap and reruns setup. With useDefaultStyle set, the overrides defer
 * to plain ImageView behaviour.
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

/**
 * 圆角 角度统一，所以不可以设置adjustViewBounds
 */
public class CircleImageView extends AppCompatImageView {
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public final RectF drawableRect = new RectF();
    public final RectF borderRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public int borderColor = Color.WHITE;
    public int borderWidth = 1;
    /**
     * The bitmap the shader samples, set by the setters or taken from cachedBitmap for a
     * nine-patch. It has no initializer, so a value written while the superclass constructor runs
     * is kept.
     */
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float radius;
    public float borderRadius;
    public ColorFilter colorFilter;
    /**
     * ready stays false until the constructor body runs, while the final paints and rects are
     * still null. A setup call before then only sets pendingSetup, and the constructor replays it
     * once.
     */
    public boolean ready;
    public boolean pendingSetup;
    /**
     * A nine-patch rendered once at view size in onDraw, reused until it is recycled.
     * A new drawable or view size clears it, so it is rendered again.
     */
    public Bitmap cachedBitmap = null;
    public boolean useDefaultStyle = false;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setDrawingCacheEnabled(true);
        // Index 1 is the border width, default 1 px, and index 0 the border colour, default white.
        // A width of 0 turns the ring off in onDraw.
        TypedArray a = context.obtainStyledAttributes(attrs, RoundStyleable.ROUND_IDS, 0, 0);
        borderWidth = a.getDimensionPixelSize(1, 1);
        borderColor = a.getColor(0, Color.WHITE);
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
     * Reports CENTER_CROP even when useDefaultStyle has let another type through to the
     * superclass.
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
            // false because a draw is already under way; invalidating from inside onDraw would
            // request a new frame from every frame.
            setup(false);
        }

        // Both circles are centred on integer halves of the view size.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, borderRadius, borderPaint);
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
        // Compared by identity, so passing the same filter object again skips the repaint.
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
        // The given bitmap becomes the shader source as it is, and setup fits it to the current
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
        // Any type but CENTER_CROP throws unless useDefaultStyle is set, and the flag is still
        // false while the superclass constructor runs.
        if (scaleType == DEFAULT_SCALE_TYPE || useDefaultStyle) {
            super.setScaleType(scaleType);
        } else {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }

    }

    /**
     * Turns the drawable into a bitmap for the shader. A ColorDrawable only needs a tiny 2x2
     * bitmap because its colour is uniform. A LayerDrawable is reduced to its top layer. Other
     * drawables are rendered at their intrinsic size.
     * A side without one (a shape, say, reports -1) is 1 px.
     */
    private void setSpecialBitmap(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // A nine-patch is left for onDraw, which knows the size to stretch it to; clearing
        // cachedBitmap forces that render.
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
                    created = Bitmap.createBitmap(2, 2, DEFAULT_BITMAP_CONFIG);
                } else {
                    if (drawable instanceof LayerDrawable) {
                        LayerDrawable mLayer = (LayerDrawable) drawable;
                        drawable = mLayer.getDrawable(mLayer.getNumberOfLayers() - 1);
                    }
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
     * Rebuilds the shader, paints, radii and matrix from bitmap and the current size. It is
     * skipped in default style, deferred before the constructor finishes, and does nothing while
     * bitmap is null.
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
            // The ring's stroke is centred on borderRadius, so its outer edge meets half the
            // shorter side. For a 100 x 80 view with a 4 px border, borderRadius = min(76/2, 96/2)
            // = 38 and the stroke reaches 38 + 2 = 40.
            this.borderRadius = Math.min((this.borderRect.height() - borderWidth) / 2, (this.borderRect.width() - borderWidth) / 2);
            this.drawableRect.set(borderWidth, borderWidth, this.borderRect.width() - borderWidth, this.borderRect.height() - borderWidth);
            // The image circle fits inside the rect inset by the full border width: for the same
            // view, drawableRect is 92 x 72 and radius 36.
            this.radius = Math.min((this.drawableRect.height()) / 2, (this.drawableRect.width()) / 2);//确定半径
            float scale;
            float dx = 0;
            float dy = 0;
            shaderMatrix.set(null);
            // This compares aspect ratios by cross-multiplying. True means the bitmap is
            // relatively wider, so height sets the scale and the extra width is split on both
            // sides. A 200 x 100 bitmap in 92 x 72 gives 72 x 200 > 92 x 100, scale 0.72, scaled
            // width 144, dx = (92 - 144) / 2 = -26.
            if (this.drawableRect.height() * this.bitmapWidth > this.drawableRect.width() * this.bitmapHeight) {
                scale = this.drawableRect.height() / (float) this.bitmapHeight;
                dx = (this.drawableRect.width() - this.bitmapWidth * scale) * 0.5F;
            } else {
                scale = this.drawableRect.width() / (float) this.bitmapWidth;
                dy = (this.drawableRect.height() - this.bitmapHeight * scale) * 0.5F;
            }

            this.shaderMatrix.setScale(scale, scale);
            // Adding 0.5 and casting truncates toward zero, so -26 becomes -25; the border width
            // then moves it into drawableRect: -25 + 4 = -21.
            this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F)) + this.borderWidth, (float) ((int) (dy + 0.5F)) + this.borderWidth);
            /*
            算的drawablerect位置，bitmap的宽高，用scale缩放比例，得出imagepaint填充移动位置
             */

            this.shader.setLocalMatrix(this.shaderMatrix);
            if (invalidateView) {
                this.invalidate();
            }

        }
    }

    /**
     * Only the flag changes; no setup or invalidate runs, so the next setter, resize or redraw is
     * what reflects it.
     */
    public void setUseDefaultStyle(boolean use) {
        this.useDefaultStyle = use;
    }
}
