/*
 * Runs as a BackgroundTask whose doWork rotates the image, encodes it, builds the whole request
 * body in memory and only then opens the connection and posts it. Progress is reported at 10, 60,
 * 90 and 100. The login and password arrive through the ActionInput setters and must be set before
 * doWork runs; left unset, they stay null and are not sent. The reply stays null until a post
 * succeeds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Shares a picture: turns it as chosen, encodes it and sends it with the dialog's fields in one
 * multipart/form-data POST to the sharing server's "/upload". The server's answer is the done
 * message.
 */
final class HttpUploadTask extends BackgroundTask implements ActionInput {
    /**
     * Marks each part's start and the end of the body, and is repeated in the Content-Type header
     * so the server can split the parts.
     */
    private static final String BOUNDARY = "----paint-upload-boundary";
    private final ImageData image;
    private final ActionModel target;
    private final String email, subject, description, tags;
    private final ImageFormat format;
    private final int quality, angle;
    private String login, password;
    private String reply;

    HttpUploadTask(ImageData image, ActionModel target, String email, String subject, String description,
            String tags, ImageFormat format, int quality, int angle) {
        this.image = image;
        this.target = target;
        this.email = email;
        this.subject = subject;
        this.description = description;
        this.tags = tags;
        this.format = format;
        this.quality = quality;
        this.angle = angle;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void doWork() throws IOException {
        ImageData turned = ImageOptionsForm.rotate(image, angle);
        setProgress(10);
        byte[] data = ImageEncoder.encode(turned, format, quality, new ProgressAdapter(this, 60));
        setProgress(60);
        String ext = format.getUpperExtension().toLowerCase();
        // The whole body is held in memory; the extra 1024 bytes of capacity leave room for the
        // text parts, and the buffer grows if they need more.
        ByteArrayOutputStream body = new ByteArrayOutputStream(data.length + 1024);
        field(body, "target", target.toString().toLowerCase());
        field(body, "email", email);
        field(body, "subject", subject);
        field(body, "description", description);
        field(body, "tags", tags);
        field(body, "login", login);
        field(body, "password", password);
        field(body, "format", ext);
        // The file name and content type come from the format's extension: an extension of "PNG"
        // gives "painting.png" and "image/png".
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"painting."
                + ext + "\"\r\nContent-Type: image/" + ext + "\r\n\r\n").getBytes("UTF-8"));
        body.write(data);
        // The boundary followed by "--" closes the multipart body.
        body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        HttpConnection c = (HttpConnection) Connector.open(MainApp.getSettings().getServerUrl() + "/upload");
        try {
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = c.openOutputStream();
            out.write(body.toByteArray());
            out.close();
            setProgress(90);
            // Any status other than 200 becomes an IOException carrying the code and message; the
            // finally block still closes the connection.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("Server: " + c.getResponseCode() + " " + c.getResponseMessage());
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Reads byte by byte until end of stream, then decodes the bytes as UTF-8.
            for (int b = in.read(); b != -1; b = in.read()) {
                text.write(b);
            }
            in.close();
            reply = new String(text.toByteArray(), "UTF-8");
        } finally {
            c.close();
        }
        setProgress(100);
    }

    /** Writes one text part; a field the dialog does not have (null) is left out. */
    private static void field(ByteArrayOutputStream body, String name, String value) throws IOException {
        // Only null is skipped; an empty string is still sent as an empty part.
        if (value != null) {
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                    + value + "\r\n").getBytes("UTF-8"));
        }
    }

    public String getDoneMessage() {
        return reply;
    }
}
