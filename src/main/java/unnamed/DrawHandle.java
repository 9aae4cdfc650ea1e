/*
 * Wraps an opaque font object made by the Dispatcher's renderer. Every measurement and every face,
 * style or size query goes back to that renderer along with the wrapped object. register builds
 * named handles and keeps them in a shared cache that lookup reads back; create makes an unnamed
 * renderer font. Some capabilities are fixed: isAvailable and isSupported report false, load
 * always throws IOException, and paint and setMode do nothing.
 */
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
   * DEFAULT, like newHandle, wraps a null object, so its queries reach the renderer with null.
   */
  private static DrawHandle DEFAULT = new DrawHandle(null);
  /**
   * Raw Hashtable keyed by name; registering a name again replaces the earlier handle, and lookup
   * returns null for unknown names.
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

  private DrawHandle(int face, int style, int size) {
    this.handle = Dispatcher.getInstance().getRenderer().createFont(face, style, size);
  }

  public static DrawHandle lookup(String name) {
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

  public static DrawHandle register(String name, ImageBuffer img, int[] map, int[] offsets, String entry)
  {
    RegisteredHandle result = new RegisteredHandle(img, map, offsets, entry);
    CACHE.put(name, result);
    return result;
  }

  public static DrawHandle create(int face, int style, int size) {
      return new DrawHandle(face,style,size);
  }

  /**
   * Uses the renderer's char-array path directly; offset and length reach the renderer as given.
   */
  public int measureChars(char[] chars, int offset, int length) {
      return Dispatcher.getInstance().getRenderer().charsWidth(handle, chars, offset, length);
  }

  public int measureSubstring(String text, int start, int length) {
    // Measures length characters from start; a range outside the text throws
    // StringIndexOutOfBoundsException.
    return Dispatcher.getInstance().getRenderer().getStringWidth(handle, text.substring(start, start + length));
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

  public int getFace() {
       return Dispatcher.getInstance().getRenderer().getFontFace(handle);
  }
  public int getStyle() {
       return Dispatcher.getInstance().getRenderer().getFontStyle(handle);
  }
  public int getSize() {
      return Dispatcher.getInstance().getRenderer().getFontSize(handle);
  }

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Package-level access to the raw renderer object this handle forwards.
   */
  final Object getHandle() {
     return this.handle;
  }

  public boolean equals(Object o) {

      // Needs exactly the same runtime class, so a RegisteredHandle never equals a plain
      // DrawHandle. Face, style and size are each read from the renderer on every comparison.
      if (o != null && o.getClass() == this.getClass()) {
          DrawHandle other;

          if ((((other = (DrawHandle) o).getFace() == this.getFace()) && (other.getStyle() == this.getStyle())) && (other.getSize() == this.getSize()) ) {
              return true;
          } else {
              return false;
          }
      } else {
          return false;
      }
  }

}
