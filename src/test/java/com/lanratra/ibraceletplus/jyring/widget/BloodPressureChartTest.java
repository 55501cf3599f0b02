/*
 * Drives BloodPressureChart through a Recorder canvas that keeps the drawn text and the x of
 * vertical lines instead of pixels, so tick labels and bar positions can be compared as lists.
 * chart() gives each chart an exact 600 x 300 px size before draw() records it, and a null
 * AttributeSet leaves the chart on its defaults.
 */
package com.lanratra.ibraceletplus.jyring.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.jyring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The blood pressure screen's chart, laid out at 600 x 300 px, as it lays out its axis and bars. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureChartTest {

    /** Keeps the labels and the x of each vertical line that the chart draws. */
    private static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Float> barXs = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only the text is kept; nothing is drawn, so the tests never depend on pixels.
            texts.add(text);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Keeps a line only when both ends share one x, so horizontal lines never reach barXs.
            if (startX == stopX) barXs.add(startX);
        }
    }

    /**
     * Measuring and laying out here gives the chart its size before any test sets data or draws.
     */
    private static BloodPressureChart chart(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BloodPressureChart chart = new BloodPressureChart(activity, attrs);
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 300);
        return chart;
    }

    private static Recorder draw(BloodPressureChart chart) {
        Recorder recorder = new Recorder();
        chart.draw(recorder);
        return recorder;
    }

    @Test
    public void axisMinAndMaxFromTheLayoutMakeTheTicks() {
        BloodPressureChart chart = chart(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tcYAxisMin, "50")
                .addAttribute(R.attr.tcYAxisMax, "200")
                .build());

        // The first four recorded texts must be the tick labels, 50 to 200 in steps of 50, so
        // labels must be drawn before any other text.
        assertEquals("[50, 100, 150, 200]", draw(chart).texts.subList(0, 4).toString());
    }

    @Test
    public void readingsWithinTenthsGetTicksATenthApart() {
        BloodPressureChart chart = chart(null);
        chart.setDayData(Collections.singletonList(new BloodPressureChart.DayData(80f, 80.2f)));

        // Readings of 80 and 80.2 span only two tenths, yet five ticks 0.1 apart are expected, one
        // below the lowest reading and one above the highest.
        assertEquals("[79.9, 80, 80.1, 80.2, 80.3]", draw(chart).texts.subList(0, 5).toString());
    }

    @Test
    public void simpleModeAfterLayoutDrawsOverTheWholeWidth() {
        BloodPressureChart chart = chart(null);
        chart.setDayData(Collections.singletonList(new BloodPressureChart.DayData(80f, 120f)));
        // Simple mode is switched on after measure and layout have already run, and no new layout
        // pass follows before the draw.
        chart.setSimpleMode(true);

        // The first hour's bar sits in the middle of its 1/24 of the 560 px between the 20 px insets.
        assertEquals("[" + (20f + 560f / 48) + "]", draw(chart).barXs.toString());
    }
}
