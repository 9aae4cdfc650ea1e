/*
 * Stand-in for the JSR-205 (Wireless Messaging API 2.0) type of the same name, which no package
 * registry serves: only the members the program calls. A phone supplies the real API.
 */
package javax.wireless.messaging;

public interface Message {
    String getAddress();

    void setAddress(String address);
}
