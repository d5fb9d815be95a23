/*
 * Wraps a Locale array in an Android LocaleList, keeping the array order as priority order.
 */
package app.util3;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {
    public static LocaleList toLocaleList(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }
}
