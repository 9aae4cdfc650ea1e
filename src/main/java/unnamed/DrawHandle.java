package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * This class cannot be directly instantiated by code in other packages.
 */
public class DrawHandle
{
  /**
   * Shared instance with a null handle; getDefault always returns this same object.
   */
  private static DrawHandle DEFAULT = new DrawHandle(null);
  /**
   * Name-to-handle map filled by register. Hashtable rejects null keys, so register and lookup
   * throw NullPointerException for a null name.
   */
  private static Hashtable CACHE = new Hashtable();
  private static boolean enabled = true;
  private Object handle;

  /**
   * Subclass constructor
   */

  DrawHandle()
  {

  }

  private DrawHandle(Object handle) {
    this.handle = handle;
  }

  /**
   * The handle comes from the current Dispatcher's renderer when the object is built.
   */
  private DrawHandle(int x, int y, int z) {
    this.handle = Dispatcher.getInstance().getRenderer().createFont(x, y, z);
  }

  public static DrawHandle lookup(String name) {
      // Returns null for a name that was never registered.
      return (DrawHandle) CACHE.get(name);
  }

  public static boolean isAvailable() {
    return false;
  }

  public static boolean isSupported() { return false; }

  public static DrawHandle load(InputStream src) throws IOException {
      throw new IOException("Unsupported operation");
  }

  public static DrawHandle newHandle(String data) {

    return new DrawHandle(null);
  }

  public void setMode(byte mode) {}

  /**
   * A later call with the same name replaces the earlier entry; the returned object is the one
   * stored.
   */
  public static DrawHandle register(String name, ImageBuffer img, int[] map, int[] offsets, String entry)
  {
    RegisteredHandle result = new RegisteredHandle(img, map, offsets, entry);
    CACHE.put(name, result);
    return result;
  }

  public static DrawHandle create(int x, int y, int z) {
      return new DrawHandle(x,y,z);
  }

  public int measureChars(char[] chars, int src, int offset) {
      return Dispatcher.getInstance().getRenderer().charsWidth(handle, chars, src, offset);
  }

  public int measureSubstring(String chars, int src, int offset) {
    // Measures offset characters from src; a range outside 0..length throws
    // StringIndexOutOfBoundsException.
    int width = Dispatcher.getInstance().getRenderer().getStringWidth(handle, chars.substring(src, src + offset));
    return width;
  }

  public int measureString(String chars) {
    return Dispatcher.getInstance().getRenderer().getStringWidth(handle, chars);
  }

  public int measureChar(char c) {
    return Dispatcher.getInstance().getRenderer().getCharWidth(handle, c);
  }

  public int getHeight() {
    return Dispatcher.getInstance().getRenderer().getFontHeight(handle);
  }

  public static DrawHandle getDefault() {
      return DEFAULT;
  }

  void paint(Context ctx, char[] chars, int off, int len, int x, int y) {

  }

  public int getX() {
       return Dispatcher.getInstance().getRenderer().getFontFace(handle);
  }
  public int getY() {
       return Dispatcher.getInstance().getRenderer().getFontStyle(handle);
  }
  public int getZ() {
      // Z is the width the renderer reports for the handle.
      return Dispatcher.getInstance().getRenderer().getFontSize(handle);
  }

  public static boolean isEnabled() {
    return enabled;
  }

  final Object getHandle() {
     return this.handle;
  }

  public boolean equals(Object o) {

      // Needs exactly the same runtime class, so a RegisteredHandle never equals a plain
      // DrawHandle. X, Y and width are each read from the renderer on every comparison.
      if (o != null && o.getClass() == this.getClass()) {
          DrawHandle src;

          if ((((src = (DrawHandle) o).getX() == this.getX()) && (src.getY() == this.getY())) && (src.getZ() == this.getZ()) ) {
              return true;
          } else {
              return false;
          }
      } else {
          return false;
      }
  }

}
