/*
 * Static helpers for the Nello classes: hex formatting used in logs and for the device version,
 * thumbnail download over HTTP, and a check for real-device mode.
 */
package nello;

import app.config.OemUtils;
import app.download3.HttpDownloader;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class NelloUtils {
	
	/**
	 * Gives two uppercase hex digits per byte for `length` bytes from `start`; for example, 0A FF
	 * gives "0AFF". An index past the array end throws.
	 */
	public static String bytesToHexRange(byte[] bytes,int start,int length) {
		String hex = "";
		String temp = "";
		for (int index = start; index < length+start; index++) {
			temp = Integer.toHexString((bytes[index]) & 0xFF);
			if (temp.length() == 1) {
				temp = "0" + temp;
			}
			temp = temp.toUpperCase(Locale.ENGLISH);
			hex += temp;
		}
	
		return hex;
	}
	
	/**
	 * Covers the whole array in lowercase; a negative byte has 256 added, so -1 becomes "ff", and
	 * values below 16 get a leading zero.
	 */
	public static String bytesToHex(byte[] bytes) { 		
        StringBuffer md5str = new StringBuffer(); 
        //把数组每一字节换成16进制连成字符串 
        int digital;
        for (int i = 0; i < bytes.length; i++) { 
            digital = bytes[i]; 
            if (digital < 0) { 
            	digital += 256; 
            } 
            if (digital < 16) { 
            	md5str.append("0");
            } 
            md5str.append(Integer.toHexString(digital)); 
        } 
        return md5str.toString();
    }

	public static boolean downloadThumbnail(final Device device, final RemoteFile iMedia) {
		boolean result = false;
        // The URL is the device IP followed by the file's remote thumbnail path.
        String thurl="http://"+device.ipAddrStr+iMedia.thumbnailRemotePath;
        HttpDownloader downloader=new HttpDownloader();
        try {
        	File localFile=new File(iMedia.getThumbnailLocalPath());
        	downloader.downloadBuffered(thurl, localFile,null, false);
			// A file of 1000 bytes or less is deleted and the method returns false; an IOException
			// is logged and also gives false.
			if (localFile.exists() && localFile.length()>1*1000L) {
				return true;
			}
			if(localFile.exists()) localFile.delete();
		} catch (IOException e) {
			Logger.logErrorException("NelloUtils",e);
		} 
        return result;
	}
	
    /**
     * 检查是否为NelloreFor真实设备模式
     */
    public static boolean isRealDeviceMode(Device device) {
        // True only when the device API type is 4 and the app runs in the `onreal2` mode.
        boolean nellore2RealDeviceMode=device.devApiType==4 && OemUtils.isAppMode(AppMode.onreal2);
        return nellore2RealDeviceMode;
    }
}
