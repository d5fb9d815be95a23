/*
 * Base contract for anything placed on the map: it can be removed.
 */
package app.map2;

public interface MapOverlay {

    void remove();
}
