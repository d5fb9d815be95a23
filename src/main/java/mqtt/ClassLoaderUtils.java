/*
 * Builds catalog entries and checks whether a class exists. Ids 4 and 5 get a SpecialCatalogEntry
 * and every other id a plain CatalogEntry; isClassAvailable reports whether Class.forName finds
 * the name.
 */
package mqtt;

import mqttcore.CatalogEntry;
import mqttcore.SpecialCatalogEntry;

public abstract class ClassLoaderUtils {
    public static CatalogEntry createCatalogEntry(int i) {
        if (i != 4 && i != 5) {
            return new CatalogEntry(i);
        }
        return new SpecialCatalogEntry(i);
    }

    public static boolean isClassAvailable(String str) {
        try {
            Class.forName(str);
            return true;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }
}
