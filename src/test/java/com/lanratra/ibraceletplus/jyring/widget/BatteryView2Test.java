/*
 * Checks that BatteryView2, laid out at 100 x 200 px with a red ring colour, paints red near the
 * bottom of its column after setProgress(0, 10, 0) but not higher up. The check only works once
 * the main looper has run and the view is drawn into a bitmap.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Native graphics mode makes draw calls paint real pixels into the bitmap, which the getPixel
 * checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryView2Test {

    @Test
    public void aLowBatteryFillsTheBottomOfTheColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BatteryView2 view = new BatteryView2(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ringColor, "#FF0000").build());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        view.setProgress(0, 10, 0);
        // Runs the main-looper tasks due within two seconds, so anything the view posts after
        // setProgress has run before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // y 188 is 12 px above the bottom edge of the 200 px view and must be red; y 170, 30 px
        // up, must not be.
        assertEquals(Color.RED, bitmap.getPixel(50, 188));
        assertNotEquals(Color.RED, bitmap.getPixel(50, 170));
    }
}
