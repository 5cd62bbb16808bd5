package app.interstitial;

/**
 * Controller with start, a readiness check, pause toggling and release.
 */
public interface ReleasableController {
    void start();

    boolean isReady();

    void setPaused(boolean isPaused);

    void release();
}
