// Stand-in for hellocharts' AbstractChartData (the modified library is not served): the axes and the
// look of the value labels, shared by column and line data.
package lecho.lib.hellocharts.model;

import lecho.lib.hellocharts.util.ChartUtils;

public abstract class AbstractChartData {
    private Axis axisXBottom;
    private Axis axisYRight;
    private boolean valueLabelBackgroundAuto = true;
    private int valueLabelBackgroundColor = ChartUtils.DEFAULT_COLOR;
    private boolean valueLabelTouchAll;

    public AbstractChartData() {
    }

    /** Copies the settings; the axes are shared with the source. */
    public AbstractChartData(AbstractChartData data) {
        axisXBottom = data.axisXBottom;
        axisYRight = data.axisYRight;
        valueLabelBackgroundAuto = data.valueLabelBackgroundAuto;
        valueLabelBackgroundColor = data.valueLabelBackgroundColor;
        valueLabelTouchAll = data.valueLabelTouchAll;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(Axis axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public Axis getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(Axis axisYRight) {
        this.axisYRight = axisYRight;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    public void setValueLabelBackgroundAuto(boolean valueLabelBackgroundAuto) {
        this.valueLabelBackgroundAuto = valueLabelBackgroundAuto;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelBackgroundColor(int valueLabelBackgroundColor) {
        this.valueLabelBackgroundColor = valueLabelBackgroundColor;
    }

    public void setValueLabelTouchAll(boolean valueLabelTouchAll) {
        this.valueLabelTouchAll = valueLabelTouchAll;
    }
}
