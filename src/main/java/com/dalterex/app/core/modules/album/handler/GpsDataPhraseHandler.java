/*
 * Pulls GPS track text out of dashcam video files and writes it to a text file, one line per fix.
 * phaserHttpVideoFile works on a remote file through ranged HTTP downloads of its tail, and
 * phraseLocalVideoFile works on a local file. Each tries a fixed chain of parsers for different
 * recorder formats and stops at the first that writes at least VALID_GPS_COUNT valid lines. The
 * Mstar layout is parsed here: it searches backward for a "gsen"/"gsea" tag, steps back to a
 * "gps0" tag, then decodes 32-byte records. Parser instances are created lazily and cached in
 * fields, so one handler reuses them across calls.
 */
package com.dalterex.app.core.modules.album.handler;

import app.config.OemUtils;

import app.util3.MiscUtils;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.handler.parser.BotaiSpGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ICatchSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.LingDuSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.Mp4BoxGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.MstarSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.NvtSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ParserUtils;
import com.dalterex.app.core.modules.album.handler.parser.TsFileGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.ViiSocGpsParser;
import com.dalterex.app.core.modules.album.handler.parser.XbhtSocGpsParser;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.Locale;

import exif.GpsFix;

import app.download3.HttpRangeDataDownloader;

import app.detect.TrackUtils;

public class GpsDataPhraseHandler {
	private static String TAG = "GpsDataPhraseHandler";
	private static final int BLOCK_BUFFER_SIZE = 128;
	private static final int BLOCK_SIZE = 188;
	public static final String GPS_CORRECT_SUFFIX = "_cr";
	public static final String GPS_HOLD_SUFFIX = "_pd";
	public static final String GPS_DEV_PREFIX = "GPSDataFile_";
	public static final String GPS_DEV_TRACK_PREFIX = "DTrack_";
	public static final String GPS_PHONE_TRACK_PREFIX = "PTrack_";
	public static final String GPS_EDOG_PREFIX = "EDOG_";
	/**
	 * Minimum number of valid GPS lines a parse must write to count as success; with 1, a single
	 * written line is enough.
	 */
	public static final int VALID_GPS_COUNT = 1;
	private static final int TS_FLAG_COUNT = 3;
	private static final int TS_DATA_COUNT = 112;
	private byte[] size4ByteBuffer = new byte[4];
	private byte[] dataHeadBuffer = new byte[20];
	private byte[] dataBlockBuffer = new byte[128];
	private byte[] tsFlagBuffer = new byte[TS_FLAG_COUNT];
	private byte[] tsDataBuffer = new byte[112];

	/**
	 * Each parser stays null until the first call that needs it, then is kept for later calls on
	 * this handler.
	 */
	private ICatchSocGpsParser iCatchSocGpsParser;
	private ViiSocGpsParser viiSocGpsParser;
	private Mp4BoxGpsParser mp4BoxGpsParser;
	private NvtSocGpsParser nvtSocGpsParser;
	private BotaiSpGpsParser botaiSpGpsParser;
	private TsFileGpsParser tsFileGpsParser;
	private MstarSocGpsParser mstarSocGpsParser;
	private XbhtSocGpsParser xbhtSocGpsParser;
	private LingDuSocGpsParser lingduSocGpsParser;

	/**
	 * Combines four bytes big-endian starting at offset; each byte is masked to 0..255 before
	 * shifting so sign bits do not spread. Example: 00 00 01 02 gives 258. Bytes offset..offset+3
	 * must exist.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Returns the index of the first NUL at or after offset, or buffer.length when there is none,
	 * so callers can use the result as an exclusive end for the rest of the buffer.
	 */
	public static int findStringEndPos(byte[] buffer, int offset) {
		int index = offset;
		while (index < buffer.length) {
			if (buffer[index] == 0x00) {
				return index;
			}
			index++;
		}
		return buffer.length;

	}

	/**
	 * A single read must fill the whole buffer, else -1 is returned; only the first four bytes are
	 * decoded.
	 */
	public static long getInt(RandomAccessFile raf, byte[] buffer)
			throws IOException {
		if (raf.read(buffer) == buffer.length) {
			return byteArrayToInt(buffer, 0);
		} else {
			return -1;
		}
	}

	/**
	 * Reads a fixed-width field and keeps the text before the first NUL, decoded with the platform
	 * default charset; a short read gives "".
	 */
	public static String getString(RandomAccessFile raf, byte[] buffer)
			throws IOException {
		if (raf.read(buffer) == buffer.length) {
			int endPos = findStringEndPos(buffer, 0);
			return new String(buffer, 0, endPos);
		} else {
			return "";
		}
	}

	/**
	 * True as soon as any non-blank line parses into a GpsFix whose valid flag is set; false when
	 * the path is not a regular file, when no line is valid, or when an exception is thrown.
	 */
	public static boolean isGpsTxtValid(String gpsTxtPath) {
		File gpsTxt = new File(gpsTxtPath);
		boolean ret = false;
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;
		try {
			if (!gpsTxt.isFile() || !gpsTxt.exists()) {
				return false;
			}
			inputStreamReader = new InputStreamReader(new FileInputStream(
					gpsTxt));
			bufferedReader = new BufferedReader(inputStreamReader);
			String singleLine = null;
			while ((singleLine = bufferedReader.readLine()) != null) {
				if (StringUtils.isBlank(singleLine.trim())) {
					continue;
				}
				GpsFix gpsFix = new GpsFix(singleLine);
				if (gpsFix.valid) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStreamReader);
		}
		return ret;

	}

	/**
	 * Handles an 8-byte trailer whose first four bytes are "&&&&" and whose next four give the
	 * size of a GPS block stored at the very end of the file. Example: fileLength 5,000,000 and
	 * size 2,048 download 2,048 bytes from offset 4,997,952. The size must be 1..102,399.
	 */
	private boolean phaserFhHttpFile(HttpRangeDataDownloader downloader,
			byte[] data, long fileLength, String url, String toFilePath) {
		if (data == null || data.length != 8) {
			return false;
		}
		FileWriter fileWriter = null;
		String tag = new String(data, 0, 4);
		if (!tag.equalsIgnoreCase("&&&&")) {
			return false;
		}
		int gpsPartSize = (int) MiscUtils.readIntBigEndian(data, 4);
		boolean rst = false;
		if (gpsPartSize > 0 & gpsPartSize < 1024 * 100) {
			byte[] gpsPartData = downloader.downloadRange(url, true, fileLength
					- gpsPartSize, gpsPartSize);
			if (gpsPartData != null && gpsPartData.length == gpsPartSize) {
				try {
					fileWriter = new FileWriter(toFilePath);
					// The downloaded block holds fixed-stride text lines that phraseBytesData
					// filters and writes out.
					rst = phraseBytesData(gpsPartData, fileWriter, gpsPartSize);
				} catch (IOException e) {
					Logger.logErrorException(TAG, e);
				} finally {
					IoUtils.closeQuietly(fileWriter);
					// An output file under 100 bytes is removed whatever rst is.
					File gpsFile = new File(toFilePath);
					if (gpsFile.exists() && gpsFile.length() < 100) {
						gpsFile.delete();
					}
				}
				return rst;
			}
		}
		return rst;
	}

	/**
	 * Heights outside 0..9999 count as invalid.
	 */
	public static boolean isHightInvalid(float hight) {
		if (hight > 9999.0f || hight < 0) {
			return true;
		}
		return false;

	}

	/**
	 * Range check only: day 1..31 and month 1..12, so a date such as month 2, day 31 still passes.
	 */
	public static boolean isLineDataValid(int month, int day) {
		if (day > 0 && day <= 31 && month > 0 && month <= 12) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes one 32-byte Mstar record at startPos. The layout is latitude double (8), longitude
	 * double (8), altitude float (4), speed (2), then year, month, day, hour,
	 * minute, second, dis, validation and a reserved byte. It returns null unless validation is 1
	 * and the month/day are in range.
	 */
	private String phaserMstarGpsLine(byte[] logBuffer, int startPos) {
		int logOffset = 0;
		double lat1st = ParseUtils.readDouble(logBuffer, startPos + logOffset);
		char direction1st = 'N';
		if (lat1st < 0f) {
			direction1st = 'S';
		}
		logOffset += 8;
		double lon = ParseUtils.readDouble(logBuffer, startPos + logOffset);
		logOffset += 8;
		if (lat1st < 0f) {
			direction1st = 'S';
		}
		// The 4-byte float altitude is widened to double.
		double alt = ParseUtils.readFloat(logBuffer, startPos + logOffset);
		logOffset += 4;
		int speed = ParseUtils.readShort(logBuffer, startPos + logOffset);
		logOffset += 2;
		// Each date and time field is one signed byte; the year is printed after a literal "20",
		// so year 23, month 5, day 7 becomes "2023/05/07".
		byte year = logBuffer[startPos + logOffset++];
		byte month = logBuffer[startPos + logOffset++];
		byte day = logBuffer[startPos + logOffset++];
		byte hour = logBuffer[startPos + logOffset++];
		byte minute = logBuffer[startPos + logOffset++];
		byte sec = logBuffer[startPos + logOffset++];
		byte dis = logBuffer[startPos + logOffset++];
		byte validation = logBuffer[startPos + logOffset++];
		byte rsv = logBuffer[startPos + logOffset++];
		if (validation != 0x01) {
			return null;
		}
		if (!isLineDataValid(month, day)) {
			return null;
		}
		// Output fields are date, time, direction letter with signed latitude, 'E' with longitude,
		// speed in km/h, three dashes, "A:" with the dis byte and "H:" with altitude to one
		// decimal.
		String gpsLine = String
				.format(Locale.ENGLISH,
						"20%02d/%02d/%02d %02d:%02d:%02d %c:%f %c:%f %d km/h - - - A:%d H:%.1f -",
						year, month, day, hour, minute, sec, direction1st,
						lat1st, 'E', lon, speed, dis, alt);
		return gpsLine;
	}

	/**
	 * Finds the Mstar GPS record block of a remote file using only ranged downloads. It first
	 * locates the tag in 100 KiB windows taken backward from the end, then probes 4 bytes at a
	 * time for the "gps0" tag, and finally downloads and decodes the records. The content length
	 * must be known.
	 */
	private boolean phaserMstarHttpVideoFile(Device device, String url,
			String gpsPath) {
		long startTime = System.currentTimeMillis();
		int tryTime = 0;

		HttpRangeDataDownloader downloader = new HttpRangeDataDownloader();
		downloader.setEndExclusive(DeviceRules.isRangeEndExclusive(device));
		long fileLength = downloader.fetchContentLength(url);
		if (fileLength <= 0) {
			Logger.logError(TAG, "can't get file length:" + url);

			return false;
		}
		int tryTimes = 5;
		int range = 1024 * 100;
		long locateStartIndx = 0;
		int count = 0;
		FileWriter fileWriter = null;
		try {
			// the gps block is marked by "gsen" or "gsea", searched from the file end
			String endString = "sen";
			for (tryTime = 1; tryTime <= tryTimes; tryTime++) {
				// Window tryTime starts at fileLength - tryTime * 102,400; for a 1,000,000-byte
				// file the first window starts at 897,600. At most five windows are read, and the
				// search stops once a window would start at or before zero.
				long pos = fileLength - range * tryTime;
				if (pos <= 0) {
					break;
				}
				byte[] data = downloader.downloadRange(url, true, pos, range);
				if (data == null || data.length != range) {
					continue;
				}
				// Scanning runs from the window end toward its start, so the tag nearest the file
				// end wins; i stays at 3 or above so i - 3 is a valid index.
				for (int i = range - 1; i >= endString.length(); i--) {
					if (((data[i] == endString.charAt(2)) && (data[i - 1] == endString
							.charAt(1)))
							&& (data[i - 2] == endString.charAt(0))) {
						int readIndex = i - endString.length();
						if (data[readIndex] == 'g') {
							// The window starts at fileLength - tryTime*range, so this is the
							// absolute offset of the 'g' in "gsen". Example: fileLength 1,000,000,
							// tryTime 1, readIndex 100 gives 897,700.
							long startPos = fileLength
									- ((tryTime - 1) * range + (range - readIndex));
							if (startPos > 0) {
								locateStartIndx = startPos;
								break;
							}
						}
					}
					if (((data[i] == 'a') && (data[i - 1] == 'e')) && (data[i - 2] == 's')) {
						int readIndex = i - endString.length();
						if (data[readIndex] == 'g') {
							// The same mapping is used for "gsea", with 29 bytes added past the
							// tag.
							long startPos = fileLength
									- ((tryTime - 1) * range + (range - readIndex))
									+ 29;
							if (startPos > 0) {
								locateStartIndx = startPos;
								break;
							}
						}
					}
				}
				if (locateStartIndx > 0) {
					break;
				}
			}
			if (locateStartIndx > 0) {
				int logLength = 32;
				// Records are 32 bytes and end just before the tag. Probe k reads the 4 bytes
				// right before k records ending at readPosition. Example: locateStartIndx 10,000
				// gives readPosition 9,968; for k = 2 the probe is at 9,900 and lastPos is 9,904.
				// Each probe is a separate HTTP request, with at most 3,000.
				long readPosition = locateStartIndx - logLength;
				int startPosCount = 1;
				String startStrTure = "gps0";
				long lastPos = 0;
				for (; startPosCount <= 3000; startPosCount++) {
					if ((readPosition - (startPosCount * logLength + 4)) <= 0) {
						break;
					}
					byte[] data = downloader.downloadRange(url, true, readPosition
							- (startPosCount * logLength + 4), 4);
					if (data == null || data.length != 4) {
						continue;
					}
					if (!(data[0] == startStrTure.charAt(0)
							&& data[1] == startStrTure.charAt(1)
							&& data[2] == startStrTure.charAt(2) && data[3] == startStrTure
								.charAt(3))) {
						continue;
					} else {
						lastPos = readPosition - (startPosCount * logLength);
						break;
					}

				}
				if (startPosCount >= 1) {
					fileWriter = new FileWriter(gpsPath);
					// Downloads exactly the k records found between the "gps0" tag and
					// readPosition.
					range = startPosCount * logLength;
					byte[] buffer = downloader.downloadRange(url, true, lastPos, range);
					if (buffer != null && buffer.length == range) {
						int startPos = 0;
						// When bytes 2 and 3 are zero and byte 4 is not, decoding starts 4 bytes
						// into the buffer.
						boolean isTheStrBegin = buffer[2] == 00 && buffer[3] == 00
								&& buffer[4] != 00;
						if (isTheStrBegin) {
							startPos += 4;
						}
						for (int i = 0; i < startPosCount; i++) {
							String logLine = phaserMstarGpsLine(buffer, startPos);
							if (ParserUtils.isGpsLineValid(logLine)) {
								fileWriter.write(logLine);
								fileWriter.write("\n");
								count++;
							}
							startPos += logLength;
							// Decoding stops once the next record would reach or pass the end of
							// the buffer.
							if (startPos + logLength >= buffer.length) {
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			IoUtils.closeQuietly(fileWriter);
		}
		Logger.logVerbose(TAG, "phrase http MstarFile cost:"
				+ (System.currentTimeMillis() - startTime) + ",count:" + count);
		if (count < VALID_GPS_COUNT) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Takes NUL-terminated text lines at a fixed 128-byte stride starting at offset 92, stopping 8
	 * bytes before realSize. Example: realSize 400 reads lines at 92, 220 and 348. Only lines that
	 * ParserUtils.isGpsLineValid accepts are logged and written.
	 */
	private boolean phraseBytesData(byte[] data, FileWriter fileWriter,
			int realSize) throws IOException {
		int count = 0;
		for (int startIndex = 92; startIndex < (realSize - 8); startIndex += 128) {
			int endStr = findStringEndPos(data, startIndex);
			String singleLine = new String(data, startIndex, endStr
					- startIndex);
			if (ParserUtils.isGpsLineValid(singleLine)) {
				Logger.logVerbose(TAG, singleLine);
				fileWriter.write(singleLine);
				fileWriter.write("\n");
				count++;
			}
		}
		if (count < VALID_GPS_COUNT) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Local-file counterpart of phaserMstarHttpVideoFile; url is a file path read through
	 * RandomAccessFile. The writer is opened first, so gpsPath is created or truncated even when
	 * nothing is found.
	 */
	private boolean phraseMstarFile(String url, String gpsPath) {
		long startTime = System.currentTimeMillis();
		RandomAccessFile raf = null;
		FileWriter fileWriter = null;
		int count = 0;
		try {
			fileWriter = new FileWriter(gpsPath);
			raf = new RandomAccessFile(url, "r");
			if (raf.length() <= 8) {
				return false;
			}
			int tryTimes = 5;
			int range = 1024 * 100;
			long locateStartIndx = 0;
			byte[] buffer = new byte[range];
			// the gps block is marked by "gsen" or "gsea", searched from the file end
			String endString = "sen";
			int i = 0;
			for (int tryCount = 1; tryCount <= tryTimes; tryCount++) {
				// The search window must fit inside the file, so files of 102,400 bytes or less
				// never get a tag match.
				if (range * tryCount >= raf.length()) {
					break;
				}
				raf.seek(raf.length() - range * tryCount);
				raf.read(buffer);
				for (i = buffer.length - 1; i >= endString.length(); i--) {
					// When "sen" does not match, the inner branch tests for "sea", and a "gsea"
					// match is placed 29 bytes past the tag. A "gsen" match falls through to the
					// code below. A tag offset at or before zero ends the scan of this window
					// without a result.
					if (((buffer[i] != endString.charAt(2)) || (buffer[i - 1] != endString
							.charAt(1)))
							|| (buffer[i - 2] != endString.charAt(0))) {
						if (((buffer[i] != 'a') || (buffer[i - 1] != 'e')) ||
								(buffer[i - 2] != 's')) {
							continue;
						}
						int readIndex = i - endString.length();
						if (buffer[readIndex] != 'g')
							continue;
						long startPos = raf.length()
								- ((tryCount - 1) * range + (buffer.length - readIndex)) + 29;
						if (startPos <= 0) {
							break;
						} else {
							locateStartIndx = startPos;
							break;
						}
					}
					int readIndex = i - endString.length();
					if (buffer[readIndex] != 'g') {
						continue;
					}
					long startPos = raf.length()
							- ((tryCount - 1) * range + (buffer.length - readIndex));
					if (startPos <= 0) {
						break;
					}
					locateStartIndx = startPos;
					break;
				}
				if (locateStartIndx <= 0) {
					continue;
				}
				break;
			}
			if (locateStartIndx > 0) {
				int logLength = 32;
				long readPosition = locateStartIndx - logLength;
				int startPosCount = 1;
				String startStrTure = "gps0";
				byte[] startBuffer = new byte[4];
				long lastPos = 0;
				// Same backward probe for "gps0" as the HTTP path, but with up to 10,000 records,
				// since each probe is only a local seek.
				for (; (startPosCount <= 10000); startPosCount++) {
					if ((readPosition - (startPosCount * logLength + 4)) <= 0) {
						break;
					}
					raf.seek(readPosition - (startPosCount * logLength + 4));
					raf.read(startBuffer);
					if (!(startBuffer[0] == startStrTure.charAt(0)
							&& startBuffer[1] == startStrTure.charAt(1)
							&& startBuffer[2] == startStrTure.charAt(2) && startBuffer[3] == startStrTure
								.charAt(3))) {
						continue;
					} else {
						lastPos = readPosition - (startPosCount * logLength);
						break;
					}

				}
				if (startPosCount >= 1) {
					range = startPosCount * logLength;
					buffer = new byte[range];
					raf.seek(lastPos);
					raf.read(buffer);
					int startPos = 0;
					count = 0;
					String logLine = null;
					// Records are decoded from offset 0 of the block, without the 4-byte
					// adjustment used by the HTTP path.
					for (i = 0; i < startPosCount; i++) {
						logLine = phaserMstarGpsLine(buffer, startPos);
						if (ParserUtils.isGpsLineValid(logLine)) {
							fileWriter.write(logLine);
							fileWriter.write("\n");
							count++;
						}
						startPos += logLength;
					}
				}
			}
		} catch (Exception e) {
			Logger.logErrorException(TAG, e);
		} finally {
			IoUtils.closeQuietly(raf);
			IoUtils.closeQuietly(fileWriter);
		}

		Logger.logVerbose(TAG, "phraseMstarFile cost:"
				+ (System.currentTimeMillis() - startTime) + ",count:" + count);
		if (count < VALID_GPS_COUNT) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Remote entry point. Devices without track recording are refused. A devType 2 device with gps
	 * capacity below 2 returns false at once, without fallbacks or cleanup. Other devType 2
	 * devices try the Mstar search first. If that fails, or for other device types, the last 8
	 * bytes are fetched once and the same trailer is passed to the Vii parser, the "&&&&" handler
	 * and the Xbht parser, in that order.
	 */
	public boolean phaserHttpVideoFile(Device device, String url, String gpsPath) {
		Logger.logVerbose(TAG, " start phaserHttpVideoFile for:" + url);
		boolean supportVideoParseGpsData = TrackUtils
				.hasTrackRecording(device);
		if (!supportVideoParseGpsData) {
			Logger.logVerbose(TAG,
					"end phaserHttpVideoFile for: unSupport video parse gps data.");
			return false;
		}
		boolean rst = false;
		if (device.devType == 2) {
			if (device.capacity.gps < 2) {
				return false;
			}
			rst = phaserMstarHttpVideoFile(device, url, gpsPath);
		} else {
			rst = false;
		}
		if (!rst) {
			// A fresh downloader is used, and the content length is fetched again for the trailer
			// request.
			HttpRangeDataDownloader downloader = new HttpRangeDataDownloader();
			downloader.setEndExclusive(DeviceRules.isRangeEndExclusive(device));
			long fileLength = downloader.fetchContentLength(url);
			if (fileLength > 0) {
				byte[] data = downloader.downloadRange(url, true,
						fileLength - 8, 8);
				if (data != null && data.length == 8) {
					if (viiSocGpsParser == null) {
						viiSocGpsParser = new ViiSocGpsParser();
					}
					rst = viiSocGpsParser.phaserHttpFile(downloader, data,
							fileLength, url, gpsPath);
					if (!rst) {
						rst = phaserFhHttpFile(downloader, data, fileLength,
								url, gpsPath);
					}
					if (!rst) {
						if (xbhtSocGpsParser == null) {
							xbhtSocGpsParser = new XbhtSocGpsParser();
						}
						rst = xbhtSocGpsParser.phaserHttpFile(downloader, data,
								fileLength, url, gpsPath);
					}
				} else {
					Logger.logVerbose(TAG, "tail 8 bytes fetch failed.");
				}
			} else {
				Logger.logVerbose(TAG, "fileLength = -1, http server is unSupport.");
			}
		}
		Logger.logVerbose(TAG, "end phaserHttpVideoFile for:" + url
				+ ", gps path:" + gpsPath + ",ret;" + rst);
		// On failure any partial output at gpsPath is deleted, so only successful parses leave a
		// file.
		if (!rst) {
			File file = new File(gpsPath);
			if (file.exists()) {
				file.delete();
			}
		}
		return rst;
	}

	/**
	 * Local entry point. Names starting with "video_" return true without parsing. An existing
	 * placeholder file also returns true, because the placeholder marks that a parse was already
	 * attempted. The placeholder is created before any parsing starts.
	 */
	public boolean phraseLocalVideoFile(Device device, String url, VTrack vt,
			int scene) {
		Logger.logVerbose(TAG, "start tp phrase gps info from :" + url);
		String name = FileUtils2.getFileName(url);
		if (name.toLowerCase(Locale.ENGLISH).startsWith("video_")) {
			Logger.logVerbose(TAG, "end tp phrase gps info from :" + url
					+ ", rst: unsupport.");
			return true;
		}

		File file = new File(vt.getLocalHolderUrl());
		if (file.exists()) {
			Logger.logVerbose(TAG, "end tp phrase gps info from :" + url
					+ ", rst: placeHold exist.");
			return true;
		}

		try {
			file.createNewFile();
			Logger.logVerbose(TAG, "tp phrase gps info from :" + url
					+ ", create hold place." + vt.localUrl);
		} catch (IOException e1) {
			Logger.logErrorException(TAG, e1);
		}
		boolean rst = false;
		if (viiSocGpsParser == null) {
			viiSocGpsParser = new ViiSocGpsParser();
		}
		// Parsers run in a fixed order, and each runs only while rst is still false. The first to
		// write enough valid lines to vt.localUrl ends the chain.
		rst = viiSocGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		if (!rst && url.toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
			if (mp4BoxGpsParser == null) {
				mp4BoxGpsParser = new Mp4BoxGpsParser();
			}
			rst = mp4BoxGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		}

		if (!rst) {
			// && binds tighter than ||, so the iCatch parser runs either for a GKUVISION device or
			// in any of the listed app modes, even when device is null.
			if (device != null && "GKUVISION".equalsIgnoreCase(device.sp)
					|| OemUtils.isAppMode(AppMode.onreal, AppMode.gaadicam,
							AppMode.wolfbox, AppMode.redtiger, AppMode.Viidure,
							AppMode.onreal2, AppMode.avylet, AppMode.airide)) {
				if (iCatchSocGpsParser == null) {
					iCatchSocGpsParser = new ICatchSocGpsParser();
				}
				rst = iCatchSocGpsParser.phaserLocalFile(url, vt.localUrl,
						scene);
			}
		}
		// Exceptions from the TS parser are discarded and leave rst false, so the chain continues.
		if (!rst && url.toLowerCase(Locale.ENGLISH).endsWith("ts")) {
			if (tsFileGpsParser == null) {
				tsFileGpsParser = new TsFileGpsParser();
			}
			try {
				rst = tsFileGpsParser.phaserLocalFile(url, vt.localUrl, scene);
			} catch (Exception e) {
			}
		}
		if (!rst) {
			if (nvtSocGpsParser == null) {
				nvtSocGpsParser = new NvtSocGpsParser();
			}
			rst = nvtSocGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		}
		if (!rst) {
			if (botaiSpGpsParser == null) {
				botaiSpGpsParser = new BotaiSpGpsParser();
			}
			rst = botaiSpGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		}
		if (!rst) {
			rst = phraseMstarFile(url, vt.localUrl);
		}
		if (!rst) {
			if (xbhtSocGpsParser == null) {
				xbhtSocGpsParser = new XbhtSocGpsParser();
			}
			rst = xbhtSocGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		}

		if (!rst) {
			// The Mstar SoC parser is only tried for devices whose sp is one of these values.
			if (OemUtils.isSpIn(device, "YF", "RISUN",
					"XJY", "GKUVISION", "SAMOON")) {
				if (mstarSocGpsParser == null) {
					mstarSocGpsParser = new MstarSocGpsParser();
				}
				rst = mstarSocGpsParser.phaserLocalFile(url, vt.localUrl,
						scene);
			}
		}

		// The LingDu parser needs both a LING_DU device and the gaadicam app mode.
		if (!rst && OemUtils.isSpIn(device, "LING_DU")
				&& OemUtils.isAppMode(AppMode.gaadicam)) {
			if (lingduSocGpsParser == null) {
				lingduSocGpsParser = new LingDuSocGpsParser();
			}
			rst = lingduSocGpsParser.phaserLocalFile(url, vt.localUrl, scene);
		}

		// The text is kept, and the placeholder removed, only when a parser succeeded and the file
		// holds a valid fix. Otherwise the text is deleted and the placeholder stays, so later
		// calls for this track return true without parsing again.
		if (rst && isGpsTxtValid(vt.localUrl)) {
			file.delete();
		} else {
			FileUtils2.deleteFile(vt.localUrl);
		}
		Logger.logVerbose(TAG, "end tp phrase gps info from :" + url
				+ ", rst:" + rst);
		return rst;
	}
}
