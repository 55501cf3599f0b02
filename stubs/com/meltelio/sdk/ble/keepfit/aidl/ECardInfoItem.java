// Stand-in for the bracelet SDK's ECardInfoItem parcelable: one e-card entry sent to the bracelet.
package com.meltelio.sdk.ble.keepfit.aidl;

public class ECardInfoItem {
    private String content;

    public ECardInfoItem() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
