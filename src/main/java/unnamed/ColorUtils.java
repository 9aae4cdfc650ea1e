/*
 * Converts between packed 0xRRGGBB colours and hue, saturation and brightness; hsbToRgb splits the
 * hue circle into six sectors, and hueToRgb fixes saturation and brightness at 1.
 */
package unnamed;

/**
 * HSB colour conversions. Hue, saturation and brightness all lie in [0, 1]; colours are 0xRRGGBB.
 */
public final class ColorUtils {
    public static double[] toHsb(int rgb) {
        int r = (rgb >> 16) & 255;
        int g = (rgb >> 8) & 255;
        int b = rgb & 255;
        int max = Math.max(r, Math.max(g, b));
        double d = max - Math.min(r, Math.min(g, b));
        double h = 0;
        if (d > 0) {
            // Hue is measured from whichever channel is largest, in sixths of the circle: 0xFF8000
            // gives (128 - 0) / 255 ≈ 0.502, then 0.084 after dividing by 6.
            h = max == r ? (g - b) / d : max == g ? 2 + (b - r) / d : 4 + (r - g) / d;
            h /= 6;
            if (h < 0) {
                h += 1;
            }
        }
        return new double[] { h, max == 0 ? 0 : d / max, max / 255.0 };
    }

    public static int hsbToRgb(double hue, double saturation, double brightness) {
        // Only the fractional part of the hue counts, so 1.0 acts as 0 and the sector falls in
        // 0..5; hue 0.5 gives sector 3 with f 0, hence 0x00FFFF.
        double h = (hue - Math.floor(hue)) * 6;
        int sector = (int) h;
        double f = h - sector;
        double v = brightness;
        double p = v * (1 - saturation);
        double q = v * (1 - saturation * f);
        double t = v * (1 - saturation * (1 - f));
        double r, g, b;
        switch (sector) {
        case 0: r = v; g = t; b = p; break;
        case 1: r = q; g = v; b = p; break;
        case 2: r = p; g = v; b = t; break;
        case 3: r = p; g = q; b = v; break;
        case 4: r = t; g = p; b = v; break;
        default: r = v; g = p; b = q; break;
        }
        return ((int) (r * 255 + 0.5) << 16) | ((int) (g * 255 + 0.5) << 8) | (int) (b * 255 + 0.5);
    }

    /** The pure colour of a hue. */
    public static int hueToRgb(double hue) {
        return hsbToRgb(hue, 1, 1);
    }
}
