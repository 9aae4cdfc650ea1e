/*
 * Stand-in for a phone's MMS network: MicroEmulator's Connector opens "mms://<phone>" through
 * the class org.microemu.cldc.<protocol>.Connection. Each message sent is kept in its own
 * sub-folder of the folder named by the system property "mms.outbox" (default: mms-outbox in the
 * temp folder): message.txt (To, Subject, one Part line each) and one file per part. A message
 * without a phone number is refused, as a network would.
 */
package org.microemu.cldc.mms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
    private static int sent;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    public Message newMessage(String type) {
        return new Mms();
    }

    public synchronized void send(Message msg) throws IOException {
        MultipartMessage mms = (MultipartMessage) msg;
        String address = mms.getAddress();
        if (address == null || !address.startsWith("mms://") || address.substring(6).trim().length() == 0) {
            throw new IOException("MMS refused: no phone number in address " + address);
        }
        File dir = new File(System.getProperty("mms.outbox", new File(System.getProperty("java.io.tmpdir"),
                "mms-outbox").getPath()), System.currentTimeMillis() + "-" + (++sent));
        dir.mkdirs();
        StringBuffer text = new StringBuffer("To: " + address + "\nSubject: " + mms.getSubject() + "\n");
        MessagePart[] parts = mms.getMessageParts();
        for (int i = 0; i < parts.length; i++) {
            String mime = parts[i].getMIMEType();
            String file = parts[i].getContentID() + "." + mime.substring(mime.indexOf('/') + 1);
            text.append("Part: " + file + " " + mime + " " + parts[i].getContentLocation() + "\n");
            write(new File(dir, file), parts[i].getContent());
        }
        write(new File(dir, "message.txt"), text.toString().getBytes("UTF-8"));
    }

    private static void write(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public void close() {
    }

    /** The multipart message this stand-in hands out. */
    static final class Mms implements MultipartMessage {
        private final List<MessagePart> parts = new ArrayList<MessagePart>();
        private String address, subject;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void addMessagePart(MessagePart part) {
            parts.add(part);
        }

        public MessagePart[] getMessageParts() {
            return parts.toArray(new MessagePart[parts.size()]);
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
