/*
 * Reads an image for an OpenImageTask: it fills the task's buffer from the stream, then decodes an
 * ImageBuffer from the same stream.
 */
package unnamed;

import java.io.InputStream;

final class StreamLoader implements StreamReader
{
  private final OpenImageTask task;
  
  StreamLoader(OpenImageTask task)
  {
    this.task = task;
  }

  public final Object load(InputStream in)
   {
     try {
       byte[] buf = OpenImageTask.getBuffer(this.task);
       in.read(buf);
       return ImageBuffer.decode(in);
     } catch (Throwable thrown) {
       // Any throwable, checked or not, leaves load unchanged through the generic rethrow; the
       // return is never reached.
       throw rethrow(thrown);
     }
   }

  // passes checked exceptions on unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
