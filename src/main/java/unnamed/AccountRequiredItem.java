/*
 * Action button for account-based sharing: validation fails with a message until an account is
 * configured, and each update copies the stored login and password into the request input.
 */
package unnamed;


final class AccountRequiredItem extends ActionButton {
	
	AccountRequiredItem(ShareListener context, ButtonStyle style,
			LayoutHint hint) {
		super(style, hint);
	}

	public String getName() {
		return "";
	}

	public String validate() {
		if (!MainApp.isAccountConfigured()) {
			return "Please set your YouPaint account in Options menu";
		}
		return null;
	}

	public PublishDialog createRequest() {
		return new ShareAction();
	}

	public void onUpdate(ActionInput sink) {
		Settings settings = MainApp.getSettings();
		sink.setLogin(settings.getLogin());
		sink.setPassword(settings.getPassword());
	}

}
