/*
 * Share button whose displayed name is a stored email setting and whose request is a dedicated
 * share action.
 */
package unnamed;


final class ExportMenuItem extends ActionButton {
	ExportMenuItem(ShareListener context, ButtonStyle style, LayoutHint hint) {
		super(style, hint);
	}

	public String getName() {
		return MainApp.getSettings().getFacebookEmail();
	}

	public PublishDialog createRequest() {
		return new ShareOnFacebookAction();
	}
}
