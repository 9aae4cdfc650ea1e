/*
 * Static cache of loaded images keyed by resource name, filled lazily by loadImage or up front by
 * the two preload methods; entries stay until they are removed explicitly.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class ImageCache {

	private static Hashtable cache = new Hashtable(64);
	private static String[] imagePaths = {
      "/brush.png"
	, "/eraser.png"
	, "/back.png"
	, "/move.png"
	, "/undo.png"
	, "/redo.png"
	, "/zoom.png"
	, "/colors.png"
	, "/color_picker.png"
	};
	 
	public static ImageBuffer loadImage(String resourceName) {
		ImageBuffer img;
		// A cache miss loads the resource and stores it, and an IOException is rethrown as a
		// RuntimeException naming the resource.
		if ((img = (ImageBuffer) cache.get(resourceName)) == null) {
			try {
				img = ImageBuffer.load(resourceName);
			} catch (IOException e) {
				throw new RuntimeException("Cannot load image: " + resourceName);
			}
			cache.put(resourceName, img);
		}
		return img;
	}
	
	public static ImageBuffer getCachedImage(String resourceName) {
		return (ImageBuffer) cache.get(resourceName);
	}
	
	public static void removeCachedImage(String resourceName) {
		cache.remove(resourceName);
	}	
	
	public static void putCachedImage(String resourceName, ImageBuffer image) {
		cache.put(resourceName, image);
	}	
	
	public static void preloadImages() {
		// Loads the fixed list of interface images so that later lookups hit the cache.
		String[] paths = imagePaths;
		for (int i = 0; i < paths.length; ++i) {
			loadImage(paths[i]);
		}
	}
	
	public static void preloadToolIcons() {
		// Loads the icon of every brush shape so that later loadImage calls for them hit the
		// cache.
		BrushShape[] tools = BrushShape.values();
		for (int i = 0; i < tools.length; ++i) {
			loadImage(tools[i].getIconPath());
		}
	}
}
