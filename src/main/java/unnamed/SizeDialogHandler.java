package unnamed;

final class SizeDialogHandler implements Action {

    private final NewPaintDialog owner;

    SizeDialogHandler(final NewPaintDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(final ChangeEvent event) {
        // Non-numeric text throws NumberFormatException, an IllegalArgumentException, so it is
        // caught like an out-of-range size, with the same message, and the dialog stays open.
        try {
            final int width = Integer.parseInt(NewPaintDialog.getWidthField(owner).getText());
            final int height = Integer.parseInt(NewPaintDialog.getHeightField(owner).getText());
            // Bounds are inclusive; 50 and 1000 pass.
            if (width < 50 || height < 50 || width > 1000 || height > 1000) {
                throw new IllegalArgumentException("Dimensions must be: from 50 to 1000");
            } else {
                NewPaintDialog.getDialog(owner).dispose();
                NewPaintDialog.getListener(owner).invoke();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            event.dismiss();
            DrawingTool.showError("Dimensions must be: from 50 to 1000");
        }
    }
}
