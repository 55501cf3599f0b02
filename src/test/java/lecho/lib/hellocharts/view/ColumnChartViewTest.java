/*
 * Stores two hours of steps for one device and member, opens DetailWalkActivity with AsyncTasks
 * run inline, and draws its ColumnChartView into a bitmap. ChartComputatorPixels turns a chart
 * point (hour, steps) into a bitmap pixel through the view's own computator, so the checks follow
 * whatever viewport the screen set.
 */
package lecho.lib.hellocharts.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.jyring.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.jyring.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColumnChartViewTest {

    @Test
    public void walkScreenDrawsItsStepColumns() {
        IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress("02:0B:4C:D8:B2:49");
        db.insertDeviceInfo(device);
        db.addRunningData("memberid", "m");
        // Midnight of today in seconds, the unit the timestamps below use.
        long midnight = DateUtil.getDateOffset(new Date(), 0).getTime() / 1000;
        // Each pair is {hour after midnight, steps}, so the 01:00 column is twice as tall as the
        // 02:00 one.
        int[][] steps = {{1, 600}, {2, 300}};
        for (int[] hourSteps : steps) {
            SportHistoryItem item = new SportHistoryItem();
            item.setType(1);
            // For example, hour 2 gives midnight + 7200.
            item.setTimestamp(midnight + hourSteps[0] * 3600);
            item.setStep(hourSteps[1]);
            db.insertSportHistory(device.getBleDeviceAddress(), "m", item, false, false);
        }
        // Makes AsyncTasks run on the calling thread, so the screen's data loading finishes during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DetailWalkActivity activity = Robolectric.buildActivity(DetailWalkActivity.class).setup().get();
        // Runs what the loading posted to the main thread before the chart is read.
        shadowOf(Looper.getMainLooper()).idle();

        ColumnChartView view = activity.findViewById(R.id.ccvWalk);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int walk = activity.getResources().getColor(R.color.walk_color);
        ChartComputatorPixels at = new ChartComputatorPixels(view, bitmap);
        // y 300 is half the 600 steps, and at 02:00 y 150 is half of 300, so both fall inside
        // their columns; y 450 lies between the two heights.
        assertEquals(walk, at.pixel(1, 300));      // inside the 01:00 column
        assertEquals(walk, at.pixel(2, 150));      // inside the 02:00 column
        assertNotEquals(walk, at.pixel(2, 450));   // above the shorter column
        assertNotEquals(walk, at.pixel(5, 10));    // an hour without steps
    }

    /**
     * Maps chart values to bitmap pixels through the view's computator.
     */
    private static class ChartComputatorPixels {
        private final ColumnChartView view;
        private final Bitmap bitmap;

        ChartComputatorPixels(ColumnChartView view, Bitmap bitmap) {
            this.view = view;
            this.bitmap = bitmap;
        }

        int pixel(float x, float y) {
            // computeRawX and computeRawY give pixel positions for chart values, and the casts
            // truncate them to whole pixels.
            return bitmap.getPixel((int) view.getChartComputator().computeRawX(x), (int) view.getChartComputator().computeRawY(y));
        }
    }
}
