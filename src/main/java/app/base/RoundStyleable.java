/*
 * Holds five public constant int arrays; nothing in this class reads them.
 */
package app.base;

public final class RoundStyleable {
    /**
     * These two values are also the first two entries of ITEM_IDS, which adds a third.
     */
    public static final int[] ROUND_IDS = new int[]{2130903508, 2130903509};
    public static final int[] STYLE_IDS = new int[]{2130903136, 2130903137, 2130903138, 2130903139, 2130903144, 2130903146, 2130903798,
            2130904023, 2130904024};
    public static final int[] THEME_IDS = new int[]{2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352, 2130903353,
            2130903354, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362,
            2130903363, 2130903364};
    public static final int[] ITEM_IDS = new int[]{2130903508, 2130903509, 2130903510};
    public static final int[] COLOR_IDS = new int[]{2130903815, 2130903816, 2130903817, 2130903818};
}
