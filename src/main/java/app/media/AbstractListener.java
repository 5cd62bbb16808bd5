/*
 * Implements Playback.Listener with an empty onComplete and leaves onProgress abstract for
 * subclasses.
 */
package app.media;

public abstract class AbstractListener implements Playback.Listener {

    @Override
    public void onComplete() {
    }
}
