package unnamed;

final class UploadTask implements Callback {
	private final MmsShareDialog dialog;
	private final ExportAction action;

	UploadTask(ExportAction action, MmsShareDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}

	/**
	 * All dialog values are read before close(). The sender runs under a non-threaded progress
	 * dialog that is opened before start.
	 */
	public void invoke() {
		String phone = dialog.getPhone();
		String subject = dialog.getSubject();
		ImageFormat format = dialog.getFormat();
		int quality = dialog.getQuality();
		dialog.close();
		MmsSender task = new MmsSender(MainMenu.getCanvas(ShareListener.ownerOf(ExportAction.getOwner(action))), phone, subject, format, quality);
		ProgressDialog.show(task);
		task.start();
	}
}
