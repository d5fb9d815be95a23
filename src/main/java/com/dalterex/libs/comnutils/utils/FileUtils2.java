/*
 * Static helpers for Android apps that classify files by extension, rewrite file names, copy,
 * move, delete, zip and untar files, read and write text, and keep the media store in step with
 * the disk. Extension checks all end in getLowerCaseExtension or getFileExtension, which both
 * lower-case the text after the last dot, and then look it up in the lower-case sets built at
 * class load. The class holds no mutable state apart from those static tables. Many later public
 * methods are aliases that forward to an earlier helper. The Android 11+ delete requests hand
 * their result to the calling Activity's onActivityResult.
 */
package com.dalterex.libs.comnutils.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/**
 * 文件工具类
 * 
 */
public abstract class FileUtils2 {

	public final static String ZIP_SUFFIX = ".zip"; // zip压缩包后缀

	/**
	 * Entries are lower case and have no dot because the lookups compare them with the output of
	 * getLowerCaseExtension.
	 */
	public final static String[] VIDEO_EXTENSIONS = { "mp4", "mov", "avi", "flv", "ts" };
	public final static String[] AUDIO_EXTENSIONS = { "mp3", "wav", "aac" };
	public final static String[] IMAGE_EXTENSIONS = { "jpg", "jpeg" , "png" };
	public final static String[] NORMAL_FILE_EXTENSIONS = { "doc", "docx" , "xls" ,"xlsx","pdf",
			"pps", "ppt", "pptx","wps","txt","tgz","tar","zip","gtar","gz","apk","log"};

	/**
	 * Built once from the arrays above, so a change to an array also changes the matching check;
	 * raw HashSet, holding Strings only.
	 */
	public final static HashSet videoExtensionSet = new HashSet(Arrays.asList(VIDEO_EXTENSIONS));
	public final static HashSet audioExtensionSet = new HashSet(Arrays.asList(AUDIO_EXTENSIONS));
	public final static HashSet imageExtensionSet = new HashSet(Arrays.asList(IMAGE_EXTENSIONS));
	public final static HashSet normalFileExtensionSet = new HashSet(Arrays.asList(NORMAL_FILE_EXTENSIONS));


	/**
	 * Keys are upper-case extensions without the dot, so a caller must upper-case the extension
	 * before looking it up, e.g. "mkv" becomes "MKV".
	 */
	public static final HashMap<String, String> mimeTypeMap = new HashMap<String, String>();

	/**
	 * 524288 bytes; used by the zip helpers both as the read buffer and as the size of the
	 * BufferedInputStream and BufferedOutputStream buffers.
	 */
	public static final int BUFF_SIZE = 512 * 1024; // 缓冲区512KB

	static {
		mimeTypeMap.put("M1V", "video/mpeg");
		mimeTypeMap.put("MP2", "video/mpeg");
		mimeTypeMap.put("MPE", "video/mpeg");
		mimeTypeMap.put("MPG", "video/mpeg");
		mimeTypeMap.put("MPEG", "video/mpeg");
		mimeTypeMap.put("MP4", "video/mp4");
		mimeTypeMap.put("M4V", "video/mp4");
		mimeTypeMap.put("3GP", "video/3gpp");
		mimeTypeMap.put("3GPP", "video/3gpp");
		mimeTypeMap.put("3G2", "video/3gpp2");
		mimeTypeMap.put("3GPP2", "video/3gpp2");
		mimeTypeMap.put("MKV", "video/x-matroska");
		mimeTypeMap.put("WEBM", "video/x-matroska");
		mimeTypeMap.put("MTS", "video/mp2ts");
		mimeTypeMap.put("TS", "video/mp2ts");
		mimeTypeMap.put("TP", "video/mp2ts");
		mimeTypeMap.put("WMV", "video/x-ms-wmv");
		mimeTypeMap.put("ASF", "video/x-ms-asf");
		mimeTypeMap.put("ASX", "video/x-ms-asf");
		mimeTypeMap.put("FLV", "video/x-flv");
		mimeTypeMap.put("MOV", "video/quicktime");
		mimeTypeMap.put("QT", "video/quicktime");
		mimeTypeMap.put("RM", "video/x-pn-realvideo");
		mimeTypeMap.put("RMVB", "video/x-pn-realvideo");
		mimeTypeMap.put("VOB", "video/dvd");
		mimeTypeMap.put("DAT", "video/dvd");
		mimeTypeMap.put("AVI", "video/x-divx");
		mimeTypeMap.put("OGV", "video/ogg");
		mimeTypeMap.put("OGG", "video/ogg");
		mimeTypeMap.put("VIV", "video/vnd.vivo");
		mimeTypeMap.put("VIVO", "video/vnd.vivo");
		mimeTypeMap.put("WTV", "video/wtv");
		mimeTypeMap.put("AVS", "video/avs-video");
		mimeTypeMap.put("SWF", "video/x-shockwave-flash");
		mimeTypeMap.put("YUV", "video/x-raw-yuv");
	}

	/**
	 * 是否是音频文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isAudioFile(String fileName) {
		// Names with no dot, a leading dot or a trailing dot give "", which no set holds, so they
		// count as not audio.
		String lowerCaseExtension = getLowerCaseExtension(fileName);
		return audioExtensionSet.contains(lowerCaseExtension);
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean fileExists(String fileName) {
		// Null and "" both report false before any File is built.
		if (TextUtils.isEmpty(fileName)) {
			return false;
		} else {
			// 存在判断
			File file = new File(fileName);
			return file.exists()? true : false;
		}
	}

	/**
	 * 是否是图片文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isImageFile(String fileName) {
		String lowerCaseExtension = getLowerCaseExtension(fileName);
		return imageExtensionSet.contains(lowerCaseExtension);
	}

	/**
	 * 是否是普通文件(扩展名匹配)
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isNormalFile(String fileName) {
		// getFileExtension lower-cases too, so "Report.PDF" matches "pdf".
		String lowerCaseExtension = getFileExtension(fileName);
		return normalFileExtensionSet.contains(lowerCaseExtension);
	}
	
	/**
	 * 判断两个文件名是否是相同的主文件名
	 * 
	 * @param fileName1
	 * @param fileName2
	 * @return
	 */
	public static boolean isSameBaseName(String fileName1, String fileName2) {
        // Each base name is cut one character before the last dot, e.g. "abc.mp4" gives "ab". A
        // name with no dot makes the end index -2, and substring then throws.
        String baseName1 = fileName1.substring(0, fileName1.lastIndexOf(".") - 1);
        String baseName2 = fileName2.substring(0, fileName2.lastIndexOf(".") - 1);
        return baseName1.equals(baseName2);
    }

	/**
	 * 是否是视频文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isVideoFile(String fileName) {
		String lowerCaseExtension = getLowerCaseExtension(fileName);
		return videoExtensionSet.contains(lowerCaseExtension);
	}

	/**
	 * 是否是视频或音频文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isVideoOrAudioFile(String fileName) {
		String lowerCaseExtension = getLowerCaseExtension(fileName);
		return videoExtensionSet.contains(lowerCaseExtension)
				|| audioExtensionSet.contains(lowerCaseExtension);
	}

	/**
	 * 检测目录是否可写
	 * 
	 * @param dir
	 * @return
	 */
	public static boolean canWriteDirectory(String dir) {
		// Probes by creating a real file named t4writable in the directory and deleting it again.
		// A file already holding that name is deleted first.
		if (dir == null) {
			return false;
		}
		String fpath;
		if (dir.endsWith("/")) {
			fpath = dir + "t4writable";
		} else {
			fpath = dir + "/t4writable";
		}
		File file = new File(fpath);
		try {
			if (file.exists()) {
				file.delete();
			}
			// True only when createNewFile really made the file. A missing directory makes it
			// throw IOException, which ends in false.
			if (file.createNewFile()) {
				file.delete();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 移动文件夹，目标目录一定也会有以传入文件夹同名的文件夹
	 * 
	 * @param srcFolder
	 * @param descFolder
	 * @return
	 */
	public static boolean moveDirectory(String srcFolder, String descFolder) {
		// Moves the contents of srcFolder straight into descFolder. Files keep their names, and
		// each subfolder is recreated under descFolder by the recursive call.
		File srcDir = new File(srcFolder);
		if (!srcDir.exists() || !srcDir.isDirectory()) {
			return false;
		}
		File descDir = new File(descFolder);
		if (!descDir.exists()) {
			descDir.mkdirs();
		}
		File[] files = srcDir.listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			if (file.isFile()) {
				// The result of each file move is not checked here. A file left behind keeps
				// srcDir non-empty, and the final delete then reports false.
				moveFile(file.getAbsolutePath(), descDir.getAbsolutePath());
			} else if (file.isDirectory()) {
				moveDirectory(file.getAbsolutePath(), descDir.getAbsolutePath() + File.separator
						+ file.getName());
			}
		}
		// File.delete removes only empty directories, so true means every child was moved out.
		return srcDir.delete();
	}
	/**
	 * 移动文件，目标目录，且目标目录一定也有同名文件。
	 * @param srcFile
	 * @param descDir
	 * @return
	 */
	public static boolean moveFile(String srcFile, String descDir) {
		// Only regular files are moved; a directory path returns false.
		File file = new File(srcFile);
		if (!file.exists() || !file.isFile()) {
			return false;
		}
		File destDir = new File(descDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The file keeps its name, e.g. "/a/x.txt" to "/b" targets "/b/x.txt". The result is
		// renameTo's own.
		return file.renameTo(new File(descDir + File.separator + file.getName()));
	}

	/**
	 * 重命名文件
	 * 
	 * @param path
	 *            原始路径
	 * @param newPath
	 *            目标路径
	 * @return
	 */
	public static boolean renameFile(String path, String newPath) {
		// An empty path, an empty newPath or a missing source all report false without trying the
		// rename.
		if (StringUtils.isEmpty(path) || StringUtils.isEmpty(newPath)) {
			return false;
		} else {
			File file = new File(path);
			if (!file.exists()) {
				return false;
			} else {
				return file.renameTo(new File(newPath));
			}
		}
	}

	/**
	 * 将字符串写入文件
	 * 
	 * @param value
	 *            表示字符串
	 * @param path
	 *            表示文件路径
	 */
	public static void writeStringToFile(String value, String path) {
		// An empty value returns early and leaves any existing file untouched instead of
		// truncating it.
		if (StringUtils.isEmpty(path) || StringUtils.isEmpty(value)) {
			return;
		} else {
			BufferedWriter bw = null;
			try {
				// FileWriter without the append flag replaces the file's contents and uses the
				// platform default charset.
				bw = new BufferedWriter(new FileWriter(path));
				bw.write(value);
			} catch (Exception e) {
				Logger.logErrorException("FileUtils", e);
			} finally {
				// 在finally中释放资源
				IoUtils.closeQuietly(bw);
			}
		}
	}

	/**
	 * 调用广播更新某个指定文件
	 * 
	 * @param context
	 * @param path
	 */
	public static void scanFile(Context context, String path) {
		try {
			// 通知相册更新
			Uri uri = Uri.fromFile(new File(path));
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			Logger.logErrorException("VImageDao.scanFileByPath", e);
		}
	}

	/**
	 * 通过多个媒体文件路径,更新多媒体数据库
	 * 
	 * @param context
	 * @param paths
	 */
	public static void scanFiles(Context context, String[] paths) {
		try {
			// 通知相册更新
			MediaScannerConnection.scanFile(context, paths, null, null);
			for (String path : paths) {
				Uri uri = Uri.fromFile(new File(path));
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				// 文件已不存在时删除多媒体库中的记录
				if (!new File(path).exists()) {
					// Only the Images table is cleaned. Rows are matched by the DATA column
					// holding the exact path string.
					context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path});
				}
			}
		} catch (Exception e) {
			Logger.logErrorException("VImageDao.scanFileByPath", e);
		}
	}

	/**
	 * Worked values: 500 gives "500B", 1536 gives 1536/1024.0 = 1.5, so "1.5KB", and 1048576 gives
	 * "1.0MB". Locale.ENGLISH keeps '.' as the decimal mark whatever the device locale.
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.ENGLISH, "%.1f", size / 1024.0) + "KB";
		} else if (size < GB) {
			return String.format(Locale.ENGLISH, "%.1f", size / (1024.0 * 1024)) + "MB";
		} else {
			// GB is a double, so this division is floating point, e.g. 1610612736 / GB = 1.5,
			// giving "1.5GB".
			return String.format(Locale.ENGLISH, "%.1f", size / GB) + "GB";
		}
	}

	/**
	 * 1073741824 still fits in an int, so the int product is exact before it widens to double.
	 */
	public static final double GB = 1024 * 1024 * 1024;

	/**
	 *  添加文件到zip包中
	 * @param file
	 * @param zos
	 * @param dir
	 */
	public static void addFileToZip(File file, ZipOutputStream zos, String dir) {
		// An empty or blank dir gives just the file name, e.g. dir "" and "a.txt" give "a.txt",
		// and dir "logs" gives "logs/a.txt" on Android.
		String entryName = dir
				+ (dir.trim().length() == 0 ? "" : File.separator)
				+ file.getName();
		// Directories get no entry of their own; only the files found by recursion are written, so
		// an empty folder leaves nothing in the archive.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}

			for (File childFile : files) {
				addFileToZip(childFile, zos, entryName);
			}
		} else {
			BufferedInputStream bis = null;
			byte[] buf = new byte[BUFF_SIZE];
			try {
				bis = new BufferedInputStream(new FileInputStream(file),
						BUFF_SIZE);
				// The entry must be opened before writing and closed after, because
				// ZipOutputStream writes bytes into the current entry only.
				zos.putNextEntry(new ZipEntry(entryName));
				int len = -1;
				while ((len = bis.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				bis.close();
				zos.flush();
				zos.closeEntry();
			} catch (FileNotFoundException e) {
				// A failure on one file is logged and the method returns normally, so the caller
				// keeps adding the other files.
				Logger.logErrorException("CommonUtil.zipFile", e);
			} catch (IOException e) {
				Logger.logErrorException("CommonUtil.zipFile", e);
			}
		}
	}

	/**
	 * 解压缩.tar.gz后缀的文件
	 * @param rarFileName 待解压的.tar.gz文件名
	 * @param destDir 目的文件目录
	 */
	public static void extractTarGz(String rarFileName, String destDir) {
		Logger.logVerbose("FileUtils", "rarFileName=" + rarFileName + ",destDir="
				+ destDir);
		// 文件名或目录为空直接返回
		if (TextUtils.isEmpty(rarFileName) || TextUtils.isEmpty(destDir)) {
			return;
		}
		// 源文件不存在直接返回
		if (!new File(rarFileName).exists()) {
			return;
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// 5 KB buffer used to copy each entry's bytes out of the tar stream.
			byte[] buffer = new byte[5 * 1024];

			// 使用GZIPInputStream和BufferedInputStream快速提升解压的速度
			FileInputStream fis = new FileInputStream(rarFileName);
			GZIPInputStream gzipIn = new GZIPInputStream(
					new BufferedInputStream(fis));
			// 以tar格式读取解压后的数据
			ArchiveInputStream in = new ArchiveStreamFactory()
					.createArchiveInputStream("tar", gzipIn);
			// Reading through bis gives only the current entry's bytes. The tar stream returns -1
			// at the end of each entry, and getNextEntry moves to the next.
			bis = new BufferedInputStream(in);
			// 获取Entry
			TarArchiveEntry entry = (TarArchiveEntry) in.getNextEntry();
			while (entry != null) {
				// 创建文件或者目录
				String name = entry.getName();
				// The entry's '/' separated name is rebuilt under destDir piece by piece, e.g.
				// "a/b.txt" under "/d" gives "/d/a/b.txt".
				String[] names = name.split("/");
				String f = destDir;
				for (int i = 0; i < names.length; i++) {
					f = f + File.separator + names[i];
				}
				// Entries whose canonical target leaves destDir, such as "../x", are logged and
				// skipped while the loop goes on.
				if (!isInsideDirectory(new File(destDir), new File(f))) {
					Logger.logError("FileUtils", "entry outside destDir: " + name);
					entry = (TarArchiveEntry) in.getNextEntry();
					continue;
				}
				if (name.endsWith("/")) {
					File dir = new File(f);
					if (!dir.exists()) {
						// mkdir creates a single level, so a nested directory appears only when
						// its parent entry came earlier in the archive.
						dir.mkdir();
					}
				} else {
					File file = new File(f);
					try {
						file.createNewFile();
					} catch (IOException e) {
						Logger.logErrorException("FileUtils", e);
					}
					// The output stream for each file is flushed and closed before the next entry.
					// The finally block covers a failure part-way through a file.
					bos = new BufferedOutputStream(new FileOutputStream(file));
					int b;
					while ((b = bis.read(buffer)) != -1) {
						bos.write(buffer, 0, b);
					}
					bos.flush();
					bos.close();
				}
				entry = (TarArchiveEntry) in.getNextEntry();
			}
		} catch (Exception e) {
			// Any failure, including an unreadable archive, is logged and ends the whole
			// extraction; entries already written stay on disk.
			Logger.logErrorException("FileUtils", e);
		} finally {
			IoUtils.closeQuietly(bis);
			IoUtils.closeQuietly(bos);
		}
	}

	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps sibling names from matching, e.g. base "/data/x" accepts
		// "/data/x/a" but rejects "/data/xy/a".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 将对应文件夹下的文件进行压缩
	 * @param fileNames 要压缩的文件列表
	 * @param zip 临时压缩文件
	 * @param basePath 传空字符串
	 */
	public static void zipFiles(List fileNames, File zip, String basePath) {
		ZipOutputStream zos = null;
		try {
			// The archive file is created or truncated at once, so it exists, possibly empty, even
			// when every input is skipped.
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
					zip), BUFF_SIZE));
			// The raw list is cast, so each element must be a File, or iteration throws
			// ClassCastException, which is then logged.
			for (File file : (List<File>)fileNames) {
				// A length of 0 covers empty files and paths that do not exist, and both are left
				// out.
				if (file.length() <= 0) {
					continue;
				}
				addFileToZip(file, zos, basePath);
			}
		} catch (Exception e) {
			Logger.logErrorException("FileUtils", e);
		} finally {
			if (zos != null) {
				try {
					// Closing writes the zip central directory, so the archive is complete only
					// after this close.
					zos.close();
				} catch (IOException e) {
					Logger.logErrorException("CommonUtil.zipFiles", e);
				}
			}
		}
	}

	/**
	 * Returns true when the directory is already gone, false for an empty path, and otherwise
	 * whatever deleteDirectoryExcept returns.
	 */
	public static boolean clearDirectoryExcept(String dirPath, String[] exceptDirFiles) {
		if (TextUtils.isEmpty(dirPath)) {
			return false;
		} else {
			File file = new File(dirPath);
			if (!file.exists()) {
				return true;
			} else {
				return deleteDirectoryExcept(dirPath, exceptDirFiles);
			}
		}
	}

	/**
	 * 删除目录及其内容，名称或去掉扩展名后的名称在排除列表中的文件不删除
	 *
	 * @param dirPath
	 * @return
	 */
	public static boolean deleteDirectoryExcept(String dirPath, String[] exceptDirFiles) {
		if (TextUtils.isEmpty(dirPath)) {
			return false;
		}

		String newDirPath = dirPath;
		// A trailing separator is added before the existence and directory checks.
		if (!newDirPath.endsWith(File.separator)) {
			newDirPath = newDirPath + File.separator;
		}
		File dirFile = new File(newDirPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
				File file = files[i];

				//匹配，不删除
				boolean isExcept = false;
				if (exceptDirFiles != null) {
					String fileName = file.getName();
					String baseName = removeExtension(fileName);
					for (String exceptFile : exceptDirFiles) {
						// Matching is exact and case sensitive on either the full name or the name
						// without its last extension, e.g. "cache" keeps both "cache.db" and a
						// folder named "cache".
						if (fileName.equals(exceptFile) || baseName.equals(exceptFile)) {
							isExcept = true;
							break;
						}
					}
				}


				// Anything that is not a plain file, or is excepted, goes to the else branch.
				// Excepted entries of both kinds are left alone.
				if (file.isFile() && !isExcept) {
					flag = file.delete();
				} else {// 删除子目录
					if (!isExcept) {
						flag = deleteDirectoryExcept(file.getAbsolutePath(), exceptDirFiles);
					}
				}
			}
		}
		// flag holds the result of the latest delete or recursive call in the loop, and false
		// stops before removing this directory.
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		}
		return false;
	}

	/**
	 * 在文件名中，后缀前面添加一个字符串
	 * @param fileName 源文件名
	 * @param suffix 要添加的字符串
	 * @return
	 */
	public static String addSuffixBeforeExtension(String fileName, String suffix) {
		if (fileName != null) {
			int dotPos = fileName.lastIndexOf('.');
			// The dot must not be the first or last character, e.g. "a.mp4" with "_1" gives
			// "a_1.mp4", while "video", ".hidden" and "a." give "".
			if (0 < dotPos && dotPos < (fileName.length() - 1)) {
				return fileName.substring(0, dotPos) + suffix
						+ fileName.substring(dotPos);
			}
		}
		return "";
	}


	/**
	 * 验证文件是否为JPEG格式图片
	 *
	 * @param fileName
	 * @return
	 */
	public static boolean isJpegFile(String fileName) {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(fileName);
			int JpegHead1;
			int JpegHead2;
			byte[] tempbuf = new byte[2];
			// A file shorter than two bytes cannot carry the marker and reports false.
			if (fileInputStream.read(tempbuf, 0, 2) != 2) {
				return false;
			}

			// Masking with 0xFF turns the signed byte into 0..255, so it compares correctly with
			// 0xFF and 0xD8.
			JpegHead1 = tempbuf[0] & 0xFF;
			JpegHead2 = tempbuf[1] & 0xFF;
			if (JpegHead1 != 0xFF) {
				return false;
			}
			// A JPEG stream begins with the SOI marker bytes FF D8. Only these two bytes are
			// checked, not the rest of the file.
			return (JpegHead2 == 0xD8);
		} catch (IOException e) {
			return false;
		} finally {
			IoUtils.closeQuietly(fileInputStream);
		}
	}

	/**
	 * 保存输入流到指定文件
	 * 
	 * @param inputStream
	 * @param savePath
	 * @return
	 */
	public static boolean saveStreamToFile(InputStream inputStream, File savePath) {
		if (!savePath.exists()) {
			File parent = savePath.getParentFile();
			// Missing parent directories are created first. The method only continues when the
			// parent exists or mkdirs succeeds.
			if (parent.exists() || parent.mkdirs()) {
				try {
					if (!savePath.createNewFile()) {
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			} else {
				return false;
			}
		}
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(savePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// copyStream closes both streams, including the caller's inputStream, whatever the
		// outcome.
		return copyStream(inputStream, outputStream);
	}

	/**
	 * :将输入流内容拷贝到输出流。
	 *
	 * @param inputStream
	 * @param outputStream
	 * @return 成功为true, 失败为false;
	 */
	public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
		try {
			try {
				byte[] buffer = new byte[1024];
				int size;
				// read returns -1 at the end of the stream, and 0 only for an empty buffer, so
				// this loop stops at end of input.
				while ((size = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, size);
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} finally {
			// Both streams are closed even on success, so a caller cannot reuse either one
			// afterwards.
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(outputStream);
		}
	}

	/**
	 * 拷贝Asset目录
	 * @param context
	 * @param assetDir 源目录
	 * @param dirPath  目标目录
	 */
	public static boolean copyAssetsDirectory(Context context, String assetDir , File dirPath) throws IOException {
		if (context == null || assetDir == null || dirPath == null) {
			Logger.logError("FileUtils", "参数不能为空");
			return false;
		}
		//dirPath不存在时创建目录
		if (!dirPath.exists()) {
			if (!dirPath.mkdirs()) {
				Logger.logError("FileUtils", "无法创建目标目录");
				return false;
			}
		}
		//读取所有子目录和文件名
		String[] list = context.getAssets().list(assetDir);
		if (list == null || list.length == 0) {
			//复制该文件到目标目录下
			saveStreamToFile(context.getAssets().open(assetDir), new File(dirPath, new File(assetDir).getName()));
		} else {
			for (String filename : list) {
				String path = filename;
				// Recursively copy the sub files
				if (!assetDir.isEmpty())
					path = assetDir + File.separator + filename;
				copyAssetsDirectory(context, path, dirPath);
			}
		}
		// True once the walk finishes; the result of each file save is not passed back.
		return true;
	}

	/**
	 * 拷贝文件，目标文件存在就覆盖
	 *
	 * @param srcFile 源文件
	 * @param dstFile 目标文件
	 * @return
	 */
	public static boolean copyFile(String srcFile, String dstFile) {
		// Existing targets are overwritten in place, because FileOutputStream truncates the file
		// when it opens it.
		return copyFileDeletingTarget(srcFile, dstFile, false);
	}
	/**
	 *  拷贝文件
	 * @param srcFile
	 * @param dstFile
	 * @param deleteTarget 存在的文件是否删除
	 * @return
	 */
	public static boolean copyFileDeletingTarget(String srcFile, String dstFile, boolean deleteTarget) {
		if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(dstFile)) {
			return false;
		}
		File file = new File(srcFile);
		if (!file.exists() || !file.isFile()) {
			return false;
		}
		// Identical path strings count as success without copying, which avoids truncating the
		// source while reading it.
		if (srcFile.equals(dstFile)) {
			return true;
		}
		if (deleteTarget) {
			// With deleteTarget set, the target is removed before copying; deleteFileByPath leaves
			// directories alone.
			deleteFileByPath(dstFile);
		}
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(file);
			fos = new FileOutputStream(dstFile);
			byte[] buffer = new byte[1024];
			int i = -1;
			while ((i = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, i);
			}
		} catch (Exception e) {
			// A partial copy may be left at dstFile when an exception ends the loop.
			Logger.logInfoThrowable("FileUtils", "copyFile exception ", e);
			return false;
		} finally {
			IoUtils.closeQuietly(fis);
			IoUtils.closeQuietly(fos);
		}
		return true;
	}

	/**
	 * 创建文件目录。
	 * <br>成功返回true
	 */
	public static boolean createDirectory(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(path);
		// An existing path, even a plain file, reports true; otherwise the result is that of
		// mkdirs.
		return !f.exists() ? f.mkdirs() : true;
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 * @return true 成功或文件不存在 ,false 文件存在但是删除失败
	 */
	public static boolean deleteFile(File file) {
		// Null, missing paths and directories all report true; only an existing regular file is
		// deleted.
		if (file == null) {
			return true;
		}
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		Logger.logVerbose("FileUtils", "file is not exist");
		return true;
	}

	/**
	 * Deletes the file at path; same as deleteFileByPath.
	 */
	public static boolean deleteFile(String path) {
		return deleteFileByPath(path);
	}

	/**
	 * 删除文件
	 *
	 * @param path 文件路径
	 * @return true 成功或文件不存在, false 文件存在但是删除失败
	 */
	public static boolean deleteFileByPath(String path) {
		// Same rules as deleteFile(File): an empty path or a directory counts as nothing to delete
		// and reports true.
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		File file = new File(path);
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		Logger.logVerbose("FileUtils", "file is not exist");
		return true;
	}

	/**
	 * 获取assets目录下文件内容
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readAssetText(Context context, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}

		BufferedReader br = null;
		String result = null;
		try {
			// InputStreamReader without a charset decodes with the platform default.
			br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips line endings and lines are joined with nothing between them,
				// e.g. "a\nb" becomes "ab".
				sb.append(line);
			}
			result = sb.toString();
		} catch (Exception e) {
			// On failure the result stays null, so callers cannot tell a read error from a missing
			// name.
			Logger.logErrorException("FileUtils", e);
		} finally {
			IoUtils.closeQuietly(br);// 关闭与释放资源
		}

		return result;
	}

	/**
	 * 读取文件中的文本内容
	 * 
	 * @param fileName
	 * @return
	 */
	public static String readFileText(String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return null;
		}

		File file = new File(fileName);
		// A missing file returns null without opening anything.
		if (file.exists()) {
			// 读取文本内容
			BufferedReader br = null;
			String result = null;
			try {
				br = new BufferedReader(new FileReader(file));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					// As in readAssetText, line breaks are dropped, so the result is all lines run
					// together.
					sb.append(line);
				}
				result = sb.toString();
			} catch (Exception e) {
				Logger.logErrorException("FileUtils", e);
			} finally {
				IoUtils.closeQuietly(br);// 关闭与释放资源
			}

			return result;
		} else {
			return null;
		}
	}

	/**
	 * 获取文件的后缀名，原始文件名中的字符会被转换为小写
	 * 
	 * @param fileName
	 *            文件名或路径
	 * @return 不包含原点的扩展名
	 */
	public static String getFileExtension(String fileName) {
		if (fileName != null) {
			int dotPos = fileName.lastIndexOf('.');
			// "a.MP4" gives "mp4", while ".bashrc" and "a." give "", because a leading or trailing
			// dot does not count.
			if (0 < dotPos && dotPos < (fileName.length() - 1)) {
				return fileName.substring(dotPos + 1).toLowerCase(Locale.ENGLISH);
			}
		}
		return "";
	}

	/**
	 * <br>从路径中提取文件名(含后缀)
	 * 
	 * @param path
	 *            限定路径结尾不带”/”的标准路径
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// A '\\' is looked for only when the path has no '/', e.g. "C:\\x\\y.txt" gives "y.txt". A
		// trailing '/' gives "".
		int sep = path.lastIndexOf('/');
		if (sep == -1) {
			sep = path.lastIndexOf('\\');
		}
		if (sep != -1) {
			return path.substring(sep + 1, path.length());
		}
		return path;
	}

	/**
	 * 去除扩展名
	 * 
	 * @param filename
	 * @return
	 */
	public static String removeExtension(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			// The second test always holds once a dot is found, so ".bashrc" becomes "" and "a."
			// becomes "a".
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * 获取文件大小。
	 * 
	 * @param f
	 *            文件
	 * @return 长度
	 */
	public static long getFileSize(File f) {
		long byteFileTotal = 0L;
		// Directories are summed recursively. An unlistable directory gives null and adds 0.
		if (f.isDirectory()) {
			File[] subFiles = f.listFiles();
			if (subFiles != null && subFiles.length > 0) {
				for (int n = 0; n < subFiles.length; n++) {
					byteFileTotal += getFileSize(subFiles[n]);
				}
			}
		} else {
			byteFileTotal += f.length();
		}
		return byteFileTotal;
	}

	/**
	 * 提取父级路径
	 * 
	 * @param path
	 *            限定路径结尾不带”/”的标准路径
	 */
	public static String getParentPath(String path) {
		// "/a/b/c" gives "/a/b" and "/a" gives "". A path with no '/' is returned unchanged, and
		// null throws.
		int sep = path.lastIndexOf('/');
		if (sep != -1) {
			return path.substring(0, sep);
		}
		return path;
	}

	/**
	 * 获取仅某个包含在raw资源文件夹中的资源文件ID
	 * 
	 * @param name
	 * @return
	 */
	/**
	 * Whether the file starts with the GIF signature ("GIF8"); false when it can't be read.
	 */
	public static boolean isGifFile(String path) {
		if (path == null) {
			return false;
		}
		byte[] head = new byte[4];
		// try-with-resources closes the stream on every path. A missing file throws
		// FileNotFoundException, an IOException, and so reports false.
		try (InputStream in = new FileInputStream(path)) {
			if (in.read(head) != 4) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		// GIF87a and GIF89a share the first four bytes "GIF8", so both pass.
		return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
	}

	public static int getRawResourceId(Context context, String name) {
		Resources resources = context.getResources();
		String packName = context.getApplicationInfo().packageName;
		// The extension is dropped because resource names carry none, e.g. "beep.mp3" looks up
		// raw/beep. getIdentifier returns 0 when no such resource exists.
		return resources.getIdentifier(removeExtension(name), "raw", packName);
	}

	/**
	 * 获取仅某个包含在drawable资源文件夹中的资源文件ID
	 * 
	 * @param name
	 * @return
	 */
	public static int getDrawableResourceId(Context context, String name) {
		Resources resources = context.getResources();
		String packName = context.getApplicationInfo().packageName;
		// Same lookup as getRawResourceId but in the drawable type, e.g. "icon.png" looks up
		// drawable/icon.
		return resources.getIdentifier(removeExtension(name), "drawable", packName);
	}

	/**
	 * 在文件名后添加后缀
	 * 
	 * @param fileName
	 * @param suffix
	 * @return
	 */
	public static String appendSuffix(String fileName, String suffix) {
		// A dot is always added before ext, e.g. "a.mp4" with "_1" gives "a_1.mp4", "a" gives
		// "a_1.", and ".x" gives "_1." because a leading dot gives an empty extension.
		if (fileName != null && !fileName.isEmpty()) {
			String baseName = fileName;
			String ext = "";

			int lastIndex = fileName.lastIndexOf('.');
			if (lastIndex > -1) {
				baseName = fileName.substring(0, lastIndex);
			}

			if (0 < lastIndex && lastIndex < fileName.length() - 1) {
				ext = fileName.substring(lastIndex + 1);
			}

			return baseName + suffix + "." + ext;
		} else {
			return fileName;
		}
	}

	/**
	 * 获取文件名对应的临时文件名
	 * 
	 * @param filename
	 * @return
	 */
	public static String getTempFileName(String filename) {
		if ((filename == null) || (filename.length() <= 0)) {
			return filename;
		}
		String nameopt, filebase, fileext;
		int dot = filename.lastIndexOf('.');
		// The second test always holds once a dot is found, so the base is everything before the
		// last dot.
		if ((dot > -1) && (dot < filename.length())) {
			filebase = filename.substring(0, dot);
		} else {
			filebase = filename;
		}
		if ((dot > 0) && (dot < (filename.length() - 1))) {
			fileext = filename.substring(dot + 1);
		} else {
			fileext = "";
		}
		nameopt = "_TMP";
		// "v.mp4" gives "v_TMP.mp4" and "v" gives "v_TMP.", since the dot is added even with no
		// extension.
		return filebase + nameopt + "." + fileext;
	}

	/**
	 * 获取小写的后缀名
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getLowerCaseExtension(String fileName) {
		String result = "";
		if (!TextUtils.isEmpty(fileName)) {
			int lastIndex = fileName.lastIndexOf('.');
			// Same rule as getFileExtension, but guarded with TextUtils.isEmpty; this is the
			// method the audio, image and video checks use.
			if (0 < lastIndex && lastIndex < (fileName.length() - 1)) {
				result = fileName.substring(lastIndex + 1).toLowerCase(
						Locale.ENGLISH);
			}
		}

		return result;
	}

	public static String getBaseName(String fileName) {
		// The directory is cut at the last '/', then the last extension goes, e.g. "/a/b.c.mp4"
		// gives "b.c". Null throws.
		int lastIndex = fileName.lastIndexOf('/');
		if (lastIndex > -1) {
			fileName = fileName.substring(lastIndex + 1);
		}

		String result;
		lastIndex = fileName.lastIndexOf('.');
		if (lastIndex > -1) {
			result = fileName.substring(0, lastIndex);
		} else {
			result = fileName;
		}

		return result;
	}

	// ---- the names other callers use for the helpers above ----

	public static boolean isVideo(String fileName) {
		return isVideoFile(fileName);
	}

	public static boolean isImage(String fileName) {
		return isImageFile(fileName);
	}

	/** Whether the URL's path (query left out) ends in a video extension. */
	public static boolean isVideoUrl(String url) {
		if (url == null) {
			return false;
		}
		int query = url.indexOf('?');
		return isVideoFile(query >= 0 ? url.substring(0, query) : url);
	}

	public static boolean exists(String fileName) {
		return fileExists(fileName);
	}

	public static boolean isFileExists(String fileName) {
		return fileExists(fileName);
	}

	public static boolean isFileExist(String fileName) {
		return fileExists(fileName);
	}

	public static String getExtension(String fileName) {
		return getFileExtension(fileName);
	}

	public static String getExtension(File file) {
		return getFileExtension(file.getName());
	}

	public static String getName(String path) {
		return getFileName(path);
	}

	/** The file name of the path without its extension: "/a/b/c.mp4" gives "c". */
	public static String getFileNameNoExtension(String path) {
		return removeExtension(getFileName(path));
	}

	public static String getFileNameWithoutExtension(String path) {
		return getFileNameNoExtension(path);
	}

	public static String getFileNameNoExt(String path) {
		return getFileNameNoExtension(path);
	}

	/** "a/b.mp4" + "_1" gives "a/b_1.mp4"; a name without extension gets the suffix at its end. */
	public static String addFileNameSuffix(String fileName, String suffix) {
		if (fileName == null) {
			return null;
		}
		String withSuffix = addSuffixBeforeExtension(fileName, suffix);
		// addSuffixBeforeExtension returns "" when it finds no usable dot, and that case falls
		// back to appending, e.g. "clip" with "_1" gives "clip_1".
		return withSuffix.isEmpty() ? fileName + suffix : withSuffix;
	}

	public static String insertSuffix(String fileName, String suffix) {
		return addFileNameSuffix(fileName, suffix);
	}

	public static String formatSize(long size) {
		return formatFileSize(size);
	}

	public static File toFile(String path) {
		return path == null ? null : new File(path);
	}

	/** A camera file path as a URL path: '/' separators and a leading '/'. */
	public static String toRemotePath(String remotePath) {
		if (remotePath == null) {
			return "/";
		}
		// "DCIM\\a.mp4" gives "/DCIM/a.mp4", and a path already starting with '/' keeps it.
		String path = remotePath.replace('\\', '/');
		return path.startsWith("/") ? path : "/" + path;
	}

	/** The text with the characters a file name cannot hold (\\ / : * ? " < > |) replaced by '_'. */
	public static String toFileName(String text) {
		// Each forbidden character becomes one '_', e.g. "a:b?c" gives "a_b_c". Null gives "".
		return text == null ? "" : text.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	public static double toDouble(long value) {
		return value;
	}

	public static String stripExtension(String fileName) {
		return removeExtension(fileName);
	}

	/**
	 * Writes the bitmap to the path: format 1 as PNG, any other value as JPEG at full quality.
	 * False when the file cannot be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, int format, String path) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return false;
		}
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			// The mkdirs result is not checked. If the folder still cannot be made,
			// FileOutputStream throws and false is returned.
			parent.mkdirs();
		}
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			// JPEG quality 100 is the top of Bitmap.compress's 0..100 range; PNG ignores the
			// quality value. The result is compress's own success flag.
			return bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			Logger.logErrorException("FileUtils2.saveBitmap", e);
			return false;
		}
	}

	/**
	 * On Android 11+, asks the system to delete a shared media file (mediaType 1 image, 2 video)
	 * that the app may not delete itself: the system shows its own confirmation and reports to
	 * onActivityResult with requestCode. True when that request was started; false when the file
	 * is not in the media store or the platform has no such request, so the app deletes it after
	 * its own confirmation.
	 */
	public static boolean requestSystemDelete(Activity activity, int requestCode, String path, int mediaType) {
		// MediaStore.createDeleteRequest exists only from API 30 (Build.VERSION_CODES.R), so older
		// platforms report false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || activity == null || TextUtils.isEmpty(path)) {
			return false;
		}
		// Any mediaType other than 2 searches the images table.
		Uri collection = mediaType == 2 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		long id = -1;
		try (Cursor cursor = activity.getContentResolver().query(collection,
				new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
				new String[]{path}, null)) {
			// Only the first row whose DATA column equals the exact path is used. Query errors are
			// logged and handled as not found.
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
		} catch (RuntimeException e) {
			Logger.logErrorException("FileUtils2.requestSystemDelete", e);
		}
		if (id < 0) {
			return false;
		}
		Uri uri = ContentUris.withAppendedId(collection, id);
		try {
			PendingIntent request = MediaStore.createDeleteRequest(activity.getContentResolver(),
					Collections.singletonList(uri));
			// Starting the request only shows the system dialog; the deletion happens, or not,
			// after the user answers, and is reported through onActivityResult with requestCode.
			activity.startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0);
			return true;
		} catch (IntentSender.SendIntentException | RuntimeException e) {
			Logger.logErrorException("FileUtils2.requestSystemDelete", e);
			return false;
		}
	}

	/**
	 * The several-file form of requestSystemDelete: one system request for all of the files (by
	 * path) found in the media store. True when that request was started.
	 */
	public static boolean requestDelete(Activity activity, int requestCode, List<String> paths) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || activity == null || paths == null) {
			return false;
		}
		// The Files table spans all media types, so one query method covers images, videos and
		// other media.
		Uri collection = MediaStore.Files.getContentUri("external");
		List<Uri> uris = new java.util.ArrayList<>();
		for (String path : paths) {
			try (Cursor cursor = activity.getContentResolver().query(collection,
					new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
					new String[]{path}, null)) {
				// Paths with no media store row are skipped quietly, so the request may cover
				// fewer files than were passed in.
				if (cursor != null && cursor.moveToFirst()) {
					uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
				}
			} catch (RuntimeException e) {
				Logger.logErrorException("FileUtils2.requestDelete", e);
			}
		}
		// With no match at all, no dialog is started and the caller gets false.
		if (uris.isEmpty()) {
			return false;
		}
		try {
			PendingIntent request = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
			activity.startIntentSenderForResult(request.getIntentSender(), requestCode, null, 0, 0, 0);
			return true;
		} catch (IntentSender.SendIntentException | RuntimeException e) {
			Logger.logErrorException("FileUtils2.requestDelete", e);
			return false;
		}
	}

	public static boolean hasPermission(Activity activity, int requestCode, String path, int mediaType) {
		// Starts the same system delete request as requestSystemDelete and returns whether it was
		// started.
		return requestSystemDelete(activity, requestCode, path, mediaType);
	}

	public static boolean ensureFileAccess(Activity activity, int requestCode, String path, int mediaType) {
		// Also forwards to requestSystemDelete, so on success the system delete confirmation is
		// shown.
		return requestSystemDelete(activity, requestCode, path, mediaType);
	}
}
