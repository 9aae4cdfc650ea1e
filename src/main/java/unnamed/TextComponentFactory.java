/*
 * Builds a ColorSwatch showing each value's text, gives selected items a border from
 * Border.create(2, 255), and returns null for empty entries.
 */
package unnamed;

final class TextComponentFactory implements ComponentFactory {
    TextComponentFactory(FileChooserDialog dialog) {
    }

    public final LayoutComponent createComponent(ComponentSource source, Object value, int index, boolean selected) {
        ColorSwatch swatch = new ColorSwatch(value.toString());
        if(selected) {
            swatch.getInsets().setBorder(Border.create(2, 255));
        }

        return swatch;
    }

    public final LayoutComponent createEmptyComponent() {
        return null;
    }
}
