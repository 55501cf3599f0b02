// Stand-in for hellocharts' AxisValue (the modified library is not served): a position on an axis
// and its label.
package lecho.lib.hellocharts.model;

public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
