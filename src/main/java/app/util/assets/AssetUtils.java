/*
 * Copies a bundled asset to a file path in 1024-byte chunks, and takes the last segment of a
 * slash-separated path.
 */
package app.util.assets;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AssetUtils {
    /**
     * Returns true once copied; any I/O failure is thrown as IOException rather than returned as
     * false, and an existing output file is overwritten.
     */
    public static boolean copyAsset(Context context, String assetFileName, String outputFilePath) throws IOException {
        InputStream in = context.getAssets().open(assetFileName);
        File outputFile = new File(outputFilePath);
        outputFile.createNewFile();
        OutputStream out = new FileOutputStream(new File(outputFilePath));
        byte[] buf = new byte[1024];

        int len;
        while((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
        return true;
    }

    public static String getFileName(String absFilePath) {
        // A path without '/' is returned whole, because lastIndexOf gives -1; "a/b.txt" gives
        // "b.txt".
        return absFilePath.substring(absFilePath.lastIndexOf('/') + 1);
    }
}
