/*
 * Shows a picture and hint text that match the connected device, and lets the user make that
 * device vibrate. onCreate inflates the layout, binds the views, and then calls initView. initView
 * reads the stored device info and picks the image and text from its cid/did pair. The search tap
 * goes through the static service on DupMainActivity and does nothing while that service is null.
 */
package com.lanratra.ibraceletplus.jyring.theme.dup;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.jyring.BaseActivity;
import com.lanratra.ibraceletplus.jyring.R;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.main.DupMainActivity;

public class SearchDeviceActivity extends BaseActivity {

    @BindView(R.id.tvSearchTips)
    TextView tvSearchTips;
    @BindView(R.id.ivDevice)
    ImageView ivDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_device);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initView writes to the bound fields, so it must run after this.
        ButterKnife.bind(this);

        initData();
        initView();

    }

    private void initView() {
        try {
            BleDeviceItem bi = iBraceletplusHelper.getBleDeviceInfo();

            // With no stored device or no device address, the method returns and the layout's
            // default image and text stay in place.
            if (bi == null || bi.getBleDeviceAddress() == null || bi.getBleDeviceAddress().isEmpty()) {
                return;
            }

            String deviceCid = bi.getCid();
            String deviceDid = bi.getDid();
            saveLog("initView deviceCid = " + deviceCid + ", deviceDid = " + deviceDid);
            if (deviceCid == null || deviceCid.isEmpty() || deviceDid == null
                    || deviceDid.isEmpty()) {
                return;
            }

            // Matching ignores case, so cid "003a" with did "005b" takes the second branch. The
            // first three pairs share the d003a001c image, and only 0063 has its own. Any other
            // pair falls through to the generic image and text.
            if (deviceCid.equalsIgnoreCase("003A")
                    && deviceDid.equalsIgnoreCase("001C")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
                tvSearchTips.setText(R.string.search_device_desc_watch);
            } else

            if (deviceCid.equalsIgnoreCase("003A")
                && deviceDid.equalsIgnoreCase("005B")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
                tvSearchTips.setText(R.string.search_device_desc_watch);
            } else

            if (deviceCid.equalsIgnoreCase("003A")
                    && deviceDid.equalsIgnoreCase("0062")) {
                ivDevice.setImageResource(R.mipmap.d003a001c);
                tvSearchTips.setText(R.string.search_device_desc_watch);
            } else

            if (deviceCid.equalsIgnoreCase("003A")
                    && deviceDid.equalsIgnoreCase("0063")) {
                ivDevice.setImageResource(R.mipmap.d003a0063);
                tvSearchTips.setText(R.string.search_device_desc_watch);
            } else {
                ivDevice.setImageResource(R.mipmap.alt_device);
                tvSearchTips.setText(R.string.search_device_desc);
            }
        } catch (Exception e) {
            // Any failure while reading the device info is only logged, and the views keep
            // whatever they showed before.
            saveLog("updateDeviceImageByType: " + e.getMessage());
        }
    }

    private void initData() {

    }

    @OnClick(R.id.tvSearch)
    public void onTvSearchClicked() {
        try {
            // The service is null while no connection is set up, and then the tap is silently
            // ignored.
            if (DupMainActivity.mService != null) {
                DupMainActivity.mService.sendVibrationSignal(5);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
