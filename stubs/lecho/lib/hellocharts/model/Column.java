// Stand-in for hellocharts' Column (the modified library is not served): the bars at one x position.
package lecho.lib.hellocharts.model;

import java.util.List;

/**
 * A null value list stays null here, unlike hellocharts, which swaps in an empty list.
 */
public class Column {
    private final List<SubcolumnValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;

    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Column setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Column setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }
}
