/*
 * Holds a JieLi camera's self-description, with a getter and a setter for each field and no logic
 * of its own; the nested VersionList wraps the list of matching app versions. Nothing here parses
 * or validates, so each field keeps its Java default (null, false or 0) until its setter is
 * called.
 */
package app.protocol;

import java.util.List;

/**
 * What a JieLi camera says about itself in /mnt/spiflash/res/dev_desc.txt: identity, firmware,
 * the live stream's transport (rts_type, net_type) and which video formats each camera supports.
 */
public class DeviceInfo {
    private String uuid;
    private String productType;
    private String matchAppType;
    private String firmwareVersion;
    private String deviceType;
    private boolean supportBumping;
    /**
     * Both stay 0 until set, so a 0 read here may mean either a reported 0 or a value never filled
     * in.
     */
    private int rtsType;
    private int netType;
    private boolean supportProjection;
    /**
     * Each of these six arrays is stored by reference by its setter and returned as-is by its
     * getter, so a caller that changes an element changes this object too; all are null until set.
     */
    private String[] forwardSupport;
    private String[] behindSupport;
    private String[] rtspForwardSupport;
    private String[] rtspBehindSupport;
    private String[] forwardRecordSupport;
    private String[] behindRecordSupport;
    /**
     * Null until set, so reaching the versions needs a null check on this object and another on
     * its list.
     */
    private VersionList matchAndroidVer;

    /** App versions the camera works with, newest first. */
    public static class VersionList {
        /**
         * Stored and returned without copying; null until setList is called.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public String getMatchAppType() { return matchAppType; }
    public void setMatchAppType(String matchAppType) { this.matchAppType = matchAppType; }
    public String getFirmwareVersion() { return firmwareVersion; }
    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public boolean isSupportBumping() { return supportBumping; }
    public void setSupportBumping(boolean supportBumping) { this.supportBumping = supportBumping; }
    public int getRtsType() { return rtsType; }
    public void setRtsType(int rtsType) { this.rtsType = rtsType; }
    public int getNetType() { return netType; }
    public void setNetType(int netType) { this.netType = netType; }
    public boolean isSupportProjection() { return supportProjection; }
    public void setSupportProjection(boolean supportProjection) { this.supportProjection = supportProjection; }
    public String[] getForwardSupport() { return forwardSupport; }
    public void setForwardSupport(String[] forwardSupport) { this.forwardSupport = forwardSupport; }
    public String[] getBehindSupport() { return behindSupport; }
    public void setBehindSupport(String[] behindSupport) { this.behindSupport = behindSupport; }
    public String[] getRtspForwardSupport() { return rtspForwardSupport; }
    public void setRtspForwardSupport(String[] rtspForwardSupport) { this.rtspForwardSupport = rtspForwardSupport; }
    public String[] getRtspBehindSupport() { return rtspBehindSupport; }
    public void setRtspBehindSupport(String[] rtspBehindSupport) { this.rtspBehindSupport = rtspBehindSupport; }
    public String[] getForwardRecordSupport() { return forwardRecordSupport; }
    public void setForwardRecordSupport(String[] forwardRecordSupport) { this.forwardRecordSupport = forwardRecordSupport; }
    public String[] getBehindRecordSupport() { return behindRecordSupport; }
    public void setBehindRecordSupport(String[] behindRecordSupport) { this.behindRecordSupport = behindRecordSupport; }
    public VersionList getMatchAndroidVer() { return matchAndroidVer; }
    public void setMatchAndroidVer(VersionList matchAndroidVer) { this.matchAndroidVer = matchAndroidVer; }
}
