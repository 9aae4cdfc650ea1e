/*
 * Turns brush settings into ARGB pixel arrays by tinting a loaded alpha mask with the brush
 * colour. It also caches opaque black brush images by shape and size, and draws a sample wavy
 * stroke as a brush preview. All mask loading goes through one shared static loader.
 */
package unnamed;

import java.io.IOException;

public final class BrushRenderer {
    private static PixelLoader cache = new PixelLoader();

    private static int[] buildPixels(BrushShape shape, int size, int color) {
        return renderPixels(shape.getResourceName(), size, color);
    }

    public static int[] getBrushPixels(BrushSettings brush) {
        return buildPixels(brush.getShape(), brush.getSize(), brush.getColor());
    }

    public static ImageBuffer getBrushImage(BrushShape shape, int size) {
        String name;
        ImageBuffer cached;
        // The cache key joins the shape and the size. A miss builds the image and stores it under
        // that key.
        if((cached = ImageCache.getCachedImage(name = new StringBuffer().append("brush_").append(shape).append('_').append(size).toString())) == null) {
            // Opaque black, so the cached image keeps the mask's full alpha.
            int[] rgb = buildPixels(shape, size, -16777216);
            cached = ImageBuffer.fromPixels(rgb, size, size);
            ImageCache.putCachedImage(name, cached);
        }

        return cached;
    }

    public static ImageData createBrushPreview(BrushSettings brush) {
        // Sizes follow the screen width. For example, 240 gives a 120 by 60 preview, a wave
        // amplitude of 10 and a stroke running from x 20 to 100.
        int width = Dispatcher.getInstance().getWidth() / 2;
        int height = width / 2;
        int amplitude = width / 12;
        PaintSurface ctx = new PaintSurface(width, height, 16777215);
        int rgb = brush.getRgb();
        // The three channels are averaged and the result is spread back into all three bytes, so
        // it can be compared against mid grey 0x808080.
        int gray = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
        int grayRgb = gray | (gray << 16 | gray << 8);
        // black background behind light colours, white behind dark ones
        int bg;
        if(grayRgb > 8421504) {
            bg = 0;
        } else {
            bg = 16777215;
        }

        ctx.fill(bg);
        int startX = width / 6;
        int midY = height / 2;
        int endX = width * 5 / 6;
        float curX = startX;
        float curY = midY;
        ctx.beginStroke(curX, curY, brush);

        // one full sine period across the preview
        for(int s = 1; s <= 40; ++s) {
            // Step s of 40 moves x linearly while y follows the sine. For example, s 10 reaches
            // the peak at midY + amplitude.
            float x = startX + (float)(endX - startX) * s / 40.0F;
            float y = midY + (float)amplitude * (float)Math.sin(s * 2 * Math.PI / 40.0D);
            ctx.continueStroke(x, y);
            curX = x;
            curY = y;
        }

        ctx.finishStroke(curX, curY);
        return ctx.getImageData();
    }

    private static int[] renderPixels(String resource, int size, int color) {
        int[] upscaled = new int[size * size];
        // A one-pixel brush skips the mask and is just the colour.
        if(size == 1) {
            upscaled[0] = color;
            return upscaled;
        } else {
            try {
                int[] pixels = cache.loadPixels(resource, size);
                // Adding 1 lets full alpha 255 scale by 256, so (mask * 256) >>> 8 leaves the mask
                // unchanged. By the same rule, alpha 127 turns mask 255 into 127.
                int alphaScale = (color >>> 24) + 1;
                int rgb = color & 16777215;

                // scale each mask pixel's alpha by the brush alpha and tint it with the brush colour
                for(int i = 0; i < pixels.length; ++i) {
                    int maskAlpha = pixels[i] >>> 24;
                    pixels[i] = ((maskAlpha * alphaScale) >>> 8) << 24 | rgb;
                }

                return pixels;
            } catch (IOException e) {
                // Load failures surface as an unchecked exception that carries only the message
                // text.
                throw new RuntimeException(e.toString());
            }
        }
    }
}
