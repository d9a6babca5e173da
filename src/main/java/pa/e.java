package pa;

/** Image load result callback (same contract as {@link ImageTargetCallback}). */
public interface e extends ImageTargetCallback {
}
