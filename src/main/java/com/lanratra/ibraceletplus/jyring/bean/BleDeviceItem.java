package com.lanratra.ibraceletplus.jyring.bean;

/**
 * A bracelet. The strings start empty, so an item for no device has an empty address.
 * nickname is the firmware string: model (8 characters) + version (4).
 */
public class BleDeviceItem {
    private String bleDeviceName = "";
    private String bleDeviceAddress = "";
    private String nickname = "";
    private String cid = "";
    private String did = "";
    private String bindFlag = "";
    private String bindState = "";

    public String getBleDeviceName() {
        return bleDeviceName;
    }

    public void setBleDeviceName(String bleDeviceName) {
        this.bleDeviceName = bleDeviceName;
    }

    public String getBleDeviceAddress() {
        return bleDeviceAddress;
    }

    public void setBleDeviceAddress(String bleDeviceAddress) {
        this.bleDeviceAddress = bleDeviceAddress;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The scanned firmware string is the nickname. */
    public void setVer(String ver) {
        this.nickname = ver;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }
}
