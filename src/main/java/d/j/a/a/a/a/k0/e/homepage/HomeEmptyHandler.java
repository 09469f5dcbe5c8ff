package d.j.a.a.a.a.k0.e.homepage;

/**
 * Shared action that does nothing, used where one is required.
 */
public final class HomeEmptyHandler implements f.a.v.b_2 {
    public static final HomeEmptyHandler INSTANCE = new HomeEmptyHandler();

    public final void run() {
    }
}
