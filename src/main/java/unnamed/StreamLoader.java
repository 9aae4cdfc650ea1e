package unnamed;

import java.io.InputStream;

final class StreamLoader implements StreamReader
{
  private final OpenImageTask buffer;
  
  StreamLoader(OpenImageTask buffer)
  {
    this.buffer = buffer;
  }

  public final Object load(InputStream reader)
   {
     try {
       byte[] buf = OpenImageTask.getBuffer(this.buffer);
       // Fills buf from the same stream before decoding, so decode starts after those bytes. A
       // single read may return fewer than buf.length bytes.
       reader.read(buf);
       ImageBuffer image = ImageBuffer.decode(reader);
       return image;
     } catch (Throwable thrown) {
       // Any Throwable, including a checked IOException, propagates as is without wrapping.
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
