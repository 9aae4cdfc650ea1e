package unnamed;

/**
 * The selectable brush shapes, in display order. Each has a mask resource whose alpha is the dab's
 * coverage, an icon, a Tier for turning its dabs and a hard or soft edge. Every shape is mirrored:
 * it paints on the stroke layer, which finishStroke blends into the picture.
 */
public enum BrushShape {
    ROUND(Tier.first, true), SOFT(Tier.first, false), FLAT(Tier.second, true),
    BRISTLE(Tier.second, false), STAR(Tier.third, true), SPRAY(Tier.third, false);

    public static final BrushShape DEFAULT = ROUND;

    private final Tier tier;
    private final boolean hard;

    private BrushShape(Tier tier, boolean hard) {
        this.tier = tier;
        this.hard = hard;
    }

    /** Resource of the coverage mask, e.g. "/mask_round.png". */
    public String getResourceName() {
        return "/mask_" + name().toLowerCase() + ".png";
    }

    /** Resource of the icon, e.g. "/shape_round.png". */
    public String getIconPath() {
        return "/shape_" + name().toLowerCase() + ".png";
    }

    public Tier getTier() {
        return tier;
    }

    /** Paints on the stroke layer and is blended into the picture when the stroke ends. */
    public boolean usesStrokeLayer() {
        return true;
    }

    /** Hard shapes set the stroke alpha straight from the mask; soft ones build it up. */
    public boolean isHard() {
        return hard;
    }
}
