package unnamed;

/**
 * The component whose content an ArrowButton scrolls.
 */
interface Scrollable {
}
