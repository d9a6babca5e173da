package pa;

/** Entry points to the shared image loader {@link u_2}. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static u_2 f() {
        return u_2.f();
    }

    public static u_2 get() {
        return u_2.f();
    }

    public static u_2 getInstance() {
        return u_2.f();
    }

    public static u_2 from() {
        return u_2.f();
    }
}
