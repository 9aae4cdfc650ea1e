/*
 * Takes the picture from the Paintable, encodes it with the chosen format and quality, and
 * releases the provider before any file work begins. It then opens the path read-write, empties or
 * creates the file, and writes the header followed by the encoded bytes. Progress moves through
 * 10, the encoder's share up to 80, and then 100.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Saves the painting as a .ypp file through JSR-75: the bytes of HEADER, then the encoded
 * picture. OpenImageTask reads the same form back.
 */
final class SaveImageTask extends BackgroundTask {
    /** The first bytes of every .ypp file. */
    static final byte[] HEADER = { 'Y', 'P', 'P', '1' };
    private final Paintable provider;
    private final String path;
    private final ImageFormat format;
    private final int quality;

    SaveImageTask(Paintable provider, String path, ImageFormat format, int quality) {
        this.provider = provider;
        this.path = path;
        this.format = format;
        this.quality = quality;
    }

    public void doWork() throws IOException {
        byte[] data;
        try {
            ImageBuffer image = provider.getImage(false);
            setProgress(10);
            // The adapter reads progress 10 as its start, so the encoder's 0-100 maps onto 10-80;
            // for example, 50 percent gives 10 + 70 * 50 / 100 = 45.
            data = ImageEncoder.encode(image, format, quality, new ProgressAdapter(this, 80));
        } finally {
            // Runs even when getImage or encoding throws, so each getImage call is paired with a
            // release.
            provider.release();
        }
        setProgress(80);
        FileConnection fc = (FileConnection) Connector.open("file://" + path, Connector.READ_WRITE);
        try {
            // An existing file is cut to zero length so that a shorter new save leaves no bytes of
            // the old file behind.
            if (fc.exists()) {
                fc.truncate(0);
            } else {
                fc.create();
            }
            OutputStream out = fc.openOutputStream();
            try {
                out.write(HEADER);
                out.write(data);
            } finally {
                out.close();
            }
        } finally {
            fc.close();
        }
        setProgress(100);
    }
}
