/*
 * Stand-in for the JSR-205 (Wireless Messaging API 2.0) type of the same name, which no package
 * registry serves: only the members the program calls. A phone supplies the real API.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String MULTIPART_MESSAGE = "multipart";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
