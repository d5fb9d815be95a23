/*
 * Parses one space-separated GPS line into a signed latitude and longitude. Its other fields are
 * read on demand from the split tokens: event tag, UTC date and time, speed with unit, direction
 * and altitude. The constructor sets two flags that gate the getters: isLineOk once both
 * coordinates parse, and isGpsOk when they are also in range. parseTrackFile builds such points
 * from each line of a file.
 */
package com.dalterex.app.core.modules.netdev.model;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DevGpsPoint implements Serializable {

    private static final long serialVersionUID = -1L;
    private static final String TAG = "DevGpsPoint";
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/**
	 * The IDX_ values name the token positions that the constructor and getters read with literal
	 * indices.
	 */
	public static final int IDX_EVENT = 0;
    public static final int IDX_DATE = 1;
    public static final int IDX_TIME = 2;
    public static final int IDX_LATITUDE = 3;
    public static final int IDX_LONGITUDE = 4;
    public static final int IDX_SPEED_VALUE = 5;
	//m/s km/h m/h
    public static final int IDX_SPEED_UNIT = 6;
	public static final int IDX_DIRECTION = 7;
	//Antenna altitude above/below mean-sea-level
	public static final int IDX_ALTITUDE = 8;
	public static final int IDX_STAR_NUM = 9;


    public String line;
	public String[] ss;
    public double lat;
	public double lng;
	private boolean isLineOk;
	private boolean isGpsOk;


	private VLatlng latlng;

	public DevGpsPoint(String line){
		this.line = line;
		// Lines under 10 characters or with fewer than 10 tokens leave both flags false and
		// lat/lng at 0. A double space yields an empty token and shifts every later index.
		if (line != null && line.length() >= 10){
			ss = line.split(" ");
			if (ss.length < 10){
				return;
			}
			try{
				// A coordinate is the text after the first colon, so "N:22.5" gives 22.5. A token
				// with no colon throws and is caught below.
				lat = Double.parseDouble(ss[3].split(":")[1]);
				lng = Double.parseDouble(ss[4].split(":")[1]);
				isLineOk = true;
				// The range is checked before the sign is applied, so it tests magnitude: "S:33.9"
				// passes and becomes -33.9, while a zero coordinate never counts as valid.
				isGpsOk = 0 < this.lat && this.lat <= 90 && 0 < this.lng && this.lng <= 180;
				if (ss[3].startsWith("S:")) {
					lat *= (-1.0);
				}
				if (ss[4].startsWith("W:")) {
					lng *= (-1.0);
				}
			} catch (Throwable t) {
				// If latitude parsed but longitude failed, lat keeps its value while lng and both
				// flags stay unset.
				t.printStackTrace();
			}
		}
	}

	/**
	 * Reads a track file and keeps only points with valid GPS coordinates.
	 *
	 * @param trackFile      path of the track file
	 * @param addEventPrefix prefix every line with the default event "<0> "
	 */
    public static List<DevGpsPoint> parseTrackFile(String trackFile, boolean addEventPrefix) {
        List<DevGpsPoint> pointList = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(trackFile));
            String line;
            while ((line = br.readLine()) != null) {
                if (addEventPrefix) {
                    // The prefix fills the event slot, so lines without a tag still have their
                    // date at index 1.
                    line = "<0> " + line;
                }
                DevGpsPoint point = new DevGpsPoint(line);
                if (point.isGpsOk()) {
                    pointList.add(point);
                }
            }
        } catch (IOException e) {
            // A read error ends the loop; the points gathered so far are still returned, and the
            // reader is closed in finally.
            LogUtils.logErrorException(TAG, e);
        } finally {
            IoUtils.closeQuietly(br);
        }
        return pointList;
	}

    /**
     * Token 8 truncated to an int; 0 when the point failed the range check or the text does not
     * parse.
     */
    public int getAltitude(){
        int r = 0;
        try {
			if (isGpsOk){
				r = (int)Double.parseDouble(ss[8]);
			}
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return r;
    }

    /**
     * Needs only isLineOk, not a valid range. An "A:" prefix is stripped, so "A:225.5" and "225.5"
     * both give 225.5.
     */
    public float getDirection(){
        float r = 0;
        if (isLineOk) {
            try {
				if (ss[7].startsWith("A:")){
                r = Float.parseFloat(ss[7].substring(2));
				} else{
					r = Float.parseFloat(ss[7]);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    public String getEvent(){
        return isLineOk ? ss[0] : "<0>";
    }

    /**
     * Built once from lat and lng with altitude 0 and then cached, so it is returned even for
     * invalid points and ignores later changes to the public lat/lng.
     */
    public VLatlng getLatlng() {
        if (latlng == null){
            latlng = new VLatlng(lat, lng, 0);
        }
        return latlng;
    }

    /**
     * Converts token 5 by the unit in token 6 and truncates to int. Examples: "m/s" 7.9 gives 7;
     * "m/h" 7200 gives 2; "km/h" 36 gives 36000/3600 = 10. Any other unit multiplies by 1000 and
     * 1.852, so 10 gives 5. -9999 is returned unconverted.
     */
    public int getSpeed(){
        int r = 0;
        try {
			if (isGpsOk){
				double d = Double.parseDouble(ss[5]);
				r = (int)d;
				if (d == -9999.0) {
					return r;
				}

				String unit = ss[6];
				if ("m/s".equalsIgnoreCase(unit)) {
					return r;
				} else if ("m/h".equalsIgnoreCase(unit)) {
					// used as is
				} else if ("km/h".equalsIgnoreCase(unit)) {
					d *= 1000;
					r = (int)d;
				} else{
					d *= 1000;
					r = (int)d;
					d *= 1.852f;
					r = (int)d;
				}
				d /= 3600;
				r = (int)d;
			}
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return r;
    }

    /**
     * Returns tokens 1 and 2 as UTC epoch milliseconds, or 0 on a bad line or text not matching
     * DATE_FORMAT. A new formatter per call means no SimpleDateFormat is shared between threads.
     */
    public long getTime(){
        long r = 0;
        try {
            if (isLineOk) {
                DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                r = format.parse(ss[1] + " " + ss[2]).getTime();
            }
        }  catch (Throwable t) {
            t.printStackTrace();
        }

        return r;
    }

    /**
     * isGpsOk is only set after isLineOk, so a true isGpsOk implies isLineOk.
     */
    public boolean isGpsOk() {
        return isGpsOk;
    }public boolean isLineOk() {
        return isLineOk;
    }

}
