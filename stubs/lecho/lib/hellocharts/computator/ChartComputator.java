// Stand-in for hellocharts' ChartComputator (the modified library is not served): maps data values of
// the chart's viewport to pixels of its content area.
package lecho.lib.hellocharts.computator;

import android.graphics.Rect;

import lecho.lib.hellocharts.model.Viewport;

public class ChartComputator {
    private final Viewport viewport;
    private final Rect content;

    public ChartComputator(Viewport viewport, Rect content) {
        this.viewport = viewport;
        this.content = content;
    }

    public float computeRawX(float valueX) {
        return content.left + (valueX - viewport.left) * content.width() / (viewport.right - viewport.left);
    }

    public float computeRawY(float valueY) {
        return content.bottom - (valueY - viewport.bottom) * content.height() / (viewport.top - viewport.bottom);
    }
}
