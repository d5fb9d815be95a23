package httpclient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * How HTTP connections are opened; DEFAULT opens them on the default network.
 */
public class HttpHelper {
    public interface Opener {
        Opener DEFAULT = url -> (HttpURLConnection) url.openConnection();

        HttpURLConnection open(URL url) throws IOException;
    }
}
