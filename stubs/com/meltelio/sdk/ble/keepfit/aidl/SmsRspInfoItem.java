// Stand-in for the bracelet SDK's SmsRspInfoItem parcelable: one SMS quick reply sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

public class SmsRspInfoItem {
    private String content;

    public SmsRspInfoItem() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
