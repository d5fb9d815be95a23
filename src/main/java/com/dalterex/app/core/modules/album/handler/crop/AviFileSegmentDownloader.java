/*
 * Downloads AVI video over HTTP in one of two ways: streaming the whole file to disk, or cutting
 * out a time segment. For a segment, it fetches and caches the first 1 MiB per URL, walks the RIFF
 * chunks to find the movi LIST, and fetches everything after movi to find the idx1 index. It then
 * gives the header and idx1 to VideoLib, which returns the byte range for the requested seconds;
 * only that range is downloaded, with retries, and VideoLib assembles it into a playable .avi.
 * Both public methods reset the shared isCancelled flag on entry and poll it, and the listener's
 * isInterrupt, inside the copy loops. In the segment path, VideoLib.aviGetDataRange comes first,
 * aviMakeFile comes second, and aviDestroy follows on the failure and completion branches.
 */
package com.dalterex.app.core.modules.album.handler.crop;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import download.DownloadListener;

import app.error.CodedException;

import app.download3.HttpRangeDataDownloader;
import app.download3.HttpTask;

import app.util3.StoragePaths;

/**
 * Uses isCancelled, listener, dataCacheMap, durationStrategy, createConnection and closeConn,
 * which are not declared in this class and are inherited.
 */
public class AviFileSegmentDownloader extends AbsFileSegmentDownloader {

    private static final String TAG = "AviFileSegmentDownloader";
    
    /**
     * Performs the two byte-range fetches in download: the header prefix at offset 0 and the tail
     * that follows the movi LIST.
     */
    private final HttpRangeDataDownloader rangeDataDownloader = new HttpRangeDataDownloader();

    /**
     * 1 MiB (1048576 bytes) is fetched from offset 0; the movi LIST header and every chunk before
     * it must fit in this prefix, or findMoviListPosition returns -1.
     */
    private static final int HEADER_BUFFER_SIZE = 1024 * 1024;

    /**
     * 100 KiB (102400 bytes) is the read chunk size for both streaming loops.
     */
    private static final int INITIAL_BUFFER_SIZE = 100 * 1024;


    /**
     * Takes the total size from the RIFF header rather than from the HTTP response, and copies
     * exactly that many bytes. It returns nothing, so the outcome reaches callers only through the
     * listener; exceptions are logged and passed to onDownError.
     */
    public void downloadRealDataVideo(String url, File outFile) {
        // Clears any earlier cancel so it does not abort this new run.
        this.isCancelled = false;

        byte[] buffer = new byte[INITIAL_BUFFER_SIZE];
        HttpTask conn = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            conn = createConnection(url);
            in = conn.connection.getInputStream();
            out = new FileOutputStream(outFile);
            int bytesRead;
            // A single read may return less than the buffer, but at least 12 bytes are needed for
            // the RIFF id, the size field and the AVI tag. This early return calls no listener
            // method.
            if ((bytesRead = in.read(buffer)) < 12) {
                Logger.logError(TAG, "file short < 12");
                return;
            }
            
            if (!isRiffAvi(buffer)) {
                Logger.logError(TAG, "invalidate avi, no RIFF");
                return;
            }

            // The RIFF size field at offset 4 counts the bytes after the 8-byte id and size, so
            // adding 8 gives the file length; for example, a field of 1000 gives 1008.
            long length = ParseUtils.readUInt32(buffer, 4) + 8;
            // Rejects a zero length and anything above the fixed upper bound before onStart is
            // called.
            if (length <= 0 || length > 1.073741824E11) {
                Logger.logError(TAG, "The size of the parsed file is abnormal: " + length + " bytes");
                return;
            }
            
            Logger.logVerbose(TAG, url +"::content Length:" + length);

            if (listener != null) {
                listener.onStart(length);
            }

            // 4100: cancelled or interrupted
            int downloadState = 0;
            // blockStart counts the bytes of the file received so far, starting with what the
            // first read returned.
            long blockStart = bytesRead;
            // When the first read already covers the whole declared length, the else branch writes
            // only length bytes and ignores any extra bytes that were read.
            if (length > blockStart) {
                out.write(buffer, 0, bytesRead);
                int percent;
                int lastUpdatedPercent = -1;
                while (blockStart < length) {
                    if (isCancelled) {
                        downloadState = 4100;
                        break;
                    }
                    // Each read asks for no more than the remaining bytes, so the loop stops at
                    // the RIFF-declared end. For example, with length 250000 and blockStart
                    // 204800, it asks for 45200.
                    if ((bytesRead = in.read(
                            buffer, 0, (int) Math.min(INITIAL_BUFFER_SIZE, length - blockStart))) < 0) {
                        // The stream ended before the declared length, so the file is truncated;
                        // the catch reports this through onDownError.
                        throw new EOFException("stream ended at " + blockStart + " of " + length);
                    }
                    out.write(buffer, 0, bytesRead);
                    blockStart += bytesRead;
                    if (listener != null) {
                        if (listener.isInterrupt()) {
                            downloadState = 4100;
                            break;
                        }
                        // Integer percent, so onDownloadSize fires only when the whole percent
                        // changes; for example, 204800 of 1000000 gives 20. That limits progress
                        // callbacks to about 101.
                        percent = (int) (blockStart * 100 / length);
                        if (percent != lastUpdatedPercent) {
                            listener.onDownloadSize(blockStart);
                            lastUpdatedPercent = percent;
                        }
                    }
                }
            } else {
                out.write(buffer, 0, (int) length);
            }
            
            // Runs after both completion and cancellation; state 4100 selects onStopped, and
            // otherwise onFinish gets the canonical path.
            if (listener != null) {
                if (downloadState == 4100) {
                    Logger.logWarn(TAG, "stop download: " + outFile.getCanonicalPath());
                    listener.onStopped(url, outFile.getCanonicalPath());
                } else {
                    Logger.logVerbose(TAG, "finish download: " + outFile.getCanonicalPath());
                    listener.onFinish(outFile.getCanonicalPath());
                }
            }
            
        } catch (Exception e) {
            if (listener != null) {
                listener.onDownError(new CodedException(e), outFile.getAbsolutePath());
            }
            Logger.logErrorException(TAG, e);
        } finally {
            // Runs on every exit, including the early returns, and closes the connection and both
            // streams.
            closeConn(conn);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Returns 0 on success, 4100 on cancellation and -1 on any failure. Times are in seconds; a
     * totalDurationSec of zero or less means unknown and is estimated from the avih header.
     */
    @Override
    public int download(String url, String dstPath, int startTimeSec, int endTimeSec, int totalDurationSec) {
        // Resets the shared flag so an earlier cancel does not stop this call.
        isCancelled = false;

        try {
            // 0. 查找已缓存的头部数据
            AvDataCache dataCache = dataCacheMap.get(url);
            // Only the first call for a URL fetches the header; later calls reuse the cached
            // bytes. Nothing is cached when the fetch returns null.
            if (dataCache == null) {
                // 1. 下载文件的前 1MB 数据，包含 RIFF, hdrl, movi 头部
                byte[] initialBuffer = rangeDataDownloader.downloadRange(url, true, 0, HEADER_BUFFER_SIZE);
                if (initialBuffer != null) {
                    dataCache = new AvDataCache.Builder().url(url).keyData(initialBuffer).build();
                    dataCacheMap.put(url, dataCache);
                }
            }
            
            // The cancel flag is checked again here because the header fetch may have taken a
            // while; 12 bytes is the minimum isRiffAvi needs.
            if (dataCache == null || dataCache.keyData.length < 12 || isCancelled) {
                Logger.logError(TAG, "Failed to download header data or cancelled");
                // 4100: cancelled
                return isCancelled ? 4100 : -1;
            }

            // 2. 验证 AVI 格式 (RIFF和AVI标识)
            if (!isRiffAvi(dataCache.keyData)) {
                Logger.logError(TAG, "invalidate avi, no RIFF");
                return -1;
            }

            // check duration
            if (durationStrategy != null) {
                // estimateAviDuration returns -1 on failure, and the truncated value is then
                // passed on to the strategy as is.
                if (totalDurationSec <= 0) {
                    double totalDurationSecD = estimateAviDuration(dataCache.keyData);
                    Logger.logDebug(TAG, "duration:" + totalDurationSecD + " totalSec:" + totalDurationSec);
                    totalDurationSec = (int)totalDurationSecD;
                }

                // A null result means the strategy rejects the request.
                int[] durationPair = durationStrategy.adjustCropDuration(new int[]{startTimeSec, endTimeSec}, totalDurationSec);
                if (durationPair == null) {
                    return -1;
                }

                // Pads one second on each side, clamped to 0 and to the total. For example, {10,
                // 20} with a total of 60 becomes start 9 and end 21, and {0, 60} stays 0 and 60.
                startTimeSec = durationPair[0] - 1;
                endTimeSec = Math.min(durationPair[1] + 1, totalDurationSec);
                startTimeSec = startTimeSec < 0? 0 : startTimeSec;
            }

            // 3. 从 RIFF 头部获取文件总大小
            long fileSize = ParseUtils.readUInt32(dataCache.keyData, 4) + 8; // size 字段 + 8 字节 RIFF/size 头
            dataCache.fileLength = fileSize;
            if (fileSize <= 0 || fileSize > 1.073741824E11) {
                Logger.logError(TAG, "The size of the parsed file is abnormal: " + fileSize + " bytes");
                return -1;
            }
            Logger.logDebug(TAG, "File size from RIFF header: " + fileSize);
            
            // 4. 搜索 movi LIST 位置
            long moviListPos = findMoviListPosition(dataCache.keyData);
            if (moviListPos == -1) {
                Logger.logError(TAG, "Cannot find movi LIST in header");
                return -1;
            }
            
            // 5. 获取 movi LIST 的大小，计算 movi 末尾位置
            long moviDataStart = moviListPos + 8; // 跳过LIST标识和大小字段
            // Guarantees that the 4-byte size field at moviListPos + 4 lies inside the buffer
            // before it is read.
            if (moviDataStart > dataCache.keyData.length) {
                Logger.logError(TAG, "Header data too small to contain movi size");
                return -1;
            }
            
            // 读取 movi LIST 的大小
            long moviListSize = ParseUtils.readUInt32(dataCache.keyData, (int)(moviListPos + 4));
            // The LIST size counts the bytes after its 8-byte id and size, so the end is pos + 8 +
            // size. For example, pos 2048 and size 5000000 give an end of 5002056.
            long moviListEnd = moviDataStart + moviListSize;
            
            Logger.logDebug(TAG, "Found movi LIST at position: " + moviListPos + ", size: " + moviListSize + ", end: " + moviListEnd);
            
            // Everything before the movi LIST (the RIFF header, hdrl and any other leading chunks)
            // forms the header handed to VideoLib.
            byte[] headData = new byte[(int)moviListPos];
            System.arraycopy(dataCache.keyData, 0, headData, 0, headData.length);
            
            // 6. 下载从 movi 末尾到文件末尾的数据
            long remainingSize = fileSize - moviListEnd;
            if (remainingSize <= 0 || remainingSize > Integer.MAX_VALUE) {
                Logger.logError(TAG, "Invalid remaining size for idx1 search: " + remainingSize);
                return -1;
            }
            
            Logger.logDebug(TAG, "Downloading data from movi end to file end: " + remainingSize + " bytes");
            // Offsets inside searchData are relative to moviListEnd, which is why the idx1 log
            // line adds moviListEnd back.
            byte[] searchData = rangeDataDownloader.downloadRange(url, true, moviListEnd, (int)remainingSize);
            if (searchData == null || searchData.length == 0) {
                Logger.logError(TAG, "Failed to download data from movi end to file end");
                return -1;
            }
            
            // 7. 在下载的数据中搜索 idx1 标识 (0x69647831)
            long idx1Position = findIdx1Position(searchData);
            if (idx1Position == -1) {
                Logger.logError(TAG, "Cannot find idx1 after movi LIST");
                return -1;
            }
            
            // 8. 读取 idx1 块的大小，确保完整读取
            if ((idx1Position + 8) > searchData.length) {
                Logger.logError(TAG, "Search data too small to contain idx1 header");
                return -1;
            }

            // 读取 idx1 块的大小 (4 bytes, little-endian at idx1Position + 4)
            long idx1Size = ParseUtils.readUInt32(searchData, (int)(idx1Position + 4)) + 8; // size 字段 + 8 字节 idx1/size 头
            
            // 确保完整的 idx1 块都已经下载
            if (idx1Position + idx1Size > searchData.length) {
                Logger.logError(TAG, "idx1 data extends beyond search data bounds");
                return -1;
            }
            
            Logger.logDebug(TAG, "Found idx1 at position: " + (moviListEnd + idx1Position) + ", size: " + idx1Size);
            
            // 9. 从 searchData 中提取 idx1 块数据
            byte[] idx1Data = new byte[(int)idx1Size];
            System.arraycopy(searchData, (int)idx1Position, idx1Data, 0, (int)idx1Size);

            // 10. 调用 VideoLib 获取 AVI 文件中指定时间范围的数据范围信息
            VideoLib.AvDataRange avData = VideoLib.getInstance().aviGetDataRange(headData, idx1Data, startTimeSec * 1000, endTimeSec * 1000);
            if (avData == null) {
                Logger.logError(TAG, "Failed to get AVI data range from VideoLib");
                VideoLib.getInstance().aviDestroy();
                return -1;
            }
            
            Logger.logDebug(TAG, avData.toString());
            
            // Clamps the range so it does not run past the RIFF file size; for example, allStart
            // 900, allSize 300 and fileSize 1000 give allSize 100.
            if (avData.allStart + avData.allSize > fileSize) {
                avData.allSize = fileSize - avData.allStart;
            }
           
            // 创建临时文件路径(.TMP格式)
            String tempAviDataPath = StoragePaths.createTempVideoPathWithSuffix(".TMP");
            
            // 11. 根据获取的 avData 数据范围下载对应的 AVI 数据块
            boolean dataDownloadSuccess = downloadAvData(url, avData, tempAviDataPath, listener);
            // isCancelled is checked too, because downloadAvData also returns false on a plain
            // error; that check chooses between 4100 and -1.
            if (!dataDownloadSuccess || isCancelled) {
                Logger.logError(TAG, "downloadAvData == false or cancelled");
                VideoLib.getInstance().aviDestroy();
                FileUtils2.deleteFileByPath(tempAviDataPath);
                return isCancelled ? 4100 : -1;
            }
            
            // 转换为avi
            String aviPath = StoragePaths.createTempVideoPathWithSuffix(".avi");
            // Builds the playable AVI at aviPath from the raw range file; aviDestroy follows at
            // once, whatever the result.
            boolean makeFileSuccess = VideoLib.getInstance().aviMakeFile(tempAviDataPath, aviPath);
            VideoLib.getInstance().aviDestroy();
            Logger.logDebug(TAG, "VideoLib.aviMakeFile makeFileSuccess:" + makeFileSuccess);
            FileUtils2.deleteFileByPath(tempAviDataPath);

            if (makeFileSuccess) {
                // Rename to destPath
                FileUtils2.renameFile(aviPath, dstPath);
                // File has been successfully written
                if (listener != null) {
                    listener.onFinish(dstPath);
                }
                return 0;
            } else {
                FileUtils2.deleteFileByPath(aviPath);
                return -1;
            }
            
        } catch (Exception e) {
            // Any exception in the steps above ends the call here: it is logged, reported with
            // dstPath and returned as -1.
            Logger.logErrorThrowable(TAG, "Error during AVI segment download", e);
            if (listener != null) {
                listener.onDownError(new CodedException(e), dstPath);
            }
            return -1;
        }
    }

    
    /**
     * Reads four bytes little-endian as an unsigned value, returning 0 when fewer than four
     * remain. For example, bytes 0x4C 0x49 0x53 0x54 give 0x5453494C = 1414744396, the 'LIST' id.
     * The top byte is shifted as a long, so a value of 0x80 or more does not turn negative.
     */
    private long getFourCC(byte[] data, int offset) {
        if (offset + 4 > data.length) return 0;
        return (long)((data[offset] & 0xFF)) |
               (long)((data[offset + 1] & 0xFF) << 8) |
               (long)((data[offset + 2] & 0xFF) << 16) |
               ((long)(data[offset + 3] & 0xFF) << 24);
    }


    /**
     * Checks bytes 0 to 3 and 8 to 10 only; the byte at index 11 is not examined.
     */
    private boolean isRiffAvi(byte[] header) {
        return header.length >= 12 && header[0] == 0x52 && header[1] == 0x49 && header[2] == 0x46 && header[3] == 0x46 && // 'RIFF'
               header[8] == 0x41 && header[9] == 0x56 && header[10] == 0x49; // 'AVI'
    }



    /**
     * Finds the hdrl LIST, then the avih chunk inside it, and derives seconds from the frame count
     * and frame time; every failure returns -1.
     */
    private double estimateAviDuration(byte[] header) {
        try {
            // 'LIST' 块, 类型 'hdrl'
            long hdrlStart = findChunk(header, 12, header.length, 1414744396L, 1819436136L);
            if (hdrlStart == -1) {
                Logger.logError(TAG, "Cannot find hdrl LIST in header");
                return -1;
            }

            long hdrlSize = 8 + ParseUtils.readUInt32(header, (int)(hdrlStart + 4));
            // Clamps the hdrl end to the downloaded bytes, so a large declared size cannot push
            // the search past the buffer.
            long hdrlEnd = Math.min(hdrlStart + hdrlSize, header.length);

            // 'avih' 块
            long avihPos = findChunk(header, hdrlStart + 12, hdrlEnd, 1751742049L, -1);
            if (avihPos == -1) {
                Logger.logError(TAG, "Cannot find avih chunk in hdrl LIST");
                return -1;
            }

            return parseAviDuration(header, (int)avihPos);
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "Error estimating AVI duration", e);
            return -1;
        }
    }

    /**
     * Walks sibling chunk headers from startPos and returns the first whose id matches, and whose
     * list type also matches unless listType is -1; otherwise it returns -1. It skips over each
     * chunk whole and never descends into a LIST, which is why the avih search starts inside hdrl.
     */
    private long findChunk(byte[] data, long startPos, long endPos, long chunkId, long listType) {
        long pos = startPos;
        while (pos < endPos - 8) {
            if (pos + 8 > data.length) break;

            long currentChunkId = getFourCC(data, (int)pos);
            if (currentChunkId == chunkId) {
                if (listType != -1) {
                    // If the list type cannot be read, the search ends with -1 instead of moving
                    // on.
                    if (pos + 12 > data.length) return -1;
                    long currentListType = getFourCC(data, (int)(pos + 8));
                    if (currentListType == listType) return pos;
                } else {
                    return pos;
                }
            }

            long chunkSize = ParseUtils.readUInt32(data, (int)(pos + 4));
            // RIFF 规范：每个 chunk 必须从偶数字节位置开始，如果当前 chunk 大小是奇数，需要跳过一个额外的填充字节。
            long nextPos = pos + 8 + ((chunkSize + 1) & ~1); // Ensure even position
            pos = nextPos;
        }
        return -1;
    }

    /**
     * The same sibling walk as findChunk, fixed to a LIST of type 'movi' over the whole buffer;
     * hdrl and other LISTs are skipped whole.
     */
    private long findMoviListPosition(byte[] data) {
        long pos = 12; // 跳过RIFF头部（12字节）
        long endPos = data.length;

        while (pos < endPos - 8) {
            if (pos + 8 > data.length) break;

            long currentChunkId = getFourCC(data, (int)pos);
            // 'LIST' 块
            if (currentChunkId == 1414744396L) {
                if (pos + 12 > data.length) return -1;
                long listType = getFourCC(data, (int)(pos + 8));
                // 类型 'movi'
                if (listType == 1769369453L) {
                    return pos; // 返回 movi LIST 的位置
                }
            }

            long chunkSize = ParseUtils.readUInt32(data, (int)(pos + 4));
            // RIFF 规范：每个 chunk 必须从偶数字节位置开始，如果当前 chunk 大小是奇数，需要跳过一个额外的填充字节。
            long nextPos = pos + 8 + ((chunkSize + 1) & ~1); // Ensure even position
            pos = nextPos;
        }
        return -1;
    }

    /**
     * 在下载的数据中搜索 idx1 标识 (0x69647831)
     */
    private long findIdx1Position(byte[] data) {
        // Starts at 0 because searchData begins right after the movi LIST, on a chunk boundary; a
        // size field pointing past the buffer ends the walk with -1.
        long pos = 0;
        long endPos = data.length;

        while (pos < endPos - 8) {
            if (pos + 8 > data.length) break;

            long currentChunkId = getFourCC(data, (int)pos);
            if (currentChunkId == 829973609L) {
                return pos; // 找到了 idx1，返回其相对位置
            }

            long chunkSize = ParseUtils.readUInt32(data, (int)(pos + 4));
            // RIFF 规范：每个 chunk 必须从偶数字节位置开始，如果当前 chunk 大小是奇数，需要跳过一个额外的填充字节。
            long nextPos = pos + 8 + ((chunkSize + 1) & ~1); // Ensure even position
            pos = nextPos;
        }
        return -1;
    }

    /**
     * Needs 36 bytes from avihPos: the 8-byte header plus the fields read. It multiplies
     * microseconds per frame (at +8) by the total frames (at +0x18) as a long, then divides by
     * 1e6; for example, 40000 × 7500 gives 300.0 seconds.
     */
    private double parseAviDuration(byte[] data, int avihPos) {
        try {
            int chunkStart = avihPos + 8;  // Skip 'avih' and chunk size
            int chunkSizePos = avihPos + 4;
            int chunkEnd = avihPos + 36;

            if (chunkEnd > data.length) {
                Logger.logError(TAG, "Not enough data to parse avih chunk");
                return -1;
            }

            long chunkSize = ParseUtils.readUInt32(data, chunkSizePos);
            // Rejects a declared avih payload smaller than 28 bytes before any field is read.
            if (chunkSize < 28) {
                Logger.logError(TAG, "avih chunk size too small: " + chunkSize);
                return -1;
            }
            
            long microSecPerFrame = ParseUtils.readUInt32(data, chunkStart);
            long totalFrames = ParseUtils.readUInt32(data, avihPos + 0x18);
            
            Logger.logDebug(TAG, "AVI Header - microSecPerFrame: " + microSecPerFrame + ", totalFrames: " + totalFrames);
            
            if (microSecPerFrame > 0 && totalFrames > 0) {
                return (microSecPerFrame * totalFrames) / 1e6;
            } else {
                Logger.logError(TAG, "Invalid AVI duration parameters");
                return -1;
            }
        } catch (Exception e) {
            Logger.logErrorThrowable(TAG, "Error parsing avih duration", e);
            return -1;
        }
    }

    /**
     * 下载AV数据范围
     */
    private boolean downloadAvData(String url, VideoLib.AvDataRange avDataRange, String dstpath, DownloadListener listener) {
        try {
            final byte[] bytes = new byte[INITIAL_BUFFER_SIZE];
            // 4100: cancelled or interrupted
            int downloadState = 0;
            int downloadTryCount = 0;
            // offset counts bytes already written across all attempts, so a retry resumes instead
            // of starting over.
            long offset = 0;
            long contentLength = avDataRange.allSize;
            int lastUpdatedPercent = -1;
            while (true) {
                InputStream is = null;
                OutputStream os = null;
                HttpTask conn = null;
                try {
                    // Each attempt requests from allStart + offset, so after a failure the request
                    // picks up at the first missing byte.
                    conn = createConnection(url, (avDataRange.allStart + offset), contentLength);

                    is = conn.connection.getInputStream();

                    // The first attempt truncates the file, and later attempts append to it.
                    os = new FileOutputStream(dstpath, offset > 0);
                    // onStart is sent only on the first attempt; retries report the current offset
                    // instead.
                    if (listener != null && offset == 0) {
                        listener.onStart(avDataRange.allSize);
                    } else if (listener != null) {
                        listener.onDownloadSize(offset);
                    }

                    int read;
                    int percent;
                    while (offset < contentLength && downloadState != 4100) {
                        if (this.isCancelled) {
                            downloadState = 4100;
                            break;
                        }
                        read = is.read(bytes);
                        if (read < 0) {
                            throw new EOFException("stream ended at " + offset + " of " + contentLength);
                        }
                        // Trims the last read so the file never exceeds contentLength; for
                        // example, offset 204800, contentLength 250000 and a read of 102400 write
                        // 45200.
                        if (read + offset >= contentLength) {
                            read = (int) (contentLength - offset);
                        }
                        
                        os.write(bytes, 0, read);
                        offset += read;
                        
                        if (listener != null) {
                            if (listener.isInterrupt()) {
                                downloadState = 4100;
                                break;
                            }
                            percent = (int) (offset * 100 / contentLength);
                            if (percent != lastUpdatedPercent) {
                                listener.onDownloadSize(offset);
                                lastUpdatedPercent = percent;
                            }
                        }
                    }

                    // On cancel, onStopped is sent, and the check after the finally block returns
                    // false.
                    if (downloadState == 4100) {
                        Logger.logWarn(TAG, "stop download: " + dstpath);
                        if (listener != null) {
                            listener.onStopped(url, dstpath);
                        }
                    } else {
                        Logger.logVerbose(TAG, "finish download: " + dstpath);
                        return true;
                    }

                } catch (Exception e) {
                    // Three attempts in total, sleeping 1 s after the first failure and 2 s after
                    // the second; the third exception is rethrown to the outer catch.
                    ++downloadTryCount;
                    if (downloadTryCount < 3) {
                        Logger.logWarn(TAG, "Download failed, retrying... (" + downloadTryCount + "/3)");
                        Thread.sleep(downloadTryCount * 1000L);
                    } else {
                        throw e;
                    }
                } finally {
                    // Closes the connection and streams of each attempt before any retry opens new
                    // ones.
                    closeConn(conn);
                    IoUtils.closeQuietly(is);
                    IoUtils.closeQuietly(os);
                }

                if (downloadState == 4100) {
                    return false;
                }
            }
            
        } catch(Exception e) {
            // Reached after the third failure or if the retry sleep is interrupted; the error is
            // reported and the method returns false.
            if (listener != null) {
                listener.onDownError(new CodedException(e), dstpath);
            }
            
            Logger.logErrorException(TAG, e);
        }

        return false;
    }

}
