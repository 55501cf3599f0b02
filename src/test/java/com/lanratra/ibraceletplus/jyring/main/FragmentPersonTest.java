/*
 * Tests the person and sport pages of the main screen. Choices made in dialogs are checked in the
 * database, on the page and in the calls listed on bracelet.received, while links, the avatar and
 * run totals are checked on screen. person() opens page 3, connects, and clears the received calls
 * so only those made by the test remain. The dialog helpers and the start and close helpers come
 * from FragmentSettingTest, and close() runs after every test so the screen's receivers are
 * released before the next one starts.
 */
package com.lanratra.ibraceletplus.jyring.main;

import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.MAC;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.choose;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.close;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.dialog;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.idle;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.ok;
import static com.lanratra.ibraceletplus.jyring.main.FragmentSettingTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.lanratra.ibraceletplus.jyring.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.server.DownloadServer;
import com.lanratra.ibraceletplus.jyring.sport.SportHintActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.jyring.theme.dup.UserInfoActivity;
import com.lanratra.ibraceletplus.jyring.util.ImageUtil;
import com.lanratra.ibraceletplus.jyring.util.SysUtil;
import com.meltelio.sdk.ble.keepfit.service.Bracelet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The person and sport pages on the started main screen, with the bracelet stand-in connected.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPersonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private Bracelet bracelet;
    private DupMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Installed before the screen starts, with the wear-mode function in its list.
        bracelet = new Bracelet("B1", MAC, "BR01V1000012", "0001", "001C");
        bracelet.functions.add("FUNCTION_SHOW_WEARMODE");
        Bracelet.set(bracelet);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        // The device record holds only the address, which is enough for the pages to find the
        // device data kept under MAC.
        db.insertDeviceInfo(device);
    }

    private FragmentPerson person() throws Exception {
        // The page fragment is looked up by the tag "f" plus its position, as ViewPager2's
        // fragment adapter names it.
        activity = start(app, 3);
        DupMainActivity.mService.connectBt("B1", MAC);
        // Connecting sends its own setup calls; clearing them here makes the per-call counts below
        // start from zero.
        bracelet.received.clear();
        return (FragmentPerson) activity.getSupportFragmentManager().findFragmentByTag("f3");
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void stepGoalIsStoredAndSent() throws Exception {
        FragmentPerson page = person();
        page.tvTargetStep.performClick();
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(7);
        ok();
        assertEquals("7000", db.getRunningData("P_GOAL_STEP", ""));
        assertEquals("7000", page.tvTargetStep.getText().toString());
        assertEquals(Arrays.asList(7000), bracelet.received.get("setGoalStep"));
    }

    @Test
    public void unitAndWearModeAreStoredAndSent() throws Exception {
        FragmentPerson page = person();
        page.tvUnit.performClick();
        // Item 1 is the US unit, which is stored as "1".
        choose(1);
        assertEquals("1", db.getRunningData("DistanceUnit", ""));
        assertEquals(app.getString(R.string.setting_user_info_unit_us), page.tvUnit.getText().toString());
        // Exactly one setDeviceInfo call is expected per change, so the list is cleared before the
        // wear-mode choice.
        assertEquals(1, bracelet.received.get("setDeviceInfo").size());
        bracelet.received.clear();
        page.tvWearMode.performClick();
        choose(1);
        assertEquals("1", db.getRunningData("WearMode", ""));
        assertEquals(1, bracelet.received.get("setDeviceInfo").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedHeadImageIsShown() throws Exception {
        // Mounted storage lets createSDCardDir return a directory that the image can be saved to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The 7-by-5 size makes the saved picture recognisable by its width of 7, both on the page
        // and on the user-info screen.
        ImageUtil.saveBitmap(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888),
                SysUtil.createSDCardDir(app, "/JRing/imgs") + "/headimg.jpg");
        FragmentPerson page = person();
        // Called directly so the page reloads the avatar that was saved after it was created.
        page.onFragmentSelected();
        assertEquals(7, ((BitmapDrawable) page.civAvatar.getDrawable()).getBitmap().getWidth());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(7, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.civAvatar)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void manualOpensTheSetHostAndPrivacyTheBundledPage() throws Exception {
        DownloadServer server = new DownloadServer(new File(app.getFilesDir(), "docs"));
        // The app reads its server host from this property, so the manual link points at the local
        // server.
        System.setProperty("jyring.server", server.host());
        FragmentPerson page = person();
        page.getView().findViewById(R.id.tvManual).performClick();
        // The intent started by the manual tap is replayed into a real HtmlContentActivity to see
        // which URL its WebView loads.
        HtmlContentActivity html = Robolectric.buildActivity(HtmlContentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("http://" + server.host() + "/docs/jring/an_ring_en1", shadowOf((WebView) html.findViewById(R.id.wbHelp)).getLastLoadedUrl());
        idle();
        page.getView().findViewById(R.id.tvPrivacy).performClick();
        html = Robolectric.buildActivity(HtmlContentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/web/en/privacy.html", shadowOf((WebView) html.findViewById(R.id.wbHelp)).getLastLoadedUrl());
        // Opening each bundled page throws if it is missing, so this loop checks that every
        // language and page variant is present.
        for (String page2 : new String[]{"zh/privacy", "zh/agreement", "zh/privacy_children", "en/privacy", "en/agreement", "en/privacy_children"}) {
            app.getAssets().open("web/" + page2 + ".html").close();
        }
        // Stopped at the end so that its port and thread do not outlive the test.
        server.stop();
    }

    @Test
    public void sportPageTotalsRunsPerModeInMilesAndReloadsAfterARun() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Runs are stored under member "m", and the page shows the runs of the member stored here.
        db.addRunningData("memberid", "m");
        // Unit 1 shows distances in miles. The first mode shows the type-1 run, 20000 m, which is
        // 12.43 miles, and mode child 1 shows the type-0 run, 1000 m, which is 0.62.
        db.addRunningData("DistanceUnit", "1");
        run(1, 20000);
        run(0, 1000);
        activity = start(app, 1);
        FragmentSport page = (FragmentSport) activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals("12.43", page.tvDistance.getText().toString());
        assertEquals(app.getString(R.string.unit_mile), page.tvUnit.getText().toString());
        page.llMode.getChildAt(1).performClick();
        assertEquals("0.62", page.tvDistance.getText().toString());

        page.getView().findViewById(R.id.bStart).performClick();
        Intent hint = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SportHintActivity.class.getName(), hint.getComponent().getClassName());
        // Mode 0 is passed on because mode child 1, which was selected just before, shows type-0
        // runs.
        assertEquals(0, hint.getIntExtra("mode", -1));
        // A second type-0 run is stored before the result returns. Only the reload on RESULT_OK
        // makes the count read 2.
        run(0, 1000);
        shadowOf(activity).receiveResult(hint, Activity.RESULT_OK, null);
        assertEquals("2", page.tvCount.getText().toString());
    }

    /**
     * Stores a run of the given type and distance in metres for member "m".
     */
    private void run(int type, float distance) {
        RunRecordItem item = new RunRecordItem();
        item.setType(type);
        item.setTotaldistance(distance);
        db.insertRunRecord("m", item);
    }
}
