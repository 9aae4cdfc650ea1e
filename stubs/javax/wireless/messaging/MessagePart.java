/*
 * Stand-in for the JSR-205 (Wireless Messaging API 2.0) type of the same name, which no package
 * registry serves: the constructor the program calls and the getters the "mms" stand-in reads.
 */
package javax.wireless.messaging;

public class MessagePart {
    private final byte[] content;
    private final String mimeType, contentId, contentLocation;

    public MessagePart(byte[] contents, int offset, int length, String mimeType, String contentId,
            String contentLocation, String enc) {
        content = new byte[length];
        System.arraycopy(contents, offset, content, 0, length);
        this.mimeType = mimeType;
        this.contentId = contentId;
        this.contentLocation = contentLocation;
    }

    public byte[] getContent() {
        return content;
    }

    public String getMIMEType() {
        return mimeType;
    }

    public String getContentID() {
        return contentId;
    }

    public String getContentLocation() {
        return contentLocation;
    }
}
