package tracking;

/** Something whose uses a {@link Tracker} counts. */
public interface Tracked {
}
