/*
 * End-to-end tests of the firmware, watch-face and wallpaper transfer screens. A DownloadServer
 * over a temporary folder serves the files, and its host reaches the app through the jyring.server
 * property. The bracelet, connected through a BluetoothLeService binder, keeps the last image it
 * receives in bracelet.image. Each test writes files with serve(), starts a screen with start(),
 * taps the check button and uses await() to pump the main looper while the network and background
 * work finish. tearDown destroys the screen, unregisters any receiver, stops the server and clears
 * the static bracelet and service, so the next test starts unconnected.
 */
package com.lanratra.ibraceletplus.jyring.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;
import com.lanratra.ibraceletplus.jyring.server.DownloadServer;
import com.lanratra.ibraceletplus.jyring.util.ImageUtil;
import com.meltelio.sdk.ble.keepfit.aidl.IRemoteService;
import com.meltelio.sdk.ble.keepfit.service.BluetoothLeService;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OtaFlowTest {
    private static final String MAC = "02:0B:4C:D8:B2:49";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DownloadServer server;
    private Bracelet bracelet;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private BroadcastReceiver loseBracelet;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new DownloadServer(folder.getRoot());
        System.setProperty("jyring.server", server.host());
        BleDeviceItem item = new BleDeviceItem();
        item.setBleDeviceAddress(MAC);
        item.setBleDeviceName("JRing");
        // The nickname holds the firmware version the update check compares against; after an
        // update it is replaced by the new version.
        item.setNickname("RING0001V101");
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(item);
        bracelet = new Bracelet("JRing", MAC, "RING0001V101", "0001", "0002");
        Bracelet.set(bracelet);
        // The service is bound directly, without a main screen, so the transfer screens find a
        // connected bracelet through DupMainActivity.mService.
        DupMainActivity.mService = IRemoteService.Stub.asInterface(Robolectric.setupService(BluetoothLeService.class).onBind(null));
        DupMainActivity.mService.connectBt("JRing", MAC);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        if (loseBracelet != null) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(loseBracelet);
        }
        server.stop();
        Bracelet.set(null);
        DupMainActivity.mService = null;
    }

    private byte[] serve(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the bytes repeatable for a given size.
        new Random(size).nextBytes(bytes);
        File file = new File(folder.getRoot(), name);
        // Creates subfolders such as "dials/" so that nested names can be served.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /** Runs the main looper (20x fast) while the servers and background tasks answer, until done. */
    private void await(BooleanSupplier done) throws Exception {
        // Each round sleeps 5 ms of real time and advances the looper by 100 ms, so up to 4000
        // rounds give about 400 s of looper time in about 20 s. The assertion after the loop fails
        // if the condition never held.
        for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private void start(Class<? extends Activity> screen, Intent intent) {
        // The intent is pointed at the screen class, so callers pass only the extras.
        controller = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
        activity = controller.setup().get();
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString();
    }

    private boolean showing(int message) {
        return message().equals(activity.getString(message));
    }

    private void click() {
        activity.findViewById(R.id.bCheck).performClick();
    }

    @Test
    public void newerFirmwareIsDownloadedSentAndTheBraceletReconnected() throws Exception {
        // The first 12 bytes are replaced with the newer version name and the file is written
        // again, so the served image carries that version and must arrive at the bracelet byte for
        // byte.
        byte[] firmware = serve("RING0001V102.bin", 1000);
        System.arraycopy("RING0001V102".getBytes(), 0, firmware, 0, 12);
        Files.write(new File(folder.getRoot(), "RING0001V102.bin").toPath(), firmware);
        start(OtaActivity.class, new Intent());
        click();
        // Waits for the confirm dialog that offers the newer firmware.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success requires both the success message and the bracelet being connected again after
        // the transfer.
        await(() -> showing(R.string.upgrade_new_firmware_version_success) && bracelet.connected);
        assertArrayEquals(firmware, bracelet.image);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pbOta)).getProgress());
        // the bracelet now reports the new version, which a new check stores for the Device page
        click();
        await(() -> showing(R.string.cur_firmware_version_is_newest));
        assertEquals("RING0001V102", IBraceletplusSQLiteHelper.getInstance().getBleDeviceInfo().getNickname());
    }

    @Test
    public void sameFirmwareVersionIsNotOffered() throws Exception {
        // A file named with the current version is served, so the check shows that version as the
        // server's and offers nothing.
        serve("RING0001V101.bin", 100);
        start(OtaActivity.class, new Intent());
        click();
        await(() -> showing(R.string.cur_firmware_version_is_newest));
        assertEquals("RING0001V101", ((TextView) activity.findViewById(R.id.tvServerVersion)).getText().toString());
    }

    @Test
    public void serverDownEndsTheCheckWithoutDownload() throws Exception {
        // Stopping the server before the check makes the download fail; the progress dialog
        // closes, the failure tip shows and the check button stays visible.
        server.stop();
        start(OtaActivity.class, new Intent());
        click();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(showing(R.string.OTA_FailTip));
        assertTrue(activity.findViewById(R.id.bCheck).isShown());
    }

    private void dial(String md5) throws Exception {
        // Reads the whole dial list from the server; the "\\A" delimiter makes the Scanner return
        // the stream as one token.
        JSONObject dials = new JSONObject(new Scanner(new URL("http://" + server.host()
                + "/apps/smartband/keepfit/dialinfo/00010002/dail.json").openStream()).useDelimiter("\\A").next());
        JSONObject face = dials.getJSONArray("daillist").getJSONObject(0);
        start(OtaDialActivity.class, new Intent()
                .putExtra("domain", dials.getString("domain"))
                .putExtra("filename", face.getString("filename"))
                .putExtra("imagefilename", face.getString("image"))
                .putExtra("md5String", md5 != null ? md5 : face.getString("md5String").toUpperCase())
                .putExtra("dialname", face.getString("dialname")));
        click();
    }

    @Test
    public void watchFaceIsDownloadedCheckedAndSent() throws Exception {
        byte[] face = serve("dials/face1.bin", 2000);
        dial(null);
        await(() -> showing(R.string.upgrade_new_dial_success) && ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(face, bracelet.image);
    }

    @Test
    public void watchFaceWithWrongMd5IsRefused() throws Exception {
        serve("dials/face1.bin", 2000);
        // A digest that does not match the file makes the screen refuse it, so nothing reaches the
        // bracelet.
        dial("0123456789abcdef0123456789abcdef");
        await(() -> showing(R.string.upgrade_new_dial_failure));
        assertNull(bracelet.image);
    }

    @Test
    public void braceletLostDuringTheTransferEndsItWithAnError() throws Exception {
        serve("dials/face1.bin", 5000);
        loseBracelet = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removes the bracelet once the reported progress passes 50, so the link is lost
                // partway through the 5000-byte transfer.
                if (intent.getIntExtra("progress", 0) > 50) {
                    Bracelet.set(null);
                }
            }
        };
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(loseBracelet, new IntentFilter("jringProgressUpdate"));
        dial(null);
        await(() -> showing(R.string.upgrade_new_dial_failure));
        assertNull(bracelet.image);
        // The final dialog shows the disconnected message, not a generic error.
        assertEquals(activity.getString(R.string.state_disconnected_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperIsSentFromItsFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] wallpaper = new byte[3000];
        new Random(3).nextBytes(wallpaper);
        // The wallpaper bytes go in a .bin file, and its preview is saved beside it under the same
        // name with ".png" added.
        File file = new File(app.getFilesDir(), "JRing/firmware/wallpaper.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), wallpaper);
        ImageUtil.saveBitmap(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888), file.getPath() + ".png");
        // Gives the remote device the name the screen expects for this address.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).setName("JRing");
        // Only the .png path is passed, yet the bytes expected at the bracelet are those of the
        // .bin file.
        start(OtaWallpaperActivity.class, new Intent().putExtra("newFilename", file.getPath() + ".png"));
        // The 9-pixel width shows that the preview was loaded from the saved picture.
        assertEquals(9, ((ImageView) activity.findViewById(R.id.ivWallpaper)).getDrawable().getIntrinsicWidth());
        await(() -> showing(R.string.upgrade_new_wallpaper_success) && ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(wallpaper, bracelet.image);
    }
}
