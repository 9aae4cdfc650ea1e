package unnamed;

/**
 * The Rotate button of the image options: turns the preview by another 90 degrees.
 */
final class RotateHandler implements Action {
    private final ImageOptionsForm form;

    RotateHandler(ImageOptionsForm form) {
        this.form = form;
    }

    public void onAction(ChangeEvent e) {
        ImageOptionsForm.rotateBy90(form);
    }
}
