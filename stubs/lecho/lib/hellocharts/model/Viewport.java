// Stand-in for hellocharts' Viewport (the modified library is not served): the data range a chart
// shows, top being the largest value.
package lecho.lib.hellocharts.model;

public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
