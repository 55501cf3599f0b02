// Stand-in for hellocharts' ColumnChartData (the modified library is not served): column i stands at
// x = i; fillRatio is the share of its slot that it fills, subSpace the pixels between side-by-side
// bars.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class ColumnChartData extends AbstractChartData {
    private List<Column> columns;
    private float fillRatio = 0.75f;
    private boolean stacked;
    private int subSpace = 1;

    public ColumnChartData() {
        this(new ArrayList<Column>());
    }

    public ColumnChartData(List<Column> columns) {
        this.columns = columns;
    }

    /** A copy that can be filled while the source stays on screen; the column list is copied. */
    public ColumnChartData(ColumnChartData data) {
        super(data);
        columns = new ArrayList<Column>(data.columns);
        fillRatio = data.fillRatio;
        stacked = data.stacked;
        subSpace = data.subSpace;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public float getFillRatio() {
        return fillRatio;
    }

    public void setFillRatio(float fillRatio) {
        this.fillRatio = fillRatio;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public int getSubSpace() {
        return subSpace;
    }

    public void setSubSpace(int subSpace) {
        this.subSpace = subSpace;
    }
}
