// Stand-in for hellocharts' LineChartView (the modified library is not served): draws the lines of its
// data, their points and filled areas, and reports the point nearest a touch to the listener.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;

public class LineChartView extends AbstractChartView {
    private LineChartData data = new LineChartData();
    private LineChartOnValueSelectListener listener;
    private int selectedLine = -1;
    private int selectedPoint = -1;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineChartData getChartData() {
        return data;
    }

    /** Also sets the viewport to the range of all points. */
    public void setLineChartData(LineChartData data) {
        this.data = data;
        viewport.left = viewport.bottom = Float.MAX_VALUE;
        viewport.right = viewport.top = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue value : line.getValues()) {
                viewport.left = Math.min(viewport.left, value.getX());
                viewport.right = Math.max(viewport.right, value.getX());
                viewport.bottom = Math.min(viewport.bottom, value.getY());
                viewport.top = Math.max(viewport.top, value.getY());
            }
        }
        selectedLine = -1;
        postInvalidate();
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawData(Canvas canvas) {
        ChartComputator computator = getChartComputator();
        List<Line> lines = data.getLines();
        for (int l = 0; l < lines.size(); l++) {
            Line line = lines.get(l);
            List<PointValue> values = line.getValues();
            Path path = new Path();
            for (int p = 0; p < values.size(); p++) {
                float x = computator.computeRawX(values.get(p).getX());
                float y = computator.computeRawY(values.get(p).getY());
                if (p == 0) {
                    path.moveTo(x, y);
                } else {
                    // Always a straight segment: cubic and square settings on the line change
                    // nothing here, unlike hellocharts.
                    path.lineTo(x, y);
                }
            }
            if (line.isFilled() && values.size() > 1) {
                Path area = new Path(path);
                // The area is closed down to the bottom of the content area, where hellocharts
                // fills down to the data's base value, 0 by default.
                area.lineTo(computator.computeRawX(values.get(values.size() - 1).getX()), content.bottom);
                area.lineTo(computator.computeRawX(values.get(0).getX()), content.bottom);
                area.close();
                paint.setColor(line.getColor());
                paint.setAlpha(64);
                canvas.drawPath(area, paint);
            }
            if (line.getStrokeWidth() > 0) {
                linePaint.setColor(line.getColor());
                linePaint.setStrokeWidth(line.getStrokeWidth() * density);
                canvas.drawPath(path, linePaint);
            }
            float radius = line.getPointRadius() * density;
            for (int p = 0; p < values.size(); p++) {
                PointValue value = values.get(p);
                float x = computator.computeRawX(value.getX());
                float y = computator.computeRawY(value.getY());
                paint.setColor(line.getColor());
                if (line.hasPoints()) {
                    canvas.drawCircle(x, y, radius, paint);
                }
                if (line.hasLabels() && (!line.hasLabelsOnlyForSelected() || l == selectedLine && p == selectedPoint)) {
                    drawLabel(canvas, text(value.getLabel(), value.getY()), x, y - radius, line.getColor());
                }
            }
        }
    }

    /** Selects the nearest point of the lines that show points, and reports it when it changes. */
    @Override
    protected void selectValue(float x, float y) {
        ChartComputator computator = getChartComputator();
        List<Line> lines = data.getLines();
        float nearest = Float.MAX_VALUE;
        int lineIndex = -1;
        int pointIndex = -1;
        for (int l = 0; l < lines.size(); l++) {
            List<PointValue> values = lines.get(l).getValues();
            for (int p = 0; lines.get(l).hasPoints() && p < values.size(); p++) {
                float distance = (float) Math.hypot(computator.computeRawX(values.get(p).getX()) - x,
                        computator.computeRawY(values.get(p).getY()) - y);
                // The nearest point wins at any distance, where hellocharts selects a point only
                // if the touch falls within its radius plus a touch margin.
                if (distance < nearest) {
                    nearest = distance;
                    lineIndex = l;
                    pointIndex = p;
                }
            }
        }
        if (lineIndex >= 0 && (lineIndex != selectedLine || pointIndex != selectedPoint) && listener != null) {
            listener.onValueSelected(lineIndex, pointIndex, lines.get(lineIndex).getValues().get(pointIndex));
        }
        selectedLine = lineIndex;
        selectedPoint = pointIndex;
    }

    @Override
    protected void deselectValue() {
        selectedLine = -1;
        if (listener != null) {
            listener.onValueDeselected();
        }
    }
}
