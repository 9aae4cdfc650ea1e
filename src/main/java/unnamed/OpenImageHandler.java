package unnamed;

final class OpenImageHandler implements ImageListener {
	private final Host owner;

	OpenImageHandler(Host owner) {
		this.owner = owner;
	}

	/**
	 * The first image creates and shows a new canvas. Later images replace the existing canvas's
	 * state, and no new canvas is opened.
	 */
	public void onImageReady(ImageBuffer img) {
		MainMenu menu;
		PaintCanvas canvas = MainMenu.getCanvas(Host.getContext(owner));
		if (canvas == null) {
			menu = Host.getContext(owner);
			MainMenu.setCanvas(menu, new PaintCanvas(Host.getContext(owner), img));
			MainMenu.showCanvas(Host.getContext(owner));
			return;
		}
		MainMenu.getCanvas(Host.getContext(owner)).setCanvasState(img);
	}
}
