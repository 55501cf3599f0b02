// Stand-in for hellocharts' ColumnChartView (the modified library is not served): draws the columns of
// its data, side by side or stacked, and the labels of a touched column.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

import lecho.lib.hellocharts.computator.ChartComputator;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

public class ColumnChartView extends AbstractChartView {
    private ColumnChartData data = new ColumnChartData();
    private int selected = -1;

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ColumnChartData getChartData() {
        return data;
    }

    public ColumnChartData getColumnChartData() {
        return data;
    }

    /** Also sets the viewport: column i stands at x = i, and y runs from 0 to the highest bar or stack. */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data;
        viewport.left = -0.5f;
        viewport.right = data.getColumns().size() - 0.5f;
        // The bottom stays at 0 even for negative values, whereas hellocharts lowers the viewport
        // below the base value to show them.
        viewport.bottom = 0;
        viewport.top = 0;
        for (Column column : data.getColumns()) {
            float sum = 0;
            for (SubcolumnValue value : column.getValues()) {
                sum = data.isStacked() ? sum + value.getValue() : value.getValue();
                viewport.top = Math.max(viewport.top, sum);
            }
        }
        selected = -1;
        postInvalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        ChartComputator computator = getChartComputator();
        List<Column> columns = data.getColumns();
        float width = (computator.computeRawX(1) - computator.computeRawX(0)) * Math.min(data.getFillRatio(), 1);
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            List<SubcolumnValue> values = column.getValues();
            float barWidth = data.isStacked() ? width : (width - data.getSubSpace() * (values.size() - 1)) / values.size();
            float left = computator.computeRawX(i) - width / 2;
            float base = 0;
            for (SubcolumnValue value : values) {
                RectF bar = new RectF(left, computator.computeRawY(base + value.getValue()), left + barWidth, computator.computeRawY(base));
                float radius = value.isRound() ? barWidth / 2 : 0;
                paint.setColor(value.getColor());
                canvas.drawRoundRect(bar, radius, radius, paint);
                if (column.hasLabels() && (!column.hasLabelsOnlyForSelected() || i == selected)) {
                    drawLabel(canvas, text(value.getLabel(), value.getValue()), bar.centerX(), bar.top, value.getColor());
                }
                if (data.isStacked()) {
                    base += value.getValue();
                } else {
                    left += barWidth + data.getSubSpace();
                }
            }
        }
    }

    @Override
    protected void selectValue(float x, float y) {
        // Picks the column by x alone, rounding to the nearest index with y ignored; hellocharts
        // selects only a bar the touch falls inside.
        int index = Math.round(viewport.left + (x - content.left) * (viewport.right - viewport.left) / content.width());
        selected = index >= 0 && index < data.getColumns().size() ? index : -1;
    }

    @Override
    protected void deselectValue() {
        selected = -1;
    }
}
