/*
 * Builds one switch per notification key at run time, each showing the saved value and, when
 * flipped, saving it, checking notification permission and broadcasting a change notice. The
 * arrays field fixes both the switch order and which label each switch gets, since labels from
 * R.array.notify_apps are taken by the same index. The label array must hold at least as many
 * entries as arrays, or the loop throws ArrayIndexOutOfBoundsException.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.CommonAttributes;
import com.lanratra.ibraceletplus.jyring.R;

/**
 * The per-app notification switches: one switch per key, stored as "true"/"false" in both stores
 * as resetNotificationSetting stores them. The labels in R.array.notify_apps are in the same order.
 */
public class NotifyActivity extends BaseActivity {
    /**
     * Storage keys read with getRunningData and written to both stores; the first nine are
     * literals and the rest are CommonAttributes constants, and position i picks label i.
     */
    private final String[] arrays =
            {"Enable_New_Sms", "P_ENABLE_NEW_WECHAT",
                    "P_ENABLE_NEW_MOBILEQQ", "P_ENABLE_NEW_FACEBOOK",
                    "P_ENABLE_NEW_SKYPE", "P_ENABLE_NEW_TWITTER",
                    "P_ENABLE_NEW_WHATSAPP", "P_ENABLE_NEW_LINE",
                    "P_ENABLE_NEW_KAKAOTALK",
                    CommonAttributes.NOTIFICATION_PACKAGE_DINGDING,
                    CommonAttributes.NOTIFICATION_PACKAGE_WANGWANG,
                    CommonAttributes.NOTIFICATION_PACKAGE_INSTAGRAM,
                    CommonAttributes.NOTIFICATION_PACKAGE_LINKEDIN,
                    CommonAttributes.NOTIFICATION_PACKAGE_SNAPCHAT,
                    CommonAttributes.NOTIFICATION_PACKAGE_WEIBO,
                    CommonAttributes.NOTIFICATION_PACKAGE_TUMBLR,
                    CommonAttributes.NOTIFICATION_PACKAGE_VKONTAKTE,
                    CommonAttributes.NOTIFICATION_PACKAGE_PINTEREST,
                    CommonAttributes.NOTIFICATION_PACKAGE_GMAIL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.setting_notify);

        LinearLayout llContent = findViewById(R.id.llContent);
        String[] names = getResources().getStringArray(R.array.notify_apps);
        for (int i = 0; i < arrays.length; i++) {
            // Each iteration captures its own key, so a listener always writes the key of the
            // switch it was created for.
            final String key = arrays[i];
            Switch sApp = new Switch(this);
            sApp.setText(names[i]);
            // A key never written reads as "false", and parseBoolean treats anything but "true"
            // (ignoring case) as false, so such a switch starts off.
            sApp.setChecked(Boolean.parseBoolean(iBraceletplusHelper.getRunningData(key, "false")));
            sApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The same "true"/"false" string goes to both stores before the permission
                    // check and the broadcasts run.
                    iBraceletplusHelper.addRunningData(key, String.valueOf(isChecked));
                    sharedPreferences.put(key, String.valueOf(isChecked));
                    checkNotificationPermission();

                    // No extras are attached, so the intent only says that some switch changed,
                    // not which one or its new value; it goes both to app receivers and to the
                    // service.
                    Intent intent = new Intent("jringACTION_NOTIFY_SETTING_CHANGED");
                    sendBroadcastWithPackage(intent);
                    sendBroadcastWithPackageToService(intent);
                }
            });
            llContent.addView(sApp);
        }
    }
}
