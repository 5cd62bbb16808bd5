package app.flags;

/**
 * Callback for two boolean flags, each set through its own method.
 */
public interface FlagListener {
    public void setFirstFlag(boolean flag);
    public void setSecondFlag(boolean flag);
}
