/*
 * Downloads the byte range of a remote MPEG-TS file that roughly covers a requested time window,
 * turning seconds into bytes on the assumption of a constant bitrate. download caches the content
 * length per URL and lets the inherited duration strategy adjust the window. When no duration is
 * given, download first estimates it from PTS timestamps. It then aligns the byte range to
 * 188-byte packets and streams that range to disk through downloadAvData. Duration estimation
 * fetches up to 940000 bytes (5000 packets) from the head and from the tail with HTTP range
 * requests, scans them packet by packet and divides the PTS difference by the 90 kHz clock.
 * Cancellation is read from the inherited isCancelled flag, which download clears at the start of
 * each call.
 */
package com.dalterex.app.core.modules.album.handler.crop;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.video.VideoLib;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import app.error.CodedException;
import download.DownloadListener;
import app.download3.HttpRangeDataDownloader;
import app.download3.HttpTask;

/**
 * 文件名：TsFileSegmentDownloader
 * 描述：TS文件下载器，基于时间的下载
 */
public class TsFileSegmentDownloader extends AbsFileSegmentDownloader {

    private static final String TAG = "TsFileSegmentDownloader";

    private static final int TS_PACKET_SIZE = 188;  // TS包标准大小
    private static final long INVALID_PTS = -1;  // 无效PTS值
    private static final int MAX_PACKETS_TO_SCAN = 5000;  // 最大扫描包数

    /**
     * One range downloader is shared by the content-length lookup and by both PTS scans of a
     * single download call.
     */
    private final HttpRangeDataDownloader rangeDataDownloader = new HttpRangeDataDownloader();

    private boolean downloadAvData(String url, VideoLib.AvDataRange range, String destPath, DownloadListener listener) {
        final int BLOCK_SIZE = 1024 * 100;
        final byte[] buffer = new byte[BLOCK_SIZE];
        final long fileLength = range.allSize;
        long downloadSize = 0;
        // Starts at -1 so that the first chunk, even at 0 percent, produces a progress callback.
        int reportDownloadSize = -1;
        int percent;

        HttpTask task = null;
        InputStream ips = null;
        FileOutputStream fos = null;
        try {
            task = createConnection(url, range);
            ips = task.connection.getInputStream();
            fos = new FileOutputStream(destPath);
            if (listener != null) {
                listener.onStart(fileLength);
            }

            // The loop ends when the requested length has been written or the stream ends early,
            // and in both cases the method reports success.
            while (downloadSize < fileLength) {
                // Cancellation is checked before each read, so a cancel takes effect within one
                // 100 KB block.
                if (isCancelled) {
                    Logger.logWarn(TAG, "stop download: " + destPath);
                    if (listener != null) {
                        listener.onStopped(url, destPath);
                    }
                    return false;
                }
                int readLen = ips.read(buffer);
                if (readLen < 0) {
                    break;
                }
                // 判断是否大于
                if (downloadSize + readLen >= fileLength) {
                    readLen = (int) (fileLength - downloadSize);
                }
                fos.write(buffer, 0, readLen);
                downloadSize += readLen;
                // 进度通知，监听器要求中断时停止下载
                if (listener != null) {
                    if (listener.isInterrupt()) {
                        Logger.logWarn(TAG, "stop download: " + destPath);
                        listener.onStopped(url, destPath);
                        return false;
                    }
                    // Progress is reported only when the integer percent changes, e.g. 305 of 1000
                    // bytes gives 30, so there are at most about 101 callbacks however small the
                    // reads are.
                    percent = (int) ((downloadSize * 100) / fileLength);
                    if (percent != reportDownloadSize) {
                        reportDownloadSize = percent;
                        listener.onDownloadSize(downloadSize);
                    }
                }
            }
            Logger.logVerbose(TAG, "finish download: " + destPath);
            return true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onDownError(new CodedException(e), destPath);
            }
            Logger.logErrorException(TAG, e);
        } finally {
            // Runs on every exit, including the early returns on cancel or interrupt, so the
            // connection and both streams are always released.
            closeConn(task);
            IoUtils.closeQuietly(ips);
            IoUtils.closeQuietly(fos);
        }
        return false;
    }

    /**
     * 下载指定TS文件的任意范围数据
     *
     * @param fileUrl   TS文件URL
     * @param startByte 起始字节位置
     * @param length    要下载的字节长度
     */
    private byte[] downloadRange(String fileUrl, long startByte, int length) {

        // Rejects a non-positive length or a negative start before any request is made, and
        // callers treat null as no PTS found.
        if (length <= 0 || startByte < 0) {
            Logger.logError(TAG, "Invalid parameters: start=" + startByte + ", length=" + length);
            return null;
        }
        return rangeDataDownloader.downloadRange(fileUrl, true, startByte, length);

    }

    /**
     * 估算完整TS文件的播放时长（秒）
     *
     * @param fileUrl    TS文件URL
     * @param fileLength TS文件总大小
     * @return 播放时长（秒），失败返回-1
     */
    private double estimateTsDuration(String fileUrl, long fileLength) {
        // The head read is capped at the file length so a small file is never asked for more bytes
        // than it has.
        final int headSize = (int) Math.min(940000, fileLength);
        final int tailSize = 940000;
        final long invalidDuration = -1L;
        final int ptsToSeconds = 90000; // PTS时钟频率固定为90kHz

        // 1. 从文件头部查找第一个有效PTS
        final long startPts = findFirstValidPts(fileUrl, 0, headSize);
        if (startPts == INVALID_PTS) {
            Logger.logError(TAG, "no found start PTS");
            return invalidDuration;
        }

        // 2. 从文件尾部查找最后一个有效PTS
        final long tailOffset = Math.max(0, fileLength - tailSize);
        final long endPts = findLastValidPts(fileUrl, tailOffset, tailSize);
        if (endPts == INVALID_PTS) {
            Logger.logError(TAG, "no found end PTS");
            return invalidDuration;
        }

        // 3. 计算秒数，结束PTS小于起始PTS时视为无效
        long ptsDelta = endPts - startPts;
        // For example startPts 900000 and endPts 9900000 give a delta of 9000000, which is 100.0
        // seconds, while a negative delta (such as a PTS wraparound) yields -1.
        return ptsDelta < 0 ? -1 : Math.max(0.0, ptsDelta / (double) ptsToSeconds);
    }

    /**
     * 从字节数组中提取PTS
     *
     * @param tsData TS包原始数据（必须为188字节）
     * @return 成功返回PTS，失败返回INVALID_PTS
     */
    private long extractPtsFromTsPacket(byte[] tsData) {
        // 基础校验
        if (tsData.length != TS_PACKET_SIZE) {
            return INVALID_PTS;
        }
        final int TS_HEADER_LEN = 4;
        final int ADAPTATION_FIELD_LEN_OFFSET = 4;
        final int PES_START_CODE1 = 0;
        final int PES_START_CODE2 = 0;
        final int PES_START_CODE3 = 1;
        final int PES_HEADER_LEN_OFFSET = 8;
        final int PES_PTS_DTS_FLAG_OFFSET = 7;

        // 1. 检查同步字节
        if ((tsData[0] & 0xFF) != 0x47) {
            return INVALID_PTS;
        }

        // 2. 检查适配域控制（bit 4-5）
        int adaptationControl = (tsData[3] >> 4) & 0x3;
        // Bit 0x10 is the payload flag, so packets with no payload are rejected before the offset
        // is computed.
        if ((tsData[3] & 0x10) == 0) {
            return INVALID_PTS; // 无有效载荷
        }
        // 3. 计算PES包起始位置
        int pesStartOffset = TS_HEADER_LEN;
        if (adaptationControl == 0x2 ||
                adaptationControl == 0x3) {
            // 适配区长度（1字节长度字段 + 适配域数据）
            pesStartOffset += (tsData[ADAPTATION_FIELD_LEN_OFFSET] & 0xFF) + 1;
        }

        // 4. 检查PES包起始标志
        if (pesStartOffset >= tsData.length) {
            return INVALID_PTS;
        }
        // Nine bytes are needed for the start code, the stream id, the PES length, the two flag
        // bytes and the header length field before the header fields can be read.
        if (pesStartOffset + PES_HEADER_LEN_OFFSET + 1 > tsData.length) {
            return INVALID_PTS;
        }

        if ((tsData[pesStartOffset] & 0xFF) != PES_START_CODE1 ||
                (tsData[pesStartOffset + 1] & 0xFF) != PES_START_CODE2 ||
                (tsData[pesStartOffset + 2] & 0xFF) != PES_START_CODE3) {
            return INVALID_PTS;
        }

        // 5. 计算PES头部长度
        int pesHeaderLen = tsData[pesStartOffset + PES_HEADER_LEN_OFFSET] & 0xFF;
        int pesDataOffset = pesStartOffset + PES_HEADER_LEN_OFFSET + 1;
        // Fails if the declared PES header extends past the 188-byte packet.
        if (pesDataOffset + pesHeaderLen > tsData.length) {
            return INVALID_PTS;
        }
        // 6. 检查PTS存在标志
        if ((tsData[pesStartOffset + PES_PTS_DTS_FLAG_OFFSET] & 0x80) == 0 ||
                pesHeaderLen < 5) {
            return INVALID_PTS; // 无PTS字段
        }
        // 7. 提取PTS数据
        byte[] ptsData = new byte[5];
        // The PTS is read from the first bytes after the header-length field and is always the
        // first optional field when present.
        System.arraycopy(tsData, pesDataOffset, ptsData, 0, 5);

        // 8. 解析PTS
        return parsePts(ptsData);
    }

    /**
     * 在指定范围内查找第一个有效PTS（从前向后扫描）
     *
     * @param fileUrl  TS文件URL
     * @param start    起始字节位置
     * @param rangeLen 扫描范围长度（字节），实际扫描范围为[start, start+rangeLen)
     * @return 找到第一个有效PTS值，未找到返回INVALID_PTS
     */
    private long findFirstValidPts(String fileUrl, long start, int rangeLen) {

        // 步骤1：获取指定范围的数据
        byte[] rangeData = downloadRange(fileUrl, start, rangeLen);
        if (rangeData == null || rangeData.length < TS_PACKET_SIZE) {
            return INVALID_PTS;
        }

        // 步骤2：从前向后扫描数据包
        for (int i = 0; i <= rangeData.length - TS_PACKET_SIZE; i += TS_PACKET_SIZE) {
            // 提取单个TS包数据（188字节）
            byte[] tsPkgData = Arrays.copyOfRange(rangeData, i, i + TS_PACKET_SIZE);
            // 尝试从当前数据包中提取PTS
            long pts = extractPtsFromTsPacket(tsPkgData);
            if (pts != INVALID_PTS) {
                return pts; // 找到第一个有效PTS立即返回
            }
        }

        // 步骤3：未在范围内找到有效PTS
        return INVALID_PTS;
    }


    /**
     * 在指定范围内查找最后一个有效PTS（从前向后扫描，保留最后找到的值）
     *
     * @param fileUrl  TS文件URL
     * @param start    起始字节位置
     * @param rangeLen 扫描范围长度（字节），实际扫描范围为[start, start+rangeLen)
     * @return 找到最后一个有效PTS值，未找到返回INVALID_PTS
     */
    private long findLastValidPts(String fileUrl, long start, int rangeLen) {

        // 步骤1：获取指定范围的数据
        byte[] rangeData = downloadRange(fileUrl, start, rangeLen);
        if (rangeData == null || rangeData.length < TS_PACKET_SIZE) {
            return INVALID_PTS;
        }
        // Every packet in the range is scanned, and later hits overwrite earlier ones, so the
        // result is the PTS that appears last in file order.
        long lastValidPts = INVALID_PTS;
        // 步骤2：从前向后扫描数据包
        for (int i = 0; i <= rangeData.length - TS_PACKET_SIZE; i += TS_PACKET_SIZE) {
            // 提取单个TS包数据（188字节）
            byte[] tsPkgData = Arrays.copyOfRange(rangeData, i, i + TS_PACKET_SIZE);
            // 尝试从当前数据包中提取PTS
            long pts = extractPtsFromTsPacket(tsPkgData);
            if (pts != INVALID_PTS) {
                lastValidPts = pts;
            }
        }
        // 步骤3：返回最后一个有效PTS
        return lastValidPts;
    }

    // ==================== 辅助方法 ====================

    private static long parsePts(byte[] ptsData) {
        // Rebuilds the 33-bit PTS while dropping marker bits. Bits 3..1 of byte 0 become bits
        // 32..30 and byte 1 gives bits 29..22. Bits 7..1 of byte 2 become bits 21..15, byte 3
        // gives bits 14..7 and bits 7..1 of byte 4 become bits 6..0.
        return ((long) (ptsData[0] & 0x0E) << 29) |
                ((long) (ptsData[1] & 0xFF) << 22) |
                ((long) (ptsData[2] & 0xFE) << 14) |
                ((long) (ptsData[3] & 0xFF) << 7) |
                ((ptsData[4] & 0xFE) >> 1);
    }


    @Override
    public int download(final String url, final String destPath, int beginSecond, int endSecond, int durationSeconds) {
        // Clears a cancel left over from a previous call so this download is not stopped at once.
        isCancelled = false;
        // Content length is fetched once per URL and reused from the cache on later crops of the
        // same file.
        AvDataCache dataCache = dataCacheMap.get(url);
        if (null == dataCache) {
            long fileLength = rangeDataDownloader.fetchContentLength(url);
            if (fileLength < 0) {
                Logger.logError(TAG, "fileLength < 0");
                return -1;
            }
            dataCache = new AvDataCache.Builder()
                    .url(url)
                    .fileLength(fileLength)
                    .build();
            dataCacheMap.put(url, dataCache);
        }
        if (durationStrategy != null) {
            // A non-positive duration means the caller does not know it, so it is estimated from
            // PTS and truncated to whole seconds.
            if (durationSeconds <= 0) {
                double duration = estimateTsDuration(url, dataCache.fileLength);
                Logger.logDebug(TAG, "duration:" + duration + " totalSec:" + durationSeconds);
                durationSeconds = (int) duration;
            }
            int[] segment = {beginSecond, endSecond};
            // A null segment from the strategy aborts the crop with -1.
            segment = durationStrategy.adjustCropDuration(segment, durationSeconds);
            if (segment == null) {
                return -1;
            }
            beginSecond = segment[0];
            endSecond = segment[1];
            // 前后各扩展1秒
            beginSecond -= 1;
            endSecond += 1;
            beginSecond = beginSecond < 0 ? 0 : beginSecond;
            endSecond = endSecond > durationSeconds ? durationSeconds : endSecond;
        }
        // Assumes constant bitrate, e.g. 10,000,000 bytes over 100 s gives 100000 bytes/s, so
        // second 10 maps to byte 1,000,000 and second 20 to byte 2,000,000.
        double bytesPerSecond = (double) dataCache.fileLength / durationSeconds;
        long startByte = (long) (beginSecond * bytesPerSecond);
        long endByte = (long) (endSecond * bytesPerSecond);
        // 对齐到TS包边界
        long alignedStart = (startByte / TS_PACKET_SIZE) * TS_PACKET_SIZE;
        long alignedEnd = ((endByte + TS_PACKET_SIZE - 1) / TS_PACKET_SIZE) * TS_PACKET_SIZE - 1;
        // 限制范围
        alignedStart = Math.max(0, Math.min(alignedStart, dataCache.fileLength - 1));
        // Keeps the end at least one full packet past the start and within the file.
        alignedEnd = Math.max(alignedStart + TS_PACKET_SIZE - 1, Math.min(alignedEnd, dataCache.fileLength - 1));

        Logger.logDebug(TAG, "对齐到TS包边界后:startByteAligned:" + alignedStart
                + ",endByteAligned:" + alignedEnd);
        // The range length is inclusive of both ends, hence the +1.
        boolean success = downloadAvData(url, new VideoLib.AvDataRange(alignedStart, (alignedEnd - alignedStart + 1)), destPath, listener);
        if (!success || isCancelled) {
            Logger.logError(TAG, "downloadAvData == false or cancelled");
            // Cancellation returns 4100 and any other failure returns -1, while onFinish fires
            // only on success.
            return isCancelled ? 4100 : -1;
        }
        if (listener != null) {
            listener.onFinish(destPath);
        }
        return 0;
    }
}
