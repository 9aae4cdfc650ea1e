/*
 * Opens the About dialog whenever the menu fires this action.
 */
package unnamed;

final class AboutAction implements Action {
    AboutAction(MainMenu menu) {
    }

    public final void onAction(ChangeEvent changeEvent) {
        PublishDialog.showAbout();
    }
}
