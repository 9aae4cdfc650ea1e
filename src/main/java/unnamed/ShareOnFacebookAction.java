package unnamed;

/**
 * Publish dialog for sharing the current painting
 * through a Facebook upload e-mail address.
 */
public final class ShareOnFacebookAction extends PublishDialog {

	public ShareOnFacebookAction() {
		super("Share on Facebook", true, false, false);
	}

	protected final String getEmailLabel() {
		return "Upload @:";
	}

	/**
	 * Prefilled with the same suffix that validateEmail requires.
	 */
	protected final String getDefaultEmail() {
		return "@m.facebook.com";
	}

	/**
	 * Rejects any address that does not end in the upload domain.
	 */
	protected final void validateEmail( final String filter ) throws SaveException {
		if ( !ImageOptionsForm.matchesSuffix( filter, "@m.facebook.com" ) ) {
			throw new SaveException( "Enter valid Facebook\nFacebook email address !\nlike:\nname@m.facebook.com" );
		}
	}
}
