package pa;

/** Result of an image load into a view: onSuccess, or a(e) with the failure. */
public interface ImageTargetCallback {
    void onSuccess();

    void a(Exception e);
}
