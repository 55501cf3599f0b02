// Stand-in for hellocharts' LineChartOnValueSelectListener (the modified library is not served): told
// of the point under a touch, and when the touch ends.
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener {
    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
