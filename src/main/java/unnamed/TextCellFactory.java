package unnamed;

final class TextCellFactory implements ComponentFactory {

	public final LayoutComponent createCell( 	final ComponentSource parent, 
											Object data, 
											final int index, 
											final boolean selected ) {
		ColorSwatch swatch = new ColorSwatch(data.toString());
		if (selected==true) {
			// Only selected cells get a one-pixel border. Data must be non-null because toString
			// is called on it.
			swatch.getInsets().setBorder(ColorFactory.create(1, 65280));
		} // if
		return swatch;
	} // createCell
	
	public final LayoutComponent createEmptyCell() {
		return null;
	}
}
