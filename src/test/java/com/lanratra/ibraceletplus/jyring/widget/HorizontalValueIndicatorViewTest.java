/*
 * Lays HorizontalValueIndicatorView out at 520 x 60 px with red as its first colour and blue as
 * its fourth. It then draws the view into a bitmap and checks for red near the left end and blue
 * near the right.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the draw paint real pixels, which getPixel reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorizontalValueIndicatorViewTest {

    @Test
    public void drawsTheColoursItsAttributesGive() {
        // The view reads its attributes by position, so this fails if attrs.xml orders them otherwise.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hviColor1, "#FF0000")
                .addAttribute(R.attr.hviColor4, "#0000FF")
                .addAttribute(R.attr.hviBarHeight, "20px")
                .addAttribute(R.attr.hviPointerSize, "30px")
                .build();
        HorizontalValueIndicatorView view = new HorizontalValueIndicatorView(activity, attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(520, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 520, 60);
        Bitmap bitmap = Bitmap.createBitmap(520, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // x 40 and x 480 are each 40 px in from an end of the 520 px width, both 40 px down, so
        // colour 1 must show at the start of the bar and colour 4 at its end.
        assertEquals(Color.RED, bitmap.getPixel(40, 40));
        assertEquals(Color.BLUE, bitmap.getPixel(480, 40));
    }
}
