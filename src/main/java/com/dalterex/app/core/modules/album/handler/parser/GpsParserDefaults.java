/*
 * Supplies static fallbacks for optional GPS parser hooks. Every method ignores its arguments and
 * returns false, so a parser that delegates here reports no match and no parsed result.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import app.download3.HttpRangeDataDownloader;

/**
 * Default fallbacks for GPS parser hooks; each reports no result.
 */
public abstract class GpsParserDefaults {

    public static boolean matchEDogTrack(IGpsParser parser, RemoteVideo rv, VTrack vTrack) {
        return false;
    }

    public static boolean matchPhoneTrack(IGpsParser parser, RemoteVideo rv, VTrack vTrack) {
        return false;
    }

    /**
     * Nothing is downloaded or written to gpsFilePath; the head bytes are not examined.
     */
    public static boolean acceptHttpFile(IGpsParser parser, HttpRangeDataDownloader downloader, byte[] headBytes,
                                         long fileLength, String fileUrl, String gpsFilePath) {
        return false;
    }

    public static boolean parseHttpTxt(IGpsParser parser, Device device, VTrack vTrack) {
        return false;
    }
}
