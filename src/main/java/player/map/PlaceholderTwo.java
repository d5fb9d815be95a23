/*
 * Abstract class declaring no members at all, so it cannot be instantiated.
 */
package player.map;

public abstract class PlaceholderTwo {}
