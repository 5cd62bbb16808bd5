/*
 * Abstract value type pairing a user agent with its dates; create returns a HeartBeatResultValue.
 */
package app.heartbeat;

import java.util.List;

public abstract class HeartBeatResult {
    public static HeartBeatResult create(String userAgent, List usedDates) {
        return new HeartBeatResultValue(userAgent, usedDates);
    }

    public abstract List usedDates();

    public abstract String userAgent();
}
