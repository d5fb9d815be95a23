/*
 * Option marker for APIs without options: all instances are equal and share one hash code based on
 * the class.
 */
package app.signin3;

public final class NoOptionsKey implements api.ApiSpec.OptionsMarker {
    @Override
    public final boolean equals(Object other) {
        return other instanceof NoOptionsKey;
    }

    @Override
    public final int hashCode() {
        return hashing.ClassHashes.hash(NoOptionsKey.class);
    }
}
