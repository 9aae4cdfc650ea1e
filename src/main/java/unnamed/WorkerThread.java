/*
 * Thread that, once started, runs AsyncBufferedOutputStream.runWriteBack on the stream it was
 * given.
 */
package unnamed;

final class WorkerThread extends Thread {
	
	private final AsyncBufferedOutputStream stream;

	WorkerThread(final AsyncBufferedOutputStream asyncBufferedOutputStream) {		
		this.stream = asyncBufferedOutputStream;
	}

	public final void run() {
		AsyncBufferedOutputStream.runWriteBack(stream);
	}
}
