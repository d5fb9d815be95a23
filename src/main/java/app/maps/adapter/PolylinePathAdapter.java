/*
 * Mirrors a list of VLatlng points onto a Google Maps polyline. addPoint appends one point both to
 * the stored list and to the polyline's path. setPoints replaces the stored list and converts the
 * whole list into the polyline's path.
 */
package app.maps.adapter;

import app.map2.MapPolyline;
import app.maps.LatLngUtils;
import app.util3.CollectionUtils;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * Keeps the VLatlng points alongside the Google polyline's converted path so both stay in step.
 */
public class PolylinePathAdapter implements MapPolyline {
    public final Polyline pathDelegate;
    /**
     * This holds the caller's list object itself, and addPoint appends to it.
     */
    public List points;

    public PolylinePathAdapter(Polyline pathDelegate, List points) {
        this.points = points;
        this.pathDelegate = pathDelegate;
    }

    @Override
    public void addPoint(VLatlng latlng) {
        //noinspection unchecked
        points.add(latlng);
        // The polyline path is read, extended with the converted point and written back through
        // setPoints.
        List points = pathDelegate.getPoints();
        points.add(LatLngUtils.toLatLng(latlng));
        pathDelegate.setPoints(points);
    }

    @Override
    public void setPoints(List points) {
        this.points = points;
        // The parameter is reused for the converted list while the field keeps the VLatlng list;
        // if mapAll yields null, the polyline path stays as it was.
        points = CollectionUtils.mapAll(points, o -> LatLngUtils.toLatLng((VLatlng) o));
        if (points != null) {
            //noinspection unchecked
            pathDelegate.setPoints(points);
        }
    }

    @Override
    public void remove() {
        pathDelegate.remove();
    }
}
