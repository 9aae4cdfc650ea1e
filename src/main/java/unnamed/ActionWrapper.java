package unnamed;

final class ActionWrapper implements Action {

	private final Action delegate;
	private final OptionDialog dialog;

	ActionWrapper(OptionDialog options, Action action) {
		dialog = options;
		this.delegate = action;
	}

	public final void onAction(ChangeEvent event) {
		// The dialog is closed before the wrapped action runs.
		OptionDialog.getDialog(dialog).dispose();
		delegate.onAction(event);
	}
}
