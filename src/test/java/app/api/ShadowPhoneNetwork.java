// Stand-in for the phone's network (Robolectric's android.net.Network): a connection the app opens on the network
// Android reported goes out through this machine's network, as a phone's goes out through its mobile data.
package app.api;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

@Implements(Network.class)
public class ShadowPhoneNetwork extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
