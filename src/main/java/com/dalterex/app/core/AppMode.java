package com.dalterex.app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The white-label brand the app runs as. AppBootstrap.loadBuildConfig picks one from the
 * {@code app_type} key of assets/custom_build.properties and publishes it as DalterexSDK.appMode.
 * The constants carry mutable settings that the start-up code and the device rules adjust at run
 * time (variant, deviceFilters, languages, modeType...).
 */
public enum AppMode {
    Viidure("6zhentan"),
    papago("papago"),
    gosafe("gosafe"),
    avylet("avylet"),
    gkugo("gkugo"),
    gocam("gocam"),
    kycam2("kycam2"),
    seemopen("seemopen"),
    peztio("peztio"),
    akeeyo("akeeyo"),
    looking("looking"),
    hfkeyr("hfkeyr"),
    navycrest("navycrest"),
    carpotato("carpotato"),
    terunsoul("terunsoul"),
    pasens("pasens"),
    autosight("autosight"),
    autovue("autovue"),
    km99("km99"),
    gaadicam("gaadicam"),
    nicedvr("nicedvr"),
    onreal2("onreal2"),
    aiguozhe("aiguozhe"),
    spedal("spedal"),
    hpmizhi("hpmizhi"),
    honda("honda"),
    meltator("meltator"),
    finalcamx("finalcamx"),
    veecar("veecar"),
    redtiger("redtiger"),
    skycamm("skycamm"),
    vycol("vycol"),
    honnmono("honnmono"),
    iiwey("iiwey"),
    qfhisi("qfhisi"),
    lenovo("lenovo"),
    fitcamx("fitcamx"),
    motocam("motocam"),
    hondatest("hondatest"),
    feichang("feichang"),
    sargo("sargo"),
    theta("theta"),
    wolfbox("wolfbox"),
    pelseedashcam("pelseedashcam"),
    mufuvideo("mufu"),
    onreal("onreal"),
    comcam("comcam"),
    hugologdash("hugologdash"),
    kaedear("kaedear"),
    hccamx("hccamx"),
    roadvideo("roadvideo"),
    feixiang("feixiang"),
    carlover("carlover"),
    Viidure_daping("6zhentan_daping"),
    honourrobot("honourrobot"),
    geqimo("geqimo"),
    asanicam("asanicam"),
    mgdvrpro("mgdvrpro"),
    faimee("faimee"),
    xbhk("xbhk"),
    alltotive("alltotive"),
    onguard("onguard"),
    camaster("camaster"),
    kamatto("kamatto"),
    rpgcam("rpgcam"),
    alpine("alpine"),
    looci("looci"),
    roadcam("roadcam"),
    focuscam("focuscam"),
    voxxadas("voxxadas"),
    pioneer("pioneer"),
    luzhitong("luzhitong"),
    yiqixing("yiqixing"),
    joyhouse("joyhouse"),
    shengli("shengli"),
    youche("youche"),
    finnixdvr("finnixdvr"),
    techtron("techtron"),
    kroad("kroad"),
    airide("airide"),
    boult("boult"),
    Viifactory("Viifactory"),
    faninso("faninso"),
    zjty("zjty"),
    lingjing("lingjing"),
    wuling("wuling"),
    yilu("yilu"),
    helloxd("helloxd"),
    aspiring("aspiring"),
    coolcrazy("coolcrazy"),
    utour("utour"),
    aobenma("aobenma"),
    mohawk("mohawk"),
    heaboli("heaboli"),
    lincoln("lincoln"),
    changma("changma"),
    xiaoshuai_daping("xiaoshuai_daping"),
    yilu_daping("yilu_daping"),
    mili("mili"),
    wheelstory("wheelstory"),
    sgktest("sgktest"),
    axiomcam("axiomcam"),
    xiaoshuai("xiaoshuai"),
    fenghang("fenghang"),
    aoedi("aoedi"),
    gekogear("gekogear"),
    nicecam("nicecam"),
    alccam("alccam"),
    jadocam("jadocam"),
    acercam("acercam"),
    kinta("kinta"),
    lufengzhe("lufengzhe"),
    baoshida("baoshida"),
    ruicam("ruicam"),
    onlookcam("onlookcam"),
    mobiletech("mobiletech"),
    pacam("pacam"),
    dualview("dualview"),
    connectcam("connectcam"),
    framefox("framefox"),
    teyes("teyes"),
    steelmate("steelmate");

    /** The app_type value of custom_build.properties that selects this mode. */
    public final String key;
    /** Model name sent to the cloud server as "appmodel". */
    public String modelName;
    /** The same model name, under the names the older server calls read it by. */
    public String value;
    public String appModel;
    public String a;
    public String brand;
    /** Folder name of the app's files on the storage, and the name of the storage location. */
    public String dirName;
    public String storageMode;
    public String label;
    public int variant;
    /** 0 normal dashcam app, 1 sport/ride mode, 2 other device class; see DeviceRules. */
    public int modeType;
    /** modeType before a connected device overrode it, -1 when not overridden. */
    public int savedModeType = -1;
    public int mode;
    public int type;
    public int group;
    public int groupType;
    public int code;
    public int productType;
    public int appType;
    public int deviceType;
    public int serverType;
    public int uiStyle;
    public int cameraType;
    public int protocolVariant;
    /** SoC types the device detector probes for this mode; null probes the built-in list. */
    public Integer[] socTypes;
    /** Device name filters; null accepts every device. */
    public String[] deviceFilters;
    /**
     * Languages the app offers, e.g. "en_US"; all_lan of custom_build.properties replaces them.
     * ConfigMgr reads them under the name supportLanguages.
     */
    public String[] languages = {"en_US", "zh_CN"};

    static {
        // sargo's Camera tab starts the TUTK tool: its TUTK cameras (type 11) are searched with the other families.
        sargo.socTypes = new Integer[]{1, 2, 3, 4, 6, 7, 8, 9, 10, 11};
    }

    AppMode(String key) {
        this.key = key;
        this.modelName = name();
        this.value = modelName;
        this.appModel = modelName;
        this.a = modelName;
        this.brand = modelName;
        this.dirName = name();
        this.storageMode = dirName;
        this.label = name();
    }

    public String getModel() {
        return modelName;
    }

    public String getUpdateModel() {
        return modelName;
    }

    /** The app_type keys of every mode, for the test tool's mode picker. */
    public static String[] getModeNames() {
        List<String> names = new ArrayList<>();
        for (AppMode mode : values()) {
            names.add(mode.key);
        }
        return names.toArray(new String[0]);
    }
}
