/*
 * An action button named by the email address from the settings; each createRequest returns a new
 * ShareByEmailAction.
 */
package unnamed;


final class EditorBuilder extends ActionButton {

    EditorBuilder(ShareListener parent, ButtonIcon icon, RequestHandler request)
    {
        super(icon, request);
    }

    public final String getName(){ return MainApp.getSettings().getEmail(); }
	
	public final PublishDialog createRequest(){ return new ShareByEmailAction(); }
}
