package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads brush masks: a PNG resource averaged to size x size, its alpha kept in bits 24-31 as the
 * coverage. Masks are kept per resource and size; every call returns a fresh copy.
 */
public final class PixelLoader {
    private final Hashtable masks = new Hashtable();

    public int[] loadPixels(String resource, int size) throws IOException {
        String key = resource + '@' + size;
        int[] mask = (int[]) masks.get(key);
        if (mask == null) {
            Image image = Image.createImage(resource);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] src = new int[w * h];
            image.getRGB(src, 0, w, 0, 0, w, h);
            mask = new int[size * size];
            for (int y = 0; y < size; y++) {
                int y0 = y * h / size;
                int y1 = Math.max(y0 + 1, (y + 1) * h / size);
                for (int x = 0; x < size; x++) {
                    int x0 = x * w / size;
                    int x1 = Math.max(x0 + 1, (x + 1) * w / size);
                    int sum = 0;
                    for (int sy = y0; sy < y1; sy++) {
                        for (int sx = x0; sx < x1; sx++) {
                            sum += src[sy * w + sx] >>> 24;
                        }
                    }
                    mask[y * size + x] = sum / ((y1 - y0) * (x1 - x0)) << 24;
                }
            }
            masks.put(key, mask);
        }
        int[] copy = new int[mask.length];
        System.arraycopy(mask, 0, copy, 0, mask.length);
        return copy;
    }
}
