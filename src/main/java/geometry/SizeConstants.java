package geometry;

/**
 * Constants of packed Size values (width in the high 32 bits, height in the low 32 bits, each a
 * float's bits).
 */
public final class SizeConstants {
    /** Size class marker of a Size. */
    public static final int marker = 0;

    /** A Size with no width or height: both halves hold NaN. */
    public static final long UNSPECIFIED = 0x7FC000007FC00000L;

    private SizeConstants() {
    }
}
