/*
 * Picks one catalog implementation on the first getMessage call and keeps it in the static field
 * for every later lookup.
 */
package mqtt;

public abstract class MessageCatalog {
    public static MessageCatalog catalog = null;

    public abstract String lookup(int i);

    public static final String getMessage(int i) {
        // Prefers ResourceBundleCatalog when java.util.ResourceBundle is present, and otherwise
        // loads the MIDP catalog by name. If creating the instance fails, an empty string is
        // returned and the field stays null, so the next call tries again.
        if (catalog == null) {
            if (ClassLoaderUtils.isClassAvailable("java.util.ResourceBundle")) {
                try {
                    catalog = (MessageCatalog) ResourceBundleCatalog.class.newInstance();
                } catch (Exception unused) {
                    return "";
                }
            } else if (ClassLoaderUtils.isClassAvailable("org.eclipse.paho.client.mqttv3.internal.MIDPCatalog")) {
                try {
                    catalog = (MessageCatalog) Class.forName("org.eclipse.paho.client.mqttv3.internal.MIDPCatalog").newInstance();
                } catch (Exception unused2) {
                    return "";
                }
            }
        }
        return catalog.lookup(i);
    }
}
