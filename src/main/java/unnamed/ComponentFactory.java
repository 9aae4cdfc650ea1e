package unnamed;

/**
 * Cell renderer of a ComponentSource: gives the component that shows one value of the list.
 */
public interface ComponentFactory {
    LayoutComponent createComponent(ComponentSource list, Object value, int index, boolean selected);

    /** The component painted where the list has no entry; null paints nothing there. */
    LayoutComponent createEmptyComponent();
}
