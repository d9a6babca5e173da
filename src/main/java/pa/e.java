package pa;

/** Image load result callback (same contract as {@link e_2}). */
public interface e extends e_2 {
}
