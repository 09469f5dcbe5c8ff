package com.common.base.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rounded colour button's background as it is pressed and released. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorButtonTest {

    /** A button with 8 px corners and the pressed colours given, laid out at 100x40. */
    static ColorButton button(int... pressedColors) {
        ColorButton button = new ColorButton(RuntimeEnvironment.getApplication(), null);
        button.setCornerRadii(8f);
        button.pressedColors = pressedColors;
        button.layout(0, 0, 100, 40);
        return button;
    }

    @Test
    public void pressedGradientWithoutNormalColoursIsDrawn() {
        ColorButton button = button(Color.RED, Color.BLUE);
        button.colorPercents = new float[] {0f, 1f};
        button.setPressed(true);
        assertNotNull(button.backgroundDrawable.getPaint().getShader());
    }

    @Test
    public void releasedButtonGoesBackToItsNormalColour() {
        ColorButton button = button(Color.RED);
        Paint paint = button.backgroundDrawable.getPaint();
        int normal = paint.getColor();
        button.setPressed(true);
        assertEquals(Color.RED, paint.getColor());
        button.setPressed(false);
        assertEquals(normal, paint.getColor());
    }
}
