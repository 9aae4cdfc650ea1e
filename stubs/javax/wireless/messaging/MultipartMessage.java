/*
 * Stand-in for the JSR-205 (Wireless Messaging API 2.0) type of the same name, which no package
 * registry serves: only the members the program calls and the getters the "mms" stand-in reads.
 */
package javax.wireless.messaging;

public interface MultipartMessage extends Message {
    void addMessagePart(MessagePart part);

    MessagePart[] getMessageParts();

    String getSubject();

    void setSubject(String subject);
}
