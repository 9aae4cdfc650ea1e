/*
 * Share button whose name is a stored email setting and whose request is a share request of its
 * own kind.
 */
package unnamed;


final class ShareMenuItem extends ActionButton {

	ShareMenuItem(ShareListener context, ButtonStyle style, LayoutHint hint) {
		super(style, hint);
	}

	public String getName() {
		return MainApp.getSettings().getFlickrEmail();
	}

	public PublishDialog createRequest() {
		return new FlickrShare();
	}
}
