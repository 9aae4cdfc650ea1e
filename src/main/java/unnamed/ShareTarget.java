package unnamed;

/**
 * The services the sharing server passes a picture on to. The lower-case name is the "target"
 * field of the upload.
 */
enum ShareTarget implements LayoutHint, RequestHandler {
    ACCOUNT, FACEBOOK, FLICKR, EMAIL
}
