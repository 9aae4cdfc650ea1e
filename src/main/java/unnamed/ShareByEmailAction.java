package unnamed;

/**
 * Publish dialog for sharing the current painting by e-mail.
 */
public final class ShareByEmailAction extends PublishDialog {

	public ShareByEmailAction() {
		// Differs from the Facebook dialog only in the second flag, which is true here.
		super("Share by E-mail", true, true, false);
	}
}
