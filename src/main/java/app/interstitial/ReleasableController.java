package app.interstitial;

/**
 * Controller with start, a readiness check, an active switch (off while the screen is paused) and
 * release.
 */
public interface ReleasableController {
    void start();

    boolean isReady();

    void setActive(boolean isActive);

    void release();
}
