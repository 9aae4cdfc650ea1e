/*
 * Builds one text swatch per list item from its toString, adding a one-pixel colored border to the
 * selected item.
 */
package unnamed;

final class TextCellFactory implements ComponentFactory {

	public final LayoutComponent createComponent( 	final ComponentSource parent, 
											Object data, 
											final int index, 
											final boolean selected ) {
		ColorSwatch swatch = new ColorSwatch(data.toString());
		if (selected==true) {
			swatch.getInsets().setBorder(Border.create(1, 65280));
		} // if
		return swatch;
	} // createComponent
	
	public final LayoutComponent createEmptyComponent() {
		// Returns null instead of an empty-state component.
		return null;
	}
}
