/*
 * Holds a start and end time as two unchecked public longs.
 */
package timing;

public final class TimeRange {
    public long startTime;
    public long endTime;

}
