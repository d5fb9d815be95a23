/*
 * Lets a map be handed the LocationSource it should use.
 */
package app.map2;

import app.location.LocationSource;

public interface MapLocationHost {
    void setLocationSource(LocationSource locationSource);
}
