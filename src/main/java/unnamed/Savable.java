/*
 * Anything that can write itself to an output stream.
 */
package unnamed;

import java.io.OutputStream;

public interface Savable {
    void save(OutputStream destination);
}
