package mapitem;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * A point of interest the user tapped on the map: its position and its name.
 */
public class VMarker {
    public final VLatlng latlng;
    public final String name;

    public VMarker(VLatlng latlng, String name) {
        this.latlng = latlng;
        this.name = name;
    }

    public VLatlng getLatlng() {
        return latlng;
    }

    public String getName() {
        return name;
    }
}
