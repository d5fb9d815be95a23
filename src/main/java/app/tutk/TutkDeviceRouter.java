/*
 * Routes album, download and connection requests for a W18DVToolApi camera reached over HTTP on
 * port 8082. The file list comes from the camera's SQLite media database, which is downloaded and
 * read row by row into image and video records. Both sorted lists go to the album service in one
 * pass, so paging has nothing further to return. Downloads, thumbnails and playback build their
 * URLs from the device address plus each file's remote path. Connecting initialises the camera
 * through TutkMgr's DV control and TutkDevApiSender.
 */
package app.tutk;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.download3.HttpDownloader;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteImage;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.lanterel.api.W18DVToolApi;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import download.DownloadListener;

public class TutkDeviceRouter extends AbsDeviceRouter {

    public static int ALBUM_CNT_PRE_PAGE = 500;   //每一页显示多少个文件
    public final  String logTag         = "TutkDeviceRouter";
    public BaseMsg successResult = new BaseMsg();
    public BaseMsg failResult    = new BaseMsg(-1);
    /**
     * Field initialisers run after the superclass constructor, so devMgr must already hold its
     * command sender by then. The cast throws ClassCastException if that sender is not a
     * TutkDevApiSender.
     */
    public TutkDevApiSender senderApi        = (TutkDevApiSender)devMgr.cmdSender;
    public int fileCounter;
    public HttpDownloader downloader;

    public TutkDeviceRouter(Context context) {
        super(context);
        fileCounter = 0;
        downloader  = new HttpDownloader();
    }

    /**
     * Returns the date as epoch milliseconds, or -1 after logging when the text does not match the
     * format.
     */
    private long parseTime(String d, SimpleDateFormat f) {
        try {
            return f.parse(d).getTime();
        } catch (ParseException e) {
            LogUtils.logErrorException(logTag, e);
        }
        return -1;
    }
    @Override
    synchronized public List handleDeviceRemoteFileMoreList(Device dev, int page) {
        return new LinkedList<>();
    }

    @Override
    synchronized public BaseMsg handleDeviceRemoteFileList(Device dev) {
        BaseMsg baseMsg = new BaseMsg();
        // Stays -1 unless the query yields a cursor and the lists reach the album service.
        baseMsg.faultNo = -1;

        HttpDownloader downloader = new HttpDownloader();
        String url      = "http://" + dev.ipAddrStr + ":8082/tmp/data/.data/sqlite/" + "sunxi.db";

        File dbFile =  new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(url));

        // Removes any copy left by an earlier call, so an old database is not opened when the new
        // download fails to create the file.
        if(dbFile.exists() && dbFile.isFile()) {
            dbFile.delete();
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The do/while(false) block lets each failure break straight to the finally clause,
            // which closes whatever cursor and database were opened.
            do {
                try {
                    downloader.downloadBuffered(url, dbFile, null,  false);
                    if(dbFile.exists()) {
                        db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                    } else {
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.logErrorException(logTag, e);
                    break;
                }

                cursor = db.rawQuery("select * from MediaFile100", new String[]{});
                if(cursor != null) {
                    final  SimpleDateFormat tmpDtf    = new SimpleDateFormat("yyyyMMddHHmmss");
                    final  SimpleDateFormat rawTimeF  = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    final  List videoList             = new LinkedList();
                    final  List piccList              = new LinkedList();
                    while(cursor.moveToNext()) {
                        final String remoteUrl = cursor.getString(cursor.getColumnIndex("file"));
                        final String fileName  = FileUtils2.getFileName(remoteUrl);
                        final String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
                        // The createtime column is parsed with the pattern yyyy:MM:dd HH:mm:ss and
                        // reformatted as the 14 digits yyyyMMddHHmmss. A file x.mp4 is therefore
                        // named V_, then those digits, an underscore and x.mp4. A failed parse
                        // gives -1, which is still formatted and stored as the time.
                        final long   createTimeLong = parseTime(createTime, rawTimeF);
                        final String timestamp  = tmpDtf.format(createTimeLong);
                        final int    fileType   = cursor.getInt(cursor.getColumnIndex("type"));
                        final long   fileSize   = cursor.getLong(cursor.getColumnIndex("size"));

                        LogUtils.logVerbose(logTag, "FILE INFO:remotePath:" + remoteUrl + ",c:" + createTimeLong + ",type:" + fileType + ",fileSize:" + fileSize);

                        // The file's extension decides video versus image; the type column is only
                        // logged. Only videos get a startTime.
                        if(FileUtils2.isVideoFile(remoteUrl)) {
                            RemoteVideo vfile = new RemoteVideo();
                            vfile.createTime = createTimeLong;
                            vfile.fileSize   = fileSize;
                            vfile.name       = "V_" + timestamp + "_" + fileName;
                            vfile.remoteUrl  = remoteUrl;
                            vfile.startTime  = createTimeLong;
                            videoList.add(vfile);
                        } else {
                            RemoteFile pfile = new RemoteImage();
                            pfile.createTime = createTimeLong;
                            pfile.fileSize   = fileSize;
                            pfile.name       = "I_" + timestamp + "_" + fileName;
                            pfile.remoteUrl  = remoteUrl;
                            piccList.add(pfile);
                        }
                    }
                    cursor.close();

                    Collections.sort(piccList);
                    Collections.sort(videoList);

                    AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
                    // Publishes the result through the album module, passing new empty lists as
                    // the last two arguments.
                    albumService.remoteResService.remoteFileListChanged(piccList, videoList, new ArrayList(), new ArrayList());
                    baseMsg.faultNo = successResult.faultNo;


                }


            } while(false);
        } finally {
            IoUtils.closeCursor(cursor);
            IoUtils.closeDatabase(db);
        }

        return baseMsg;
    }

    @Override
    public BaseMsg intoSettingUi(Device d, boolean isOpaque) {
        return successResult;
    }

    @Override
    public BaseMsg takePhoto(Device d, int cameraId, int photoCount) {
        return successResult;
    }

    @Override
    public BaseMsg restoreFactorySettings(Device d) {
        return successResult;
    }

    @Override
    public String queryPreviewUrl(Device d) {
        return "";
    }

    @Override
    public BaseMsg queryMicStatus(Device d) {
        return successResult;
    }

    @Override
    public BaseMsg setMediaWorkMode(Device d, int type) {
        return successResult;
    }

    @Override
    public int getDevInfosWhenConnected(Device dev) {
        // Stamps the access time and refreshes the SD card fields before marking the device
        // connected, so listeners of the event see current values.
        dev.lastAccessDate = System.currentTimeMillis();
        senderApi.sdcardPresentQuery(dev);

        dev.status.isConnected = true;
        // Message 4214801 is posted twice as two separate objects, so each subscriber to it is
        // called twice per connection.
        CameraEBusMsg<Device> c = new CameraEBusMsg<>(4214801, dev);
        EventBus.getDefault().post(c);

        CameraEBusMsg<Device> msg = new CameraEBusMsg<>(4214801, dev);
        EventBus.getDefault().post(msg);
        return 0;
    }

    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile f) {

        return TutkThumbnailUtils.fetchThumbnail(dev, f);
    }

    @Override
    public void downloadImage(Device dev, final RemoteFile f, final DownloadListener l) {
        final String url = "http://" + dev.ipAddrStr + ":8082"  + f.remoteUrl;
        // Images are written straight to their final destination, whereas videos go to a temporary
        // name derived from the temporary download path.
        final File downloadFile =  new File(f.getDownloadDestPath());
        downloader.downloadWithListener(url, downloadFile, l);
    }

    @Override
    public void downloadVideo(Device dev, final RemoteFile f, final DownloadListener l) {
        final String url = "http://" + dev.ipAddrStr + ":8082"  + f.remoteUrl;
        final File downloadFile =  new File(FileUtils2.getTempFileName(f.getTmpDownloadDestPath()));
        downloader.downloadWithListener(url, downloadFile, l);
    }
    @Override
    public boolean downloadTrack(final Device dev, final RemoteVideo f, final VTrack track, boolean isClip) {
        // The gyro file sits beside the video with the extension replaced, so /a/b.mp4 gives
        // /a/b_gyro.txt. The path must be set before the superclass downloads the track.
        f.gyroPath = FileUtils2.removeExtension(f.remoteUrl) + "_gyro.txt";
        return super.downloadTrack(dev, f, track, isClip);
    }

    @Override
    public void interruptDownload(Device dev, final RemoteFile f, final DownloadListener l) {
    }

    @Override
    public String getPlayBackFileUrl(Device dev, HttpConnectInfo connInfo, RemoteFile f) {
        // Protocol and host come from the connection info, but the port is fixed at 8082 to match
        // the other URLs.
        return connInfo.protocol + "://" + connInfo.host + ":8082"  + f.remoteUrl;
    }

    @Override
    public boolean deleteRemoteFile(Device dev, RemoteFile f) {
        // The device API takes only the bare file name. Its return code is logged, and the method
        // returns true whatever that code is.
        final int ret = W18DVToolApi.deleteDevFile(FileUtils2.getFileName(f.remoteUrl));
        LogUtils.logVerbose(logTag, "delete:" + f.remoteUrl + ",ret:" + ret);
        return true;
    }

    @Override
    public int switchCamera(Device dev) {
        return 0;
    }
    @Override
    public int initDeviceBaseInfo(Device dev) {
        // Resets uCode, switches the DV control to mode 0, then reads the version. TutkMgr.init
        // must already have run, since dvCtrl is only assigned there.
        dev.uCode = 0;

        TutkMgr.getInstance().dvCtrl.changeMode(0);

        senderApi.getDeviceBaseinfo(dev);
        return 0;
    }


    @Override
    public int connectDev(Device dev, int connMode, boolean needCheckMallCama) {
        // Connecting only runs the base-info setup; connMode and needCheckMallCama are not used.
        initDeviceBaseInfo(dev);

        return 0;
    }
}
