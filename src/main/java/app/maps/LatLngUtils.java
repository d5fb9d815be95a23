/*
 * Converts between the map library's LatLng, the app's VLatlng and Android Location, and measures
 * the distance between two points. toLatLng goes through convertCoordinate, which picks a MapUtils
 * conversion from the source and destination gpsType, and it stores the result in the VLatlng's
 * extra so that later calls reuse it.
 */
package app.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import app.location5.MapUtils;

/**
 * 地理位置转换工具
 *
 */
public abstract class LatLngUtils {

	/**
	 * Returns the distance in metres that Location.distanceBetween writes into results[0]. A null
	 * endpoint gives 0 instead of throwing.
	 */
	public static double distance(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return 0L;
		}
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude,
				results);
		return results[0];
	}
	
	public static LatLng toLatLng(VLatlng hpLatlng){
		// The conversion to gpsType 0 runs once per VLatlng. After that, the stored LatLng is
		// returned without being converted again.
		if(hpLatlng.getExtra()==null){
			VLatlng vlatlng=convertCoordinate(hpLatlng, 0);
			hpLatlng.setExtra(new LatLng(vlatlng.latitude, vlatlng.longitude));
		}
		return (LatLng)hpLatlng.getExtra();
	}
	
	public static VLatlng toVLatlng(LatLng latLng){
		// The result is tagged gpsType 0, the target that toLatLng uses. So passing it to toLatLng
		// adds no further conversion.
		return new VLatlng(latLng.latitude, latLng.longitude, 0);
	}

	public static Location toLocation(VLatlng hpLatlng){
		Location location=new Location("");
		// Only latitude and longitude are set, and every other Location field keeps its default.
		location.setLatitude(hpLatlng.latitude);
		location.setLongitude(hpLatlng.longitude);
		return location;
	}
	
	public static VLatlng convertCoordinate(VLatlng latlng, int destGpsType) {
		int srcGpsType = latlng.gpsType;
		VLatlng mLatlng = null;
		switch (srcGpsType) {
		case 0:
			switch (destGpsType) {
			case 1:
				mLatlng = MapUtils.wgs84ToGcj02(latlng);
				break;
			case 2:
				mLatlng = MapUtils.wgs84ToBd09(latlng);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (destGpsType) {
			case 0:
				mLatlng = MapUtils.gcj02ToWgs84(latlng);
				break;
			case 2:
				mLatlng = MapUtils.gcj02ToBd09(latlng);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (destGpsType) {
			case 0:
				mLatlng = MapUtils.bd09ToWgs84(latlng);
				break;
			case 1:
				mLatlng = MapUtils.bd09ToGcj02(latlng);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// If source and destination match, or either type is outside 0 to 2, no converter runs and
		// the input object comes back with its gpsType unchanged. Otherwise the converted object
		// is retagged. For example, gpsType 1 to 2 calls gcj02ToBd09 and returns gpsType 2.
		if (mLatlng == null) {
			mLatlng = latlng;
		} else {
			mLatlng.gpsType = destGpsType;
		}
		return mLatlng;
	}

}
