/*
 * Opens a file connection read-only on the path and hands its input stream, with this task, to
 * StreamLoader, which returns the decoded picture. The header bytes land in the private buffer,
 * reached from outside only through getBuffer. Progress goes 10, 90, 100, and the listener
 * receives the image between the last two.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Opens a .ypp file through JSR-75: StreamLoader skips the header into the buffer and decodes the
 * picture, which goes to the listener.
 */
final class OpenImageTask extends BackgroundTask {
    private final ImageListener listener;
    private final String path;
    /**
     * Sized to SaveImageTask.HEADER, so it holds exactly as many bytes as that task writes before
     * the picture.
     */
    private final byte[] buffer = new byte[SaveImageTask.HEADER.length];

    OpenImageTask(ImageListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    public void doWork() throws IOException {
        ImageBuffer image;
        FileConnection fc = (FileConnection) Connector.open("file://" + path, Connector.READ);
        try {
            InputStream in = fc.openInputStream();
            try {
                setProgress(10);
                image = (ImageBuffer) new StreamLoader(this).load(in);
            } finally {
                in.close();
            }
        } finally {
            fc.close();
        }
        // Both the stream and the connection are closed before the listener is called; if loading
        // throws, the listener is never reached.
        setProgress(90);
        listener.onImageReady(image);
        setProgress(100);
    }

    static byte[] getBuffer(OpenImageTask task) {
        return task.buffer;
    }
}
