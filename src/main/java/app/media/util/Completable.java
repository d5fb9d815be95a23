/*
 * Base class whose public done flag starts false until markDone sets it true.
 */
package app.media.util;

public abstract class Completable {

    public boolean done = false;

    public void markDone() {
        done = true;
    }
}
