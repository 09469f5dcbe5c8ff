package d.j.a.a.a.a.k0.e.homepage;

/**
 * Shared action that does nothing, used where one is required.
 */
public final class HomeEmptyConsumer implements f.a.v.d_2 {
    public static final HomeEmptyConsumer INSTANCE = new HomeEmptyConsumer();

    public final void run() {
    }
}
