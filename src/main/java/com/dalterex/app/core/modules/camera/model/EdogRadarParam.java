package com.dalterex.app.core.modules.camera.model;

/**
 * Radar/e-dog detector settings of a camera, filled from what the device reports. -1 means the
 * device did not report the setting (its row is hidden). Switches are 0/1; selections are indexes
 * into their options (values sent to the device) with the labels shown for them; speed limits are
 * shown on sliders that go from 0 to their max in steps.
 */
public class EdogRadarParam {
    // switches
    public int amata = -1;
    public int arena = -1;
    public int autoMute = -1;
    public int binar = -1;
    public int cordon = -1;
    public int cw = -1;
    public int cyclope = -1;
    public int demoMode = -1;
    public int extraMute = -1;
    public int gps = -1;
    public int humanVoice = -1;
    public int kband = -1;
    public int krechet = -1;
    public int kris = -1;
    public int laser = -1;
    public int lisd = -1;
    public int oskon = -1;
    public int poliscan = -1;
    public int radis = -1;
    public int robot = -1;
    public int skat = -1;
    public int sokol = -1;
    public int speedCam = -1;
    public int strelka = -1;
    public int vizir = -1;
    public int vocord = -1;
    public int xband = -1;
    // selections
    public int radarMode = -1;
    public String[] radarModeOptions;
    public String[] radarModeLabels;
    public int radarMuteSpeed = -1;
    public String[] radarMuteSpeedOptions;
    public String[] radarMuteSpeedLabels;
    public int radarOffSpeed = -1;
    public String[] radarOffSpeedOptions;
    public String[] radarOffSpeedLabels;
    public int area = -1;
    public String[] areaOptions;
    public String[] areaLabels;
    public int overspeedOffset = -1;
    public String[] overspeedOffsetOptions;
    public String[] overspeedOffsetLabels;
    // speed limits
    public int highwaySpeedLimit = -1;
    public int highwaySpeedLimitMax = 160;
    public int highwaySpeedLimitStep = 10;
    public int city1SpeedLimit = -1;
    public int city1SpeedLimitMax = 120;
    public int city1SpeedLimitStep = 10;
    public int city2SpeedLimit = -1;
    public int city2SpeedLimitMax = 120;
    public int city2SpeedLimitStep = 10;
    public int radarSpeedLimit = -1;
    public int radarSpeedLimitMax = 160;
    public int radarSpeedLimitStep = 10;
    // values read from binary e-dog replies
    public int volume = -1;
    public int light = -1;
    public int speedCompensation = -1;
    public int voiceMode = -1;
    public int maxSpeedLimit = -1;
}
