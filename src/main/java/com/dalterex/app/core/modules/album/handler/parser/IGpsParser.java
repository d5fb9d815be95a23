/*
 * Common contract for the GPS parsers: each implementation here writes text GPS lines from a local
 * video file in phaserLocalFile and passes itself to GpsParserDefaults for the other methods.
 */
package com.dalterex.app.core.modules.album.handler.parser;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;

import app.download3.HttpRangeDataDownloader;

public interface IGpsParser {

    String GPS_LINE_SP_FLAG = "SP:";


    boolean phaserAssociationEDogTrack(RemoteVideo video, VTrack dog);

    boolean phaserAssociationPhoneTrack(RemoteVideo phone, VTrack dog);

    boolean phaserLocalFile(String path, String desPath, int i);

    boolean phaserHttpFile(HttpRangeDataDownloader downloader, byte[] tmpBuf, long index, String fileUrl, String desPath);

    boolean phraseHttpTxt(Device oneDevice, VTrack track);
}
