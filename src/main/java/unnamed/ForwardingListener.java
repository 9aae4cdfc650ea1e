package unnamed;

final class ForwardingListener implements Action {
    private final UploadListener target;

    ForwardingListener(UploadListener listener){ target = listener; }

    /**
     * The event contents are ignored; any event shows the canvas of the target's menu.
     */
    public final void onAction(ChangeEvent event){ MainMenu.getCanvas(UploadListener.ownerOf(target)).onShow(); }
}
