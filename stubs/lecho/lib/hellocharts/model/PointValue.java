// Stand-in for hellocharts' PointValue (the modified library is not served): one point of a line.
package lecho.lib.hellocharts.model;

public class PointValue {
    private final float x;
    private final float y;
    private String label;
    private boolean hasLine;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label;
    }

    public PointValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public PointValue setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
        return this;
    }
}
