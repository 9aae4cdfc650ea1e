/*
 * Menu action that, once the user confirms, saves, runs the owner's canvas exit hook, then exits
 * the app.
 */
package unnamed;

final class ExitListener implements Action {

    private final MainMenu owner;

    ExitListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(ChangeEvent changeEvent) {
        if (DrawingTool.confirm("Exit YouPaint ?\nUnsaved paintings will be lost.")) {
            MainApp.save();
            // The hook runs only when the owner has a canvas.
            if (MainMenu.getCanvas(owner) != null) {
                MainMenu.getCanvas(owner).onExit();
            }
            MainApp.exit();
        }
    }

}
