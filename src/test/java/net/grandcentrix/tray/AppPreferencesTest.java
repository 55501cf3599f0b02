package net.grandcentrix.tray;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanratra.ibraceletplus.jyring.util.SysUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void idPutByAScreenIsReadByTheService() {
        // A screen makes the id through its own AppPreferences; the service's instance must find it.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        String id = SysUtil.getPhoneUniqueId(new AppPreferences(activity));
        assertEquals(id, SysUtil.getPhoneUniqueId(new AppPreferences(activity.getApplicationContext())));
    }
}
