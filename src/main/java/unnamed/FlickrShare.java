package unnamed;

/**
 * Publish dialog for sharing the current painting through a Flickr upload e-mail address.
 */
public final class FlickrShare extends PublishDialog {

    public FlickrShare() {
        super("Share on Flickr", true, true, false);
    }

    protected final String getEmailLabel() {
        return "Upload @:";
    }
}
