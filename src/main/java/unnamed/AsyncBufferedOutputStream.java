package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Buffers writes and lets a WorkerThread write each full buffer to the wrapped stream while the
 * caller fills the other one. A write error of the worker is thrown by the next call.
 */
final class AsyncBufferedOutputStream extends OutputStream {
    private final OutputStream out;
    private final WorkerThread worker;
    private byte[] buffer;
    private byte[] back;
    private int count;
    private int backCount;
    private boolean busy;
    private boolean closed;
    private IOException error;

    AsyncBufferedOutputStream(OutputStream out, int size) {
        this.out = out;
        this.buffer = new byte[size];
        this.back = new byte[size];
        this.worker = new WorkerThread(this);
        worker.start();
    }

    public void write(int b) throws IOException {
        if (count == buffer.length) {
            handOff();
        }
        buffer[count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            if (count == buffer.length) {
                handOff();
            }
            int n = Math.min(len, buffer.length - count);
            System.arraycopy(b, off, buffer, count, n);
            count += n;
            off += n;
            len -= n;
        }
    }

    /** Hands the filled buffer to the worker and goes on with the other one. */
    private synchronized void handOff() throws IOException {
        waitIdle();
        byte[] t = back;
        back = buffer;
        buffer = t;
        backCount = count;
        count = 0;
        busy = true;
        notifyAll();
    }

    private synchronized void waitIdle() throws IOException {
        try {
            while (busy) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        if (error != null) {
            throw error;
        }
    }

    /** Waits until everything written so far has reached the wrapped stream, then flushes it. */
    public void flush() throws IOException {
        if (count > 0) {
            handOff();
        }
        waitIdle();
        out.flush();
    }

    public void close() throws IOException {
        try {
            flush();
        } finally {
            synchronized (this) {
                closed = true;
                notifyAll();
            }
            try {
                worker.join();
            } catch (InterruptedException e) {
                // closing goes on without the worker
            }
            out.close();
        }
    }

    /** The worker's loop: writes each handed-off buffer until the stream is closed. */
    static void runWriteBack(AsyncBufferedOutputStream s) {
        for (;;) {
            synchronized (s) {
                try {
                    while (!s.busy && !s.closed) {
                        s.wait();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                if (!s.busy) {
                    return;
                }
            }
            try {
                s.out.write(s.back, 0, s.backCount);
            } catch (IOException e) {
                s.error = e;
            }
            synchronized (s) {
                s.busy = false;
                s.notifyAll();
            }
        }
    }
}
