/*
 * One process-wide java.util.Random that callers share rather than each creating their own.
 */
package app.util2;

import java.util.Random;

public class SharedRandom {
    public static final Random random= new Random();
}
