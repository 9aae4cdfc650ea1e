package unnamed;

/**
 * How a brush shape turns its dabs: first keeps the mask upright, second turns every dab along the
 * stroke direction, third turns it by the brush's own step angle, which advances on each dab.
 */
public enum Tier {
    first, second, third
}
