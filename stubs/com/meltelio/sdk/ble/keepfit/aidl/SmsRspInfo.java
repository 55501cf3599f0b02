// Stand-in for the bracelet SDK's SmsRspInfo parcelable: the list of SmsRspInfoItem sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class SmsRspInfo {
    public final ArrayList<SmsRspInfoItem> items;

    public SmsRspInfo(ArrayList<SmsRspInfoItem> items) {
        this.items = items;
    }
}
