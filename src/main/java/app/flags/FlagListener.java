package app.flags;

/**
 * The two data-collection switches: analytics and crash reports.
 */
public interface FlagListener {
    public void setAnalyticsCollection(boolean flag);
    public void setCrashCollection(boolean flag);
}
