/*
 * Concrete HeartBeatResult holding a user agent and a list of dates. It rejects null for either at
 * construction, and its equality and hashing use both fields.
 */
package app.heartbeat;

import java.util.List;

final class HeartBeatResultValue extends HeartBeatResult {
    private final String userAgent;
    private final List usedDates;

    HeartBeatResultValue(String userAgent, List usedDates) {
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = userAgent;
        if (usedDates == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = usedDates;
    }

    @Override // app.heartbeat.HeartBeatResult
    public List usedDates() {
        return this.usedDates;
    }

    @Override // app.heartbeat.HeartBeatResult
    public String userAgent() {
        return this.userAgent;
    }

    /**
     * Accepts any HeartBeatResult, not only this class, and compares through the accessors. Dates
     * are compared with List.equals, so their order matters.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HeartBeatResult)) {
            return false;
        }
        HeartBeatResult heartBeatResult = (HeartBeatResult) obj;
        return this.userAgent.equals(heartBeatResult.userAgent()) && this.usedDates.equals(heartBeatResult.usedDates());
    }

    public int hashCode() {
        // Mixes the agent hash with the constant 1000003, then XORs in the list hash. This matches
        // equals, because both use the same two fields.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
