// Stand-in for hellocharts' Line (the modified library is not served): points joined by straight
// segments; stroke width and point radius are in dp, a stroke width of 0 draws no line.
package lecho.lib.hellocharts.model;

import java.util.List;

import lecho.lib.hellocharts.util.ChartUtils;

public class Line {
    private final List<PointValue> values;
    private int color = ChartUtils.DEFAULT_COLOR;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasPoints = true;
    private boolean filled;
    private boolean cubic;
    private boolean square;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean labelTop;
    private int touchMargin;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    /**
     * Only stored: the views never read it, so lines are always straight segments here, where
     * hellocharts draws a cubic curve when it is set.
     */
    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    /**
     * Only stored as well; hellocharts draws a stepped line when it is set.
     */
    public Line setSquare(boolean square) {
        this.square = square;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public Line setLabelTop(boolean labelTop) {
        this.labelTop = labelTop;
        return this;
    }

    public Line setTouchMargin(int touchMargin) {
        this.touchMargin = touchMargin;
        return this;
    }
}
