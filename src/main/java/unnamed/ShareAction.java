/*
 * Publish dialog preset with a fixed share title and three flags.
 */
package unnamed;

public final class ShareAction extends PublishDialog {
    public ShareAction() {
        super("Share on YouPaint", false, true, true);
    }
}
