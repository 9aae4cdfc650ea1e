/*
 * Opens the settings screen from getInstance when triggered, passing the canvas controller's
 * primary and secondary brushes, whether the brush tool is current, and a toggle action built from
 * this handler and those same values.
 */
package unnamed;

final class ConfirmHandler implements Action {

    private final PaintCanvas owner;

    ConfirmHandler(final PaintCanvas owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(final ChangeEvent event) {
        final SettingsScreen screen = SettingsScreen.getInstance();
        final BrushSettings shape = PaintCanvas.getController(owner).getPrimaryBrush();
        final BrushSettings savedState = PaintCanvas.getController(owner).getSecondaryBrush();
        // Any other tool yields false.
        final boolean brushActive = PaintCanvas.getController(owner).getTool() == ToolType.BRUSH;
        screen.open(shape, savedState, brushActive, new ToolToggleAction(this, shape, screen, savedState, brushActive));
    }

    /**
     * Static accessor that lets other classes in the package reach the private canvas reference.
     */
    static PaintCanvas ownerOf(final ConfirmHandler handler) {
        return handler.owner;
    }
}
