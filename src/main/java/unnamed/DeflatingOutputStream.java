/*
 * OutputStream that passes each written block to a compressor and writes the compressed bytes to
 * the wrapped stream through a 4096-byte buffer. Each write and flush drains output until the
 * compressor wants more input; close finishes the compressor, drains the rest, then flushes and
 * closes the wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class DeflatingOutputStream extends OutputStream {
	private OutputStream out;
	private byte[] buffer;
	private CompressionLevel deflater;
	
	private void deflateBuffer() throws IOException {
        // Writes each chunk the compressor yields while it still holds input; a call that yields
        // no bytes ends the loop, and the check below throws Error if input remains.
        for (; !deflater.needsInput(); ) {
        	int n = deflater.deflate(buffer, 0, buffer.length);
            if (n <= 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        if (!deflater.needsInput()) {
            throw new Error("Can't deflate all input?");
        }
	}

	public DeflatingOutputStream(OutputStream out, CompressionLevel deflater) {
    	 this(out, deflater, 4096);
    }
	
	private DeflatingOutputStream(OutputStream out, CompressionLevel deflater, int size) {
        this.out = out;
        this.buffer = new byte[2048 * 2];
        this.deflater = deflater;
    }

	public void flush() throws IOException {
        deflater.flush();
        deflateBuffer();
        out.flush();
    }

	public void close() throws IOException {
        deflater.finish();
        // Same draining as deflateBuffer, but it runs until the compressor reports the stream
        // finished rather than until it needs input.
        for (; !deflater.isFinished(); ) {
        	int n = deflater.deflate(buffer, 0, buffer.length);
            if (n <= 0) {
                break;
            }
            out.write(buffer, 0, n);
        }
        if (!deflater.isFinished()) {
            throw new Error("Can't deflate all input?");
        }
        out.flush();
        out.close();
	}

	public void write(int b) throws IOException {
        byte[] buf = new byte[1];
        buf[0] = (byte) b;
        write(buf, 0, 1);
	}

	public void write(byte[] data, int offset, int count) throws IOException {
        deflater.setInput(data, offset, count);
        deflateBuffer();
	}
}
