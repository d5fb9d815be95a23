/*
 * Reads a text file, named by a directory and a file name, into one string decoded as UTF-8.
 */
package commonutil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class FileUtils2 {


    public static String readFileLines(String directoryPath, String fileName) {
        StringBuilder strB = new StringBuilder();
        BufferedReader mReader = null;
        try {
            File file = new File(directoryPath, fileName);
            // A missing file yields null; an IOException is swallowed, and the text read so far is
            // returned, which may be empty.
            if (!file.exists()) {
                return null;
            }
            mReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = mReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so lines "a" and "b"
                // join as "ab".
                strB.append(line);
            }
        } catch (IOException e) {

        } finally {
            // The reader is closed here even after a read error, and any failure on close is
            // ignored.
            if (mReader != null) {
                try {
                    mReader.close();
                } catch (Throwable e) {

                }
            }
        }
        return strB.toString();
    }

}
