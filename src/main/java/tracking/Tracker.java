package tracking;

/** Counts the uses of {@link Tracked} values. */
public interface Tracker {
    void record(Tracked tracked, int count);
}
