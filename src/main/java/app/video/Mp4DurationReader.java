/*
 * Walks the box structure of an MP4 stream to get the movie duration from the mvhd box and the
 * track handler types from each hdlr box. Both readers take an 8-byte header holding a size and a
 * four-character name. They enter container boxes by reading on past the header, and they skip the
 * body of every other box. getDuration and hasAudioTrack open the file, run the matching reader,
 * and turn its result or failure into milliseconds or a yes/no answer.
 */
package app.video;

import com.coremedia.iso.IsoTypeReader;
import com.dalterex.libs.comnutils.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.util.bytes.Int32Reader;

/**
 * Reads the duration and the track handler types of an MP4 file.
 */
public class Mp4DurationReader {

    public final String libName = "VideoLib4Java";

    public final long readDuration(InputStream in) throws IOException {

        long availableSize = in.available();
        byte[] data;

        while (availableSize > 0) {
            data = new byte[8];
            // The first 8 bytes, the int type indicates the size of the MP4 head block, and the string type indicates the head block  name 
            in.read(data);
            long atomSize = Int32Reader.readUint32(data, 0);
            // A size below 8 cannot cover its own header, so the walk stops and reports 0.
            if (atomSize < 8) {
                return 0;
            }
            String str = new String(data, 4, 4, "utf-8");
            // For moov only the header is consumed, so the next pass reads its first child box;
            // this is how the mvhd inside it is reached.
            if (str.equals("moov")) {
                // descend into the moov box
                availableSize = in.available();
                continue;
            } else if (str.equals("mvhd")) {
                if (atomSize - 8 > in.available()) {
                    return 0;
                }
                data = new byte[(int) (atomSize - 8)];
                in.read(data);
                ByteBuffer timescaleAndDuration = ByteBuffer.wrap(data);
                int version = IsoTypeReader.readUInt8(timescaleAndDuration);
                long timescale;
                long duration;
                // Offsets count from the 1-byte version and 3-byte flags. Version 1 has 8-byte
                // creation and modification times, which puts timescale at 20 with an 8-byte
                // duration after it. Version 0 uses 4-byte times, so timescale sits at 12 with a
                // 4-byte duration.
                if (version == 1) {
                    timescaleAndDuration.position(20);
                    timescale = IsoTypeReader.readUInt32(timescaleAndDuration);
                    duration = timescaleAndDuration.getLong();
                } else {
                    timescaleAndDuration.position(12);
                    timescale = IsoTypeReader.readUInt32(timescaleAndDuration);
                    duration = timescaleAndDuration.getInt();
                }
                // Integer division gives whole seconds; for example, duration 90000 at timescale
                // 1000 yields 90.
                return duration / timescale;
            }
            in.skip(atomSize - 8);
            availableSize = in.available();
        }

        return 0;
    }

    public final void readHandlerTypes(InputStream in, List handlerTypesOut) throws IOException {

        long availableSize = in.available();
        byte[] data;
        while (availableSize > 0) {
            data = new byte[8];
            // 4 Byte, 1 Int, 表示 Mp4文件头Box的大小, 4 个字节 String表示头Box 的名字
            in.read(data);
            long atomSize = Int32Reader.readUint32(data, 0);
            if (atomSize < 8) {
                return;
            }
            String atomName = new String(data, 4, 4, "utf-8");
            // These container boxes are entered by reading only their header, so each trak's mdia
            // and then its hdlr are reached in turn.
            if (atomName.equals("moov") || atomName.equals("mdia") || atomName.equals("trak")) {
                // descend into the container box
            } else if (atomName.equals("hdlr")) {
                if (atomSize - 8 > in.available()) {
                    return;
                }
                data = new byte[(int) (atomSize - 8)];
                in.read(data);
                // The hdlr body holds 4 bytes of version and flags and 4 pre-defined bytes, then
                // the four-character handler type at offset 8, such as "vide" or "soun".
                if (data.length >= 12) {
                    String handlerType = new String(data, 8, 4);
                    handlerTypesOut.add(handlerType);
                }
            } else {
                in.skip(atomSize - 8);
            }

            availableSize = in.available();
        }
    }

    public long getDuration(String videoPath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(videoPath));
            long duration = readDuration(in);

            // readDuration returns whole seconds, so 90 becomes 90000 milliseconds.
            return duration * 1000L;

        } catch (Exception e) {
            // unreadable file: duration 0
        } finally {
            IoUtils.closeQuietly(in);
        }

        return 0;
    }

    /**
     * 获取视频支持的媒体类型
     */
    public String[] getTrackHandlers(String videoPath) {
        List handlerTypes = new ArrayList<>();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(videoPath));
            readHandlerTypes(in, handlerTypes);
        } catch (IOException e) {
            // An I/O error gives null rather than a partial list.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }

        return (String[]) handlerTypes.toArray(new String[handlerTypes.size()]);
    }

    /**
     * 判断视频是否支持有声
     */
    public boolean hasAudioTrack(String videoPath) {
        //不支持有声的表现为视频类型只有 vide 无 soun
        String[] handlerType = getTrackHandlers(videoPath);

        // A null or empty handler list, including one from a failed read, counts as no audio.
        if (handlerType != null && handlerType.length > 0) {
            for (String type : handlerType) {
                if (type.equals("soun")) {
                    return true;
                }
            }
        }

        return false;
    }

}
