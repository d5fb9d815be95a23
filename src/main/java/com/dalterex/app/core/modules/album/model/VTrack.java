/*
 * Models a GPS track text file tied to a recorded video; the file name is derived from the video
 * path and the file lives under the user track folder, with optional _pd and _cr sidecars. Reading
 * fixes goes through getGnrmcs, which picks the corrected _cr file when configured and present. It
 * caches raw and smoothed lists per source path and rebuilds the turn analyzer on each load.
 * Static helpers save tracks through the album service's track DAO, find one by derived name, and
 * choose between DayVTrack and plain VTrack for a device.
 */
package com.dalterex.app.core.modules.album.model;

import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import app.detect.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import exif.GpsFix;

import app.location5.GpsTurnAnalyzer;
import app.location5.MapUtils;

public class VTrack {

    public static int REFRESH_FRAME_NORMAL = 1000;
    public static final int REFRESH_FRAME_RACE = 100;
    public static final int REFRESH_FRAME_LANELINE = 70;

    private Long id; // 主键
    public String name;
    public String localUrl;
    public String associaVideoUrl; // 关联的原始影片路径
    public int gpsSource = 0; // gps数据来源

    public VTrack() {
    }

    public VTrack(Long id, String name,String associaVideoUrl,
                   String localUrl, int gpsSource) {
        this.id = id;
        this.name = name;
        this.associaVideoUrl = associaVideoUrl;
        this.localUrl = localUrl;
        this.gpsSource = gpsSource;
    }


    /**
     * Builds an unsaved track whose name and path follow from the video path via makeFilename; id
     * stays null.
     */
    public VTrack(String associaVideoUrl) {
        this.name = makeFilename(associaVideoUrl);
        this.localUrl = StorageMgr.USER_TRACK_PATH + this.name;
        this.associaVideoUrl = associaVideoUrl;

    }

    public String getAssociaVideoUrl() {
        return associaVideoUrl;
    }
    public Long getId() {
        return id;
    }
    public String getLocalHolderUrl() {
        return localUrl+"_pd";
    }
    public String getLocalUrl() {
        return localUrl;
    }
    public String getName() {
        return name;
    }

    public String getRemoteUrlNoExt() {
        // The associated video path with /R/ swapped for /F/ gives the directory, to which the
        // track name without its extension is appended.
        return FileUtils2.getParentPath(associaVideoUrl.replace("/R/", "/F/")) + File.separator + FileUtils2.removeExtension(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VTrack vTrack = (VTrack) o;
        // Equality and hash use only the name, so two tracks for videos that map to the same track
        // file are equal whatever their ids or paths.
        return Objects.equals(name, vTrack.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    public boolean isRace() {
        return false;
    }

    public boolean isValid() {
        // Loads and caches the raw list as a side effect, which also replaces the turn analyzer.
        List<GpsFix> list = getGnrmcs(false);
        return list != null && !list.isEmpty();
    }

    public static String makeFilename(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.replace("\\", "/");
        String base = FileUtils2.getBaseName(url);

        // A base ending in FR or RE, in any case, keeps its name, e.g. CLIP_FR becomes
        // CLIP_FR.TXT.
        if (base.toUpperCase(Locale.ENGLISH).endsWith("FR") || base.toUpperCase(Locale.ENGLISH).endsWith("RE")) {
            return base + ".TXT";
        }
        // 去除"_P1"后缀
        Pattern pattern = Pattern.compile("(_P[0-9])$");
        Matcher matcher = pattern.matcher(base);
        String suffix = null;
        if (matcher.find()) {
            suffix = matcher.group(1);
            if (suffix != null && base.endsWith(suffix)) {
                base = base.substring(0, base.indexOf(suffix));
            }
        }

        char gpsSource = base.charAt(base.length() - 1);

        // After a trailing _P plus digit is cut, a final R becomes F and a final A, B, C or D
        // becomes A. So CLIP_R maps to CLIP_F.TXT and CLIP_C_P2 to CLIP_A.TXT, letting several
        // videos share one track file.
        if (gpsSource == 'R') {
            base = base.substring(0, base.length() - 1);
            base = base + "F";
        }else if(gpsSource == 'A' || gpsSource == 'B' || gpsSource == 'C'|| gpsSource == 'D'){
            base = base.substring(0, base.length() - 1);
            base = base + "A";
        }

        return base + ".TXT";
    }

    public boolean exist() {
        // A track counts as present only with an associated video path and a file over 60 bytes; a
        // shorter file is treated as absent.
        if (TextUtils.isEmpty(associaVideoUrl)) return false;
        File file = new File(localUrl);
        if(file.exists()){
            long length = file.length();
            return length > 60;
        }
        return false;
    }

    public boolean delete() {
        // Sidecars are removed first; the result reports only whether the main file was deleted.
        FileUtils2.deleteFileByPath(getLocalHolderUrl());
        FileUtils2.deleteFileByPath(FileUtils2.appendSuffix(localUrl,"_cr"));
        return FileUtils2.deleteFileByPath(localUrl);
    }

    /**
     * Cache state for getGnrmcs: the source path the cached lists came from, plus the smoothed and
     * raw fix lists.
     */
    private String currentUseGnrmcUrl;
    private List<GpsFix> gnrmcSmoothList;
    private List<GpsFix> gnrmcList;

    public List<GpsFix> getGnrmcs(boolean smooth) {
        // A missing track returns a fresh empty list and leaves the cache untouched.
        if (!exist()) return new ArrayList<>();
        String localCorrectUrl = getLocalCorrectUrl();

        // 数据文件路径变化时清空缓存
        if (currentUseGnrmcUrl!=null || (gnrmcList == null && gnrmcSmoothList == null)) {
            if(!Objects.equals(localCorrectUrl, currentUseGnrmcUrl)) {
                currentUseGnrmcUrl = localCorrectUrl;
                gnrmcList = null;
                gnrmcSmoothList = null;
            }
        }

        List<GpsFix> value;
        if (smooth){
            if (gnrmcSmoothList == null) {
                // Each load replaces gpsTurnAnalyzer, so it follows the list loaded last, not
                // necessarily the one returned on a cache hit.
                gnrmcSmoothList = MapUtils.loadGpsFile(new File(localCorrectUrl), true,true);
                gpsTurnAnalyzer = new GpsTurnAnalyzer(gnrmcSmoothList);
            }
            value = gnrmcSmoothList;
        } else {
            if (gnrmcList == null) {
                gnrmcList = MapUtils.fixInvalidGpsTimes(MapUtils.readGpsFile(new File(localCorrectUrl)));
                gpsTurnAnalyzer = new GpsTurnAnalyzer(gnrmcList);
            }
            value = gnrmcList;
        }
        return value;
    }

    private GpsTurnAnalyzer gpsTurnAnalyzer;
    /**
     * Null until getGnrmcs has loaded a list; setGnrmcs does not build one.
     */
    public GpsTurnAnalyzer getGpsTurnAnalyzer() {
        return gpsTurnAnalyzer;
    }

    private String getLocalCorrectUrl() {
        String localCorrectUrl = localUrl;
        // With the config flag on, the _cr variant is preferred but falls back to localUrl when
        // that file does not exist.
        if (DalterexSDK.configMgr.config.getIsCorrectGpsAssistantTime()) {
            localCorrectUrl = FileUtils2.appendSuffix(localUrl,"_cr");
            if (!FileUtils2.fileExists(localCorrectUrl)) localCorrectUrl = localUrl;
        }
        return localCorrectUrl;
    }

    public void setAssociaVideoUrl(String associaVideoUrl) {
        this.associaVideoUrl = associaVideoUrl;
    }

    public void setGnrmcs(List<GpsFix> list, boolean smooth) {
        // Null is ignored; the recorded source path and the turn analyzer are left as they are.
        if (list == null) return;
        if (smooth)  gnrmcSmoothList = list;
        else  gnrmcList = list;
    }

    public void setGpsSource(int gpsSource) {
        this.gpsSource = gpsSource;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setName(String name) {
        this.name = name;
    }



    public int getGpsSource() {
        return gpsSource;
    }

    public static void saveToLocalDB(VTrack vTrack){
        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        albumService.localResService.trackDao.save(vTrack);
    }



    public static VTrack findLocalOrDBVTrack(String associaVideoUrl) {

        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        // Looks up by the derived track name, so any video mapping to that name finds the same
        // row; otherwise returns a new track that has not been saved.
        VTrack vTrack = albumService.localResService.trackDao.findByName(makeFilename(associaVideoUrl));
        if (vTrack != null) return vTrack;
        return new VTrack(associaVideoUrl);
    }

    public static VTrack newVTrack(Device device, String associaVideoUrl, long duration, long inFat) {
        // DayVTrack, which also receives duration and inFat, is chosen only for a device with
        // non-blank model and brand that TrackUtils.isNelloMk accepts. Every other case, including
        // a null device, gets a plain VTrack.
        if (device != null && !StringUtils.isBlank(device.model) && !StringUtils.isBlank(device.brand)) {
            if (TrackUtils.isNelloMk(device)) return new DayVTrack(associaVideoUrl, duration, inFat);
        }
        return new VTrack(associaVideoUrl);
    }
}
