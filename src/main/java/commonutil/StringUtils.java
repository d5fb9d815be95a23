/*
 * Collects static string helpers: null-tolerant checks and defaults, stack-trace text, reading
 * Android system properties by reflection, SHA-1 hex digests, and GZIP compression encoded as
 * Base64. The helpers share no state and don't call one another, except that the blank checks are
 * reused by the digest and compression helpers. The reflective, digest and compression helpers
 * catch their exceptions and return a default, null or an empty string instead of throwing.
 */
package commonutil;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class StringUtils {

    public static String stackTraceToString(final Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }

    public static String getStringOr(final Map map, final String key, final String defaultValue) {
        if (map == null) {
            return defaultValue;
        }

        // The cast assumes string values, so a non-string value stored under the key throws
        // ClassCastException.
        final String value = (String) map.get(key);
        if (value == null) {
            return defaultValue;
        }

        return value;
    }


    public static boolean isBlank(final String cs) {
        int length;

        // Null and empty both count as blank; otherwise the first non-whitespace character ends
        // the scan with false, so " \t" is blank and " a" is not.
        if (cs != null && (length = cs.length()) != 0) {
            for (int i =0 ; i < length; i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean equalsSafe(final String s1, final String s2) {
        if (s1 == null) {
            return s2 == null;
        }

        return s1.equals(s2);
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is reached by reflection, and any failure to find or
            // invoke it falls back to defaultValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) (get.invoke(null, key, defaultValue));
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    public static boolean isNotBlank(final String cs) {
        return !isBlank(cs);
    }

    /**判断字符串不含ASCII控制字符*/
    public static boolean isPrintableAscii(String text){
        int asc;
        // getBytes uses the platform default charset, and Java bytes above 127 come out negative,
        // so non-ASCII characters pass and only bytes 0 to 31 and 127 fail the check.
        for (byte value : text.getBytes()) {
            asc = value;
            if (!(asc >= 0 && asc <= 31) && asc != 127 //控制字符
            ) {
                continue;
            }
            return false;
        }
        return true;
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String sha1Hex(String text) {
        try {
            // Blank input, including whitespace-only text, returns null rather than a digest.
            if (isBlank(text))
                return null;

            //创建一个提供信息摘要算法的对象，初始化为SHA-1算法的对象
            MessageDigest alga = MessageDigest.getInstance("SHA-1");

            //计算后获得字节数组
            alga.update(text.getBytes("UTF-8"));
            byte[] bytes = alga.digest();

            //把数组每一字节换成16进制连成SHA-1字符串
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // %02x keeps leading zeros and prints negative bytes as unsigned, so the 20-byte
                // SHA-1 digest becomes 40 lowercase hex characters.
                buf.append(String.format("%02x", bytes[i]));
            }
            return buf.toString();
        } catch (Exception ex) {
        }
        return null;
    }


    public static String compressWithLengthToBase64(String input) {
        try {
            // The 4-byte little-endian prefix holds input.length(), the count of UTF-16 chars, not
            // the UTF-8 byte count; for "héllo" it is 5 although the encoded bytes number 6.
            byte[] lengthBA = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(input.length()).array();

            ByteArrayOutputStream out = new ByteArrayOutputStream(input.length());
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(input.getBytes("UTF-8"));
            // Closing the GZIP stream writes its trailer, so the compressed bytes must be read
            // from out only after this.
            gzip.close();
            out.close();


            // The output is the length prefix followed by the GZIP bytes, encoded in the URL-safe
            // Base64 alphabet with padding and line wrapping left on.
            byte[] araay = new byte[out.toByteArray().length + 4];
            System.arraycopy(lengthBA,0,araay,0,4);
            System.arraycopy(out.toByteArray(),0,araay,4,out.toByteArray().length);

            return Base64.encodeToString(araay, Base64.URL_SAFE);
        } catch (final Exception ioe) {
            return "";
        }
    }
    public static String compressToBase64(String str) {
        // Blank input gives the empty string, the same value any later compression error leaves in
        // out.
        if ( isBlank(str)){
           return "";
        }
        String out = "";
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("utf-8"));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            GZIPOutputStream gout = new GZIPOutputStream(outStream);
            byte[] buffer=new byte[1024];
            int offset=-1;
            while((offset=in.read(buffer,0,1024))!=-1){
                gout.write(buffer,0,offset);
            }
            gout.flush();
            gout.close();

            byte[] stramByte = outStream.toByteArray();
            outStream.flush();
            outStream.close();
            in.close();


            // NO_WRAP yields a single line in the standard alphabet, and unlike
            // compressWithLengthToBase64 no length prefix is added.
            out = new String(Base64.encode(stramByte, Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return out;
    }

}
