// Stand-in for the bracelet SDK's ContactInfoItem parcelable: one contact sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

public class ContactInfoItem {
    private String contactName;
    public String phoneNumber;

    public ContactInfoItem() {
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
