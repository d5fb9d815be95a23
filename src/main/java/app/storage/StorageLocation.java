/*
 * Chooses a storage root for the app by type, checks that a named test directory can be created
 * there, and derives the app's data, temp, app and shares directories. The constructor does all
 * the work. It sets rootPath, calls probeWritable (a second time with a cleaned name if the first
 * call fails), then creates the derived directories. When no root is found, every path field stays
 * null and writable stays false.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import java.io.File;

public class StorageLocation {

    public static final int TYPE_EMMC = 1;
    public static final int TYPE_EXTERNAL = 2;
    public static final int TYPE_PRIORITY_SPACE = 3;//ADAS 车型 有内置SD 和外置SD 使用大容量的
    public static final int TYPE_ANDROID_DATA = 4;

    /**
     * Null when TYPE_EXTERNAL finds no mounted external storage, or when TYPE_ANDROID_DATA gets no
     * external cache dir.
     */
    public String rootPath;
    /**
     * The name the last probe used: the given name, or its cleaned form when the first probe
     * failed, even if the retry failed too.
     */
    public String safeName;
    public String dataDir;
    public String tmpDir;
    public String appDir;
    public String sharesDir;
    public String testFilePath;
    public String testFileRootPath;
    /**
     * Holds the result of the most recent probeWritable call.
     */
    public boolean writable;

    public String getSafeName() {
        return safeName;
    }

    public String getAppDir() {
        return appDir;
    }

    public String getTmpDir() {
        return tmpDir;
    }

    public String getTestFileRootPath() {
        return testFileRootPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getSharesDir() {
        return sharesDir;
    }

    public String getTestFilePath() {
        return testFilePath;
    }

    public boolean isWritable() {
        return writable;
    }

    public StorageLocation(Context c, int type, String name) {

        writable = false;

        switch (type) {
            case TYPE_EMMC:
                rootPath = Environment.getDataDirectory().getAbsolutePath();
                break;

            case TYPE_EXTERNAL:
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
                break;
            case TYPE_PRIORITY_SPACE:
                rootPath = Environment.getDataDirectory().getAbsolutePath();
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    StatFs systemFs = new StatFs(rootPath);
                    StatFs extFs = new StatFs(extPath);
                    long systemTotalBytes = systemFs.getTotalBytes();
                    long extTotalBytes = extFs.getTotalBytes();
                    // Picks the larger volume by total size. For example, 32 GB internal and 128
                    // GB external gives the external path; on a tie the data directory is kept.
                    if (extTotalBytes > systemTotalBytes) {
                        rootPath = extPath;
                    }
                }
                break;

            case TYPE_ANDROID_DATA:
                File externalCacheDir = c.getExternalCacheDir();
                if (externalCacheDir != null) {
                    // The external cache dir sits inside the app's own Android/data folder, so its
                    // parent is that folder and is used as-is below.
                    rootPath = externalCacheDir.getParentFile().getAbsolutePath();
                }
                break;
            default:
                rootPath = Environment.getDataDirectory().getAbsolutePath();
                break;
        }
        if (!TextUtils.isEmpty(rootPath)) {
            boolean canWrite = probeWritable(name);
            LogUtils.logVerbose("BaseStorage", testFilePath + " " + canWrite);
            if (!canWrite) {
                // Removes whitespace and every non-alphanumeric character, so "My App-2" becomes
                // "MyApp2".
                name = name.replaceAll("\\s+", "").replaceAll("[^a-zA-Z0-9]", "");
                canWrite = probeWritable(name);
                LogUtils.logVerbose("BaseStorage", testFilePath + " retry = " + canWrite);
            }
            this.safeName = name;
            // A root already inside Android/data is used directly; any other root gets
            // /Android/data/<package> appended, so /storage/emulated/0 becomes
            // /storage/emulated/0/Android/data/<package>.
            if (rootPath.contains("Android/data")) {
                this.dataDir = rootPath;
            } else {
                this.dataDir = new File(rootPath, "/Android/data/" + c.getPackageName()).getAbsolutePath();
            }

            this.tmpDir = new File(dataDir, "tmp").getAbsolutePath();
            this.appDir = new File(dataDir, "app").getAbsolutePath();
            // Unlike tmp and app, the shares directory lives under the internal app files
            // directory, not under rootPath.
            this.sharesDir = new File(c.getFilesDir(), "shares").getAbsolutePath();
            c.getExternalFilesDir(null);

            FileUtils2.createDirectory(this.tmpDir);
            FileUtils2.createDirectory(this.appDir);
            FileUtils2.createDirectory(this.sharesDir);
        }
    }

    /**
     * Under scoped storage, the test directory goes under DCIM, and successfully creating it
     * counts as writable. Otherwise the directory is created and then checked for write access.
     * testFileRootPath is set only in the scoped branch.
     */
    public final boolean probeWritable(String name) {
        if (ParseUtils.isScopedStorageEnabled()) {
            this.testFileRootPath = new File(rootPath, name).getAbsolutePath();
            this.testFilePath = new File(rootPath, Environment.DIRECTORY_DCIM + "/" + name).getAbsolutePath();
            writable = FileUtils2.createDirectory(testFilePath);
        } else {
            this.testFilePath = new File(rootPath, name).getAbsolutePath();
            FileUtils2.createDirectory(testFilePath);
            writable = FileUtils2.canWriteDirectory(testFilePath);
        }
        return writable;
    }

   
}
