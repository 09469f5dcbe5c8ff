/*
 * Gives a text view a PaintDrawable background with rounded corners. It holds a solid colour or
 * linear gradient for the normal and pressed states and a grey fill when disabled. The constructor
 * only parses styled attributes into fields. The background is built in onSizeChanged once the
 * size is non-zero, because gradient endpoints are in pixels. drawableStateChanged then swaps the
 * paint's colour or shader on each state change, reusing the cached gradients.
 */
package com.common.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import app.base.RoundStyleable;

public class ColorButton extends AppCompatTextView {
    /**
     * Eight values, an x and y radius per corner in PaintDrawable order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public float[] cornerRadii;
    /**
     * Last size seen by onSizeChanged; createGradient takes its endpoints from these.
     */
    public int width;
    public int height;
    public int[] normalColors;
    public int[] pressedColors;
    public float[] colorPercents;
    public int angle;
    /**
     * Built for the current size in onSizeChanged; pressedGradient is made on the first press and
     * dropped on every resize.
     */
    public LinearGradient normalGradient;
    public LinearGradient pressedGradient;
    public PaintDrawable backgroundDrawable;
    /**
     * A value of 0 leaves a disabled button drawn with its normal or pressed colours.
     */
    public int disabledColor = Color.LTGRAY;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, RoundStyleable.STYLE_IDS);
            if (styledAttributes != null) {
                // 6: corner radius, 7/8/5/4: top-left, top-right, bottom-right, bottom-left radius
                if(styledAttributes.hasValue(6)){
                    setCornerRadii(styledAttributes.getDimensionPixelSize(6, 0));
                } else {
                    // Corners left unset keep radius 0, and the array is applied only if at least
                    // one corner attribute was present.
                    boolean isDerived = false;
                    float[] radii = new float[8];
                    if(styledAttributes.hasValue(7)){
                        isDerived = true;
                        radii[0] = radii[1] = styledAttributes.getDimensionPixelSize(7, 0);
                    }
                    if(styledAttributes.hasValue(8)){
                        isDerived = true;
                        radii[2] = radii[3] = styledAttributes.getDimensionPixelSize(8, 0);
                    }
                    if(styledAttributes.hasValue(5)){
                        isDerived = true;
                        radii[4] = radii[5] = styledAttributes.getDimensionPixelSize(5, 0);
                    }
                    if(styledAttributes.hasValue(4)){
                        isDerived = true;
                        radii[6] = radii[7] = styledAttributes.getDimensionPixelSize(4, 0);
                    }
                    if(isDerived){
                        setCornerRadii(radii);
                    }
                }
                if(styledAttributes.hasValue(1)) {
                    final String normalColorArray = styledAttributes.getString(1);
                    if (normalColorArray != null) {
                        // Entries are colour strings for Color.parseColor, split on bare commas,
                        // so a space after a comma makes parsing throw. One entry gives a solid
                        // colour and more give a gradient.
                        final String[] split = normalColorArray.split(",");
                        if (split.length > 0) {
                            normalColors = new int[split.length];
                            for (int i = 0; i < split.length; i++) {
                                normalColors[i] = Color.parseColor(split[i]);
                            }
                        }
                    }
                }
                if(styledAttributes.hasValue(3)) {
                    final String pressedColorArray = styledAttributes.getString(3);
                    if (pressedColorArray != null) {
                        final String[] split = pressedColorArray.split(",");
                        if (split.length > 0) {
                            pressedColors = new int[split.length];
                            for (int i = 0; i < split.length; i++) {
                                pressedColors[i] = Color.parseColor(split[i]);
                            }
                        }
                    }
                }
                if(styledAttributes.hasValue(2)) {
                    final String percentArray = styledAttributes.getString(2);
                    if (percentArray != null) {
                        // Gradient stop positions, one per colour, as LinearGradient takes them;
                        // without them the colours are spread evenly.
                        final String[] split = percentArray.split(",");
                        if (split.length > 0) {
                            colorPercents = new float[split.length];
                            for (int i = 0; i < split.length; i++) {
                                colorPercents[i] = Float.parseFloat(split[i]);
                            }
                        }
                    }
                }
                if(styledAttributes.hasValue(0)) {
                    angle = styledAttributes.getInt(0, 0);
                }
                styledAttributes.recycle();
            }
        }
    }

    /**
     * After logging, returns null for an angle that is not a multiple of 45 or for a colour and
     * percent length mismatch. Callers then set a null shader.
     */
    public final LinearGradient createGradient(boolean pressed) {
        // Reduces the stored field in place, so 405 becomes 45 for this call and later ones.
        angle %= 360;

        if (angle % 45 != 0) {
            Log.e("ColorButton","<gradient> tag requires 'angle' attribute to "
                    + "be a multiple of 45");
            return null;
        }

        // A length mismatch is logged and gives no gradient, as LinearGradient would throw.
        if(colorPercents != null && (pressed ? pressedColors : normalColors).length != colorPercents.length){
            Log.e("ColorButton","color and colorPercent arrays must be of equal length");
            return null;
        }

        float x0 = 0, y0 = 0, x1 = 0, y1 = 0;

        // Each angle picks the start and end of the gradient line. 0 runs left to right, 90 bottom
        // to top, 180 right to left, 270 top to bottom, and 45 from (0, height) to (width, 0).
        switch(angle){
            case 0:
                x1 = width;
                break;
            case 45:
                x1 = width;
                y0 = height;
                break;
            case 90:
                y0 = height;
                break;
            case 135:
                y0 = height;
                x0 = width;
                break;
            case 180:
                x0 = width;
                break;
            case 225:
                y1 = height;
                x0 = width;
                break;
            case 270:
                y1 = height;
                break;
            case 315:
                x1 = width;
                y1 = height;
                break;
        }

        LinearGradient gradient;

        if (pressed) {
            gradient = new LinearGradient(x0, y0, x1, y1, pressedColors,colorPercents,
                    Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(x0, y0, x1, y1, normalColors,colorPercents,
                    Shader.TileMode.CLAMP);
        }
        return gradient;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Stays null until the first non-zero onSizeChanged that had radii or colours to apply.
        if (backgroundDrawable == null) {
            return;
        }

        Paint paint = backgroundDrawable.getPaint();

        // Disabled takes precedence, then pressed, then normal. Each branch sets or clears the
        // shader so the previous state's one does not linger.
        if (!isEnabled() && disabledColor != 0) {
            paint.setColor(disabledColor);
            paint.setShader(null);
            backgroundDrawable.invalidateSelf();
        } else if (isPressed() && pressedColors != null) {
            if (pressedColors.length == 1) {
                paint.setColor(pressedColors[0]);
                paint.setShader(null);
            } else {
                // Made once per size; onSizeChanged resets it so its endpoints follow the new
                // width and height.
                if (pressedGradient == null) {
                    pressedGradient = createGradient(true);
                }
                paint.setShader(pressedGradient);
            }
            backgroundDrawable.invalidateSelf();
        } else {
            // The else branch also serves a null normalColors, as when only corner radii were
            // given.
            if (normalColors != null && normalColors.length == 1) {
                paint.setColor(normalColors[0]);
                paint.setShader(null);
            } else {
                // normalGradient is created in onSizeChanged, so before the first layout this
                // shader is null.
                // The colour goes back to the opaque black a new paint starts with, which a
                // pressed or disabled colour replaced.
                paint.setColor(Color.BLACK);
                paint.setShader(normalGradient);
            }
            backgroundDrawable.invalidateSelf();
        }
    }

    /**
     * One value sets all eight radii and eight are copied as given. Any other count leaves the
     * array unchanged, all zeros on first use. The radii reach the background only at the next
     * onSizeChanged; returns this for chaining.
     */
    public ColorButton setCornerRadii(float ... cornerRadii) {
        if(this.cornerRadii == null) {
            this.cornerRadii = new float[8];
        }
        if(cornerRadii.length == 1){
            for (int i = 0; i < 8; i++) {
                this.cornerRadii[i] = cornerRadii[0];
            }
        } else if (cornerRadii.length == 8) {
            System.arraycopy(cornerRadii, 0, this.cornerRadii,0,cornerRadii.length);
        }
        return this;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // Nothing is built for an empty size, though width and height are still stored for later
        // gradients.
        if (w != 0 && h != 0) {
            pressedGradient = null;

            // Without radii or colours no background is installed, so any background set elsewhere
            // stays.
            if (cornerRadii != null || normalColors != null) {
                boolean isNewDrawable = false;
                if (backgroundDrawable == null) {
                    isNewDrawable = true;
                }
                if (isNewDrawable) {
                    backgroundDrawable = new PaintDrawable();
                }
                if (cornerRadii != null) {
                    backgroundDrawable.setCornerRadii(cornerRadii);
                }
                Paint paint = backgroundDrawable.getPaint();
                // With no colours the paint is left as it is.
                if (paint != null && normalColors != null) {
                    if (normalColors.length == 1) {
                        paint.setColor(normalColors[0]);
                        paint.setShader(null);
                    } else {
                        normalGradient = createGradient(false);
                        paint.setShader(normalGradient);
                    }
                }
                // setBackground runs once, for the first drawable; later sizes only repaint that
                // same instance.
                if (isNewDrawable) {
                    setBackground(backgroundDrawable);
                } else {
                    backgroundDrawable.invalidateSelf();
                }
            }
        }

        // The block above applies normal colours whatever the state, so a disabled button gets its
        // disabled colour back here.
        if(!isEnabled()){
            drawableStateChanged();
        }
    }
}
