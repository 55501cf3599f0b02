// Stand-in for hellocharts' LineChartData (the modified library is not served): the lines of a chart.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData extends AbstractChartData {
    private List<Line> lines = new ArrayList<>();

    public List<Line> getLines() {
        return lines;
    }

    public void setLines(List<Line> lines) {
        this.lines = lines;
    }
}
