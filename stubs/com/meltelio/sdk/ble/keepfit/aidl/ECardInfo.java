// Stand-in for the bracelet SDK's ECardInfo parcelable: the list of ECardInfoItem sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class ECardInfo {
    public final ArrayList<ECardInfoItem> items;

    public ECardInfo(ArrayList<ECardInfoItem> items) {
        this.items = items;
    }
}
