package unnamed;

final class ForwardingListener implements Action {
    private final ScreenController target;

    ForwardingListener(ScreenController obj){ target = obj; }

    /**
     * The event contents are ignored; any event shows the main menu for the target's context.
     */
    public final void onAction(ChangeEvent event){ MainMenu.from(ScreenController.getContext(target)).onShow(); }
}
