/*
 * On a ready image, builds a canvas from it and refreshes the menu items when the owning menu has
 * none; otherwise it sets the image as the existing canvas's state.
 */
package unnamed;

final class OpenImageHandler implements ImageListener {
	private final UploadListener owner;

	OpenImageHandler(UploadListener owner) {
		this.owner = owner;
	}

	public void onImageReady(ImageBuffer img) {
		MainMenu menu;
		PaintCanvas canvas = MainMenu.getCanvas(UploadListener.ownerOf(owner));
		if (canvas == null) {
			menu = UploadListener.ownerOf(owner);
			MainMenu.setCanvas(menu, new PaintCanvas(UploadListener.ownerOf(owner), img));
			MainMenu.refreshItems(UploadListener.ownerOf(owner));
			return;
		}
		MainMenu.getCanvas(UploadListener.ownerOf(owner)).setCanvasState(img);
	}
}
