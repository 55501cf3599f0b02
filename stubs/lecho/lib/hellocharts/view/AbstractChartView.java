// Stand-in for hellocharts' AbstractChartView (the modified library is not served): a View with one
// viewport that draws the labels and grid lines of the bottom and right axes and leaves the data and
// the touched value to its subclasses. No animation, zoom or scrolling.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Viewport;

public abstract class AbstractChartView extends View {
    protected final Viewport viewport = new Viewport();
    protected final Rect content = new Rect();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final ChartComputator computator = new ChartComputator(viewport, content);
    private boolean interactive = true;

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public abstract AbstractChartData getChartData();

    /** Draws the data; the canvas is clipped to the content area's width. */
    protected abstract void drawData(Canvas canvas);

    /** Selects the value under a touch at (x, y). */
    protected abstract void selectValue(float x, float y);

    protected abstract void deselectValue();

    public ChartComputator getChartComputator() {
        return computator;
    }

    /** The viewport itself: a caller may change its fields before handing it to setMaximumViewport. */
    public Viewport getCurrentViewport() {
        return viewport;
    }

    public void setMaximumViewport(Viewport maxViewport) {
        viewport.left = maxViewport.left;
        viewport.top = maxViewport.top;
        viewport.right = maxViewport.right;
        viewport.bottom = maxViewport.bottom;
        postInvalidate();
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /** There is no zoom in this stand-in. */
    public void setZoomEnabled(boolean zoomEnabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AbstractChartData data = getChartData();
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYRight();
        List<AxisValue> valuesY = axisValues(axisY, viewport.bottom, viewport.top);
        float textSize = paint.getTextSize();
        float pad = 4 * density;
        float labelWidth = 0;
        for (AxisValue value : valuesY) {
            labelWidth = Math.max(labelWidth, paint.measureText(text(value.getLabel(), value.getValue())));
        }
        content.set(getPaddingLeft(), getPaddingTop() + (int) pad, getWidth() - getPaddingRight() - (int) (labelWidth + 2 * pad),
                getHeight() - getPaddingBottom() - (int) (axisX == null ? pad : textSize + 2 * pad));

        paint.setTextAlign(Paint.Align.LEFT);
        for (AxisValue value : valuesY) {
            float y = computator.computeRawY(value.getValue());
            if (axisY.hasLines()) {
                linePaint.setColor(axisY.getLineColor());
                linePaint.setStrokeWidth(density);
                float dash = axisY.getLineDash();
                linePaint.setPathEffect(dash > 0 ? new DashPathEffect(new float[]{dash, dash}, 0) : null);
                canvas.drawLine(content.left, y, content.right, y, linePaint);
                linePaint.setPathEffect(null);
            }
            paint.setColor(axisY.getTextColor());
            canvas.drawText(text(value.getLabel(), value.getValue()), content.right + pad, y + textSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (AxisValue value : axisValues(axisX, viewport.left, viewport.right)) {
            paint.setColor(axisX.getTextColor());
            canvas.drawText(text(value.getLabel(), value.getValue()), computator.computeRawX(value.getValue()),
                    getHeight() - getPaddingBottom() - pad, paint);
        }

        canvas.save();
        canvas.clipRect(content.left, 0, content.right, getHeight());
        drawData(canvas);
        canvas.restore();
    }

    /** The axis' own values, or five even steps across the viewport when it makes them itself. */
    private static List<AxisValue> axisValues(Axis axis, float from, float to) {
        List<AxisValue> values = new ArrayList<>();
        if (axis != null && !axis.isAutoGenerated()) {
            values.addAll(axis.getValues());
        } else if (axis != null) {
            // Five even steps from the viewport's bounds, so 0 to 100 gives 0, 25, 50, 75 and 100;
            // hellocharts instead picks rounded step values.
            for (int i = 0; i <= 4; i++) {
                values.add(new AxisValue(from + (to - from) * i / 4));
            }
        }
        return values;
    }

    protected static String text(String label, float value) {
        return label != null ? label : String.valueOf(Math.round(value));
    }

    /** Draws a value label centred above (x, y), on the data's label background. */
    protected void drawLabel(Canvas canvas, String text, float x, float y, int color) {
        AbstractChartData data = getChartData();
        float pad = 4 * density;
        float half = paint.measureText(text) / 2 + pad;
        // With the auto background this fills with the value's own colour, where hellocharts uses
        // a darkened shade of it.
        paint.setColor(data.isValueLabelBackgroundAuto() ? color : data.getValueLabelBackgroundColor());
        canvas.drawRect(x - half, y - paint.getTextSize() - 3 * pad, x + half, y - pad, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - 2 * pad, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            deselectValue();
        } else {
            selectValue(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
