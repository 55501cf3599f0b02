// Stand-in for the bracelet SDK's ContactInfo parcelable: the list of ContactInfoItem sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class ContactInfo {
    public final ArrayList<ContactInfoItem> items;

    public ContactInfo(ArrayList<ContactInfoItem> items) {
        this.items = items;
    }
}
