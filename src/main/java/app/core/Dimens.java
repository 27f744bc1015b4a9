package app.core;

/**
 * Shared layout sizes in pixels, read from the same dimens as UserSession's fields.
 */
public class Dimens {

    public static int cellPadding = UserSession.cellPadding;

    public static int cornerCard = UserSession.cornerCard;

    public static int cornerCover = UserSession.cornerCover;

    public static int itemInnerPadding = UserSession.itemInnerPadding;

    /** Card corner radius. */
    public static int CORNER_RADIUS = UserSession.cornerCard;

    public static int cornerRadius = UserSession.cornerCard;

    /** Outer margin of a page or list edge. */
    public static int pageMargin = UserSession.cellPadding;

    public static int edge = UserSession.cellPadding;

    /** Space between items. */
    public static int itemSpacing = UserSession.itemInnerPadding;

    public static int gap = UserSession.itemInnerPadding;
}
