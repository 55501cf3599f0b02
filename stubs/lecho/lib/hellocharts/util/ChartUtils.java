// Stand-in for hellocharts' ChartUtils (the modified library is not served): the colours the app uses.
package lecho.lib.hellocharts.util;

public abstract class ChartUtils {
    public static final int DEFAULT_COLOR = 0xFFDFDFDF;
    public static final int COLOR_BLUE = 0xFF33B5E5;
    public static final int COLOR_GREEN = 0xFF99CC00;
    public static final int COLOR_RED = 0xFFFF4444;
    private static final int[] COLORS = {COLOR_BLUE, COLOR_GREEN, COLOR_RED};

    public static int pickColor() {
        return COLORS[(int) (Math.random() * COLORS.length)];
    }
}
