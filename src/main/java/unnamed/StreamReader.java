package unnamed;

import java.io.InputStream;

/**
 * Reads an object from a stream.
 */
interface StreamReader {
    Object load(InputStream in);
}
