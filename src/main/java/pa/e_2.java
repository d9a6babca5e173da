package pa;

/** Result of an image load into a view: onSuccess, or a(e) with the failure. */
public interface e_2 {
    void onSuccess();

    void a(Exception e);
}
