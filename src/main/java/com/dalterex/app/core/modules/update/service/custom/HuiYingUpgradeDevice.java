/*
 * Uploads a firmware file to a device in fixed-size blocks, sending each block as its own
 * multipart/form-data POST to /sd on port 80 over a fresh socket. After setDevIp and
 * setUploadListener, upload parses the starting byte count and the block size and computes the
 * block count. It then calls getChunck, which finds the block holding the current offset, reads it
 * and each later block with getBlock, and hands each one to uploadFirmware. uploadedCount,
 * blockLength, chuncks and bCancelUpload are shared by these steps, and bCancelUpload halts both
 * the block loop and the byte loop. The listener gets onStart, then running byte counts, then
 * onFinish or onUpError with code 4112.
 */
package com.dalterex.app.core.modules.update.service.custom;

import android.util.Log;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.error.CodedException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.Charset;

import listener.UploadListener;

public class HuiYingUpgradeDevice {
    private static final String TAG = "UpgradeDevice";

    private UploadListener mUploadListener;
    private String devIp;

    /**
     * 总分块数
     */
    private int chuncks = 0;
    /**
     * 每块长度
     */
    private int blockLength = 0;
    /**
     * 总共上传字节个数
     */
    private long uploadedCount = 0;
    /**
     * Set by stopUpload, by a 500 status line, by a checked exception while sending, and after the
     * block ending at the file length gets a reply; cleared at the start of each non-empty block
     * that uploadFirmware sends.
     */
    private boolean bCancelUpload = false;

    /**
     * 获取下一个文件块并上传
     * 流程:
     * 1. 根据已上传字节数获取当前块数(计算机数组索引从0开始) blockIndex
     * <p/>
     * 2. 计算当前读取block偏移 = uploadedCount - (blockLength * blockIndex)
     * <p/>
     * 3. 设置block偏移,读取block
     * <p/>
     * 4. 上传block
     * <p/>
     * 5. 计算总上传字节个数,uploadedCount += blockLength
     * <p/>
     * 6. 依次上传后续block,直到取消或全部上传
     *
     * @param chunkCurrectUpLoading 当前上传块数
     * @param src                   上传源文件
     * @return 下一个待上传的block块数
     */
    private synchronized int getChunck(int chunkCurrectUpLoading, File src) {
        // The loop picks the first block whose end lies past uploadedCount. With blockLength 1000,
        // chuncks 4 and uploadedCount 2500, i reaches 3, giving blockIndex 2 and reminder 500, so
        // 500 bytes are read from offset 2500 to finish that block.
        int blockIndex = chunkCurrectUpLoading;
        long reminder = 0;
        for (int i = 1; i <= chuncks; i++) {
            if (uploadedCount < blockLength * (i)) {
                blockIndex = i - 1;
                reminder = uploadedCount - blockIndex * blockLength;
                break;
            }
        }
        Logger.logDebug("12233", " 获取已经上传数块 块数 " + blockIndex);
        byte[] currentBlock = getBlock(blockIndex * blockLength + reminder, src, (int) (blockLength - reminder));
        Logger.logDebug("12233", " block " + currentBlock.length);

        // Passing uploadedCount as the starting count makes onUploadSize report bytes from the
        // start of the file, not from the start of this block.
        uploadFirmware(src, currentBlock, uploadedCount);

        // The first read ends at the block boundary, so the count advances to that boundary; for
        // the short last block it can exceed the file length.
        uploadedCount += blockLength - reminder;
        int index = blockIndex + 1;
        while (index < chuncks && !bCancelUpload) {
            currentBlock = getBlock((long) (blockLength * index), src, blockLength);
            uploadFirmware(src, currentBlock, uploadedCount);
            uploadedCount += blockLength;
            index++;
            // Stops after the short last block: a 2500-byte file in 1000-byte blocks sends the
            // block at 2000, the count becomes 3000, and 3000 is above 2500.
            if (uploadedCount > src.length()) {
                break;
            }
        }

        // The returned index is one past the last block attempted; upload treats a value that
        // reaches chuncks as success.
        return index;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public void setUploadListener(UploadListener mUploadListener) {
        this.mUploadListener = mUploadListener;
    }

    public void stopUpload() {
        bCancelUpload = true;
    }

    /**
     * 主要分包逻辑
     *
     * @param file      上传文件
     * @param chunkSize 单个文件块大小
     * @param chunkNo   已上传字节数
     */
    synchronized public void upload(File file, String chunkNo, String chunkSize) {
        Logger.logDebug("12233", "固件升级包上传");

        // These parses sit outside the try, so a non-numeric size or count throws
        // NumberFormatException to the caller with no listener call; a size of 0 instead fails
        // inside the try on the modulo and ends in onUpError.
        blockLength = Integer.parseInt(chunkSize);
        uploadedCount = Long.parseLong(chunkNo);
        try {
            // Ceiling division: 2500 bytes in 1000-byte blocks gives 3 blocks, while 2000 bytes
            // gives 2.
            if (0 == file.length() % (blockLength)) {
                chuncks = (int) (file.length() / (blockLength));
            } else {
                chuncks = (int) (file.length() / (blockLength) + 1);
            }
            Logger.logDebug("12233", "总块数 " + chuncks);

            if (null != mUploadListener) {
                mUploadListener.onStart(file.length());
            }

            // 循环获取上传包块信息
            int chunck = getChunck(0, file);

            Logger.logDebug("12233", "当前第几块 " + chunck);
            // Success needs the returned index to reach the block count; every other path,
            // including any caught exception, falls through to the 4112 error below.
            if (chunck >= chuncks) {
                Logger.logDebug("12233", "当前块数 >= 总块数 上传成功!");
                if (null != mUploadListener) {
                    mUploadListener.onFinish(file.getCanonicalPath(), "");
                }
                return;
            }else if (!bCancelUpload){
                Logger.logDebug("12233", "当前块数 < 总块数 上传失败!");
            }

        } catch (Exception e) {
            Logger.logDebug("12233", "异常 上传失败!" + e.getLocalizedMessage());
        }
        if (null != mUploadListener) {
            mUploadListener.onUpError(new CodedException("chunck < chuncks", 4112));
        }
    }

    /**
     * Sends one block as a complete HTTP request; sizeUploaded is the file offset of the block's
     * first byte and drives progress. A null or empty block, which getBlock returns at end of
     * file, is only logged and leaves the cancel flag unchanged.
     */
    public void uploadFirmware(File sourceFile, byte[] block, long sizeUploaded) {
        byte[] allDatas = block;
        if (null != allDatas && allDatas.length >= 1) {
            bCancelUpload = false;

            Socket socket = null;
            OutputStream oos = null;
            InputStream is = null;
            String responseStr = null;
            BufferedReader reader = null;
            try {
                socket = new Socket(devIp, 80);
                socket.setSoTimeout(5 * 1000);
                oos = socket.getOutputStream();
                // 仅用于计算 Content-Length
                StringBuilder sbuilder = new StringBuilder();
                // Content-Length is the block length plus the length of this text, so this text
                // must match, character for character, the part header and closing boundary
                // written below.
                sbuilder.append("--------------------------0f063f014f74bfea").append("\r\n");
                sbuilder.append("Content-Disposition: form-data; name=\"filename\";").append(" filename=\"").append(sourceFile.getName()).append("\"\r\n");
                sbuilder.append("Content-Type: application/octet-stream").append("\r\n\r\n");
                sbuilder.append("\r\n--------------------------0f063f014f74bfea").append("--\r\n");
                Log.d(TAG, "uploadFirmwares sbuilderLength: >>>3> " + sbuilder.length());

                StringBuilder head = new StringBuilder("POST /sd HTTP/1.1\r\n");
                head.append("Host: ").append(devIp).append("\r\n");
                head.append("User-Agent: curl/7.50.3").append("\r\n");
                head.append("Accept: */*\r\n");
                head.append("Content-Length: ").append(allDatas.length + sbuilder.length()).append("\r\n");
                head.append("Expect: 100-continue\r\n");
                // The boundary here has two fewer leading dashes than the delimiter lines in the
                // body, because multipart delimiters are "--" followed by the boundary.
                head.append("Content-Type: multipart/form-data; boundary=------------------------0f063f014f74bfea").append("\r\n\r\n");
                Logger.logDebug("12233", "head.length " + head.length() + "  head:" + head);
                oos.write(head.toString().getBytes(Charset.defaultCharset()));

                head = new StringBuilder("--------------------------0f063f014f74bfea").append("\r\n");
                head.append("Content-Disposition: form-data; name=\"filename\";").append(" filename=\"").append(sourceFile.getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream").append("\r\n\r\n");
                Logger.logDebug("12233", " sbuilder.length " + head.length() + "  sbuilder:" + head);
                oos.write(head.toString().getBytes(Charset.defaultCharset()));

                StringBuilder sEndBuilder = new StringBuilder();
                sEndBuilder.append("\r\n--------------------------0f063f014f74bfea").append("--\r\n");
                Logger.logDebug("12233", " sEndBuilder.length " + sEndBuilder.length() + "  sEndBuilder:" + sEndBuilder);

                is = new ByteArrayInputStream(allDatas);

                byte[] buffer;
                // A block shorter than 1024 bytes, such as a 300-byte last block, gets a buffer of
                // exactly its size.
                if (allDatas.length >= 1024) {
                    buffer = new byte[1024];
                } else {
                    buffer = new byte[allDatas.length];
                    Logger.logDebug(TAG, "12233 最后一包的大小 " + allDatas.length);
                }
                int len = 0;
                // The flag is checked before every read, so stopUpload can end the block partway
                // through; each write is followed by onUploadSize with the running file offset.
                while (!bCancelUpload && (len = is.read(buffer)) != -1) {
                    oos.write(buffer, 0, len);
                    sizeUploaded += len;
                    if (null != mUploadListener) {
                        mUploadListener.onUploadSize(sizeUploaded);
                    }
                }
                if (bCancelUpload) {
                    return;
                }

                oos.write((sEndBuilder.toString().getBytes(Charset.defaultCharset())));

                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                StringBuilder sbResponse = new StringBuilder();
                String tem = null;
                // Reads until the device closes the connection; if it keeps the connection open,
                // the 5-second read timeout throws, and that is handled as a failure below.
                while ((tem = reader.readLine()) != null) {
                    sbResponse.append(tem).append('\n');
                }
                responseStr = sbResponse.toString();
                Logger.logDebug(TAG, "response:" + responseStr);

                // 设备返回 500 错误时终止上传
                for (String line : responseStr.split("\n")) {
                    // Matches a status line such as "HTTP/1.1 500 Internal Server Error", with the
                    // "http" prefix compared case-insensitively; the flag then stops getChunck
                    // from sending more blocks.
                    if (line.regionMatches(true, 0, "http", 0, 4) && line.contains(" 500")) {
                        bCancelUpload = true;
                    }
                }

            } catch (RuntimeException e) {
                // Unchecked exceptions leave this method and getChunck and reach the catch in
                // upload, which reports the 4112 error.
                throw e;
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
                bCancelUpload = true;
            } finally {
                IoUtils.closeQuietly(oos, is, reader, socket);
                // Runs on every exit: once the last byte of the file has gone out and a reply was
                // read, the flag is set so no further block is sent.
                if (responseStr != null && sizeUploaded == sourceFile.length()) {
                    bCancelUpload = true;
                }

            }
        } else {
            Logger.logError("12233", " block == null || block.length < 1 ");
        }
    }

    /**
     * @param start      block offset
     * @param sourceFile 上传源文件
     * @param blockSize  block大小
     * @return 读取到的数据, 已到文件末尾或读取出错时返回 null
     */
    synchronized private byte[] getBlock(Long start, File sourceFile, int blockSize) {
        // Opens the file anew on each call and reads up to blockSize bytes from start. A short
        // read is copied into an array of exact length, so a 1000-byte request at offset 2000 of a
        // 2500-byte file yields 500 bytes, and a start at or past the end yields null.
        byte[] block = new byte[blockSize];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(sourceFile, "r");
            raf.seek(start);
            int len = raf.read(block);
            if (len == -1) {
                return null;
            } else if (len == blockSize) {
                return block;
            } else {
                byte[] trueBuff = new byte[len];
                System.arraycopy(block, 0, trueBuff, 0, len);
                return trueBuff;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
