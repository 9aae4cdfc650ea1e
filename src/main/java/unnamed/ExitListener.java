package unnamed;

final class ExitListener implements Action {

    private final MainMenu owner;

    ExitListener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run(ChangeEvent changeEvent) {
        // Nothing is saved or closed unless the user confirms; the canvas may be null here.
        if (Log.confirm("Exit YouPaint ?\nUnsaved paintings will be lost.")) {
            org.youpaint.main.Constants.save();
            if (MainMenu.getCanvas(owner) != null) {
                MainMenu.getCanvas(owner).updateItemsEnabled();
            }
            org.youpaint.main.Constants.exit();
        }
    }

}
