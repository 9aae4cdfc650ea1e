package unnamed;

/**
 * A format choice of the image options: enables the quality slider for lossy formats.
 */
final class FormatHandler implements Action {
    private final ImageOptionsForm form;

    FormatHandler(ImageOptionsForm form) {
        this.form = form;
    }

    public void onAction(ChangeEvent e) {
        ImageOptionsForm.updateFormat(form);
    }
}
