package unnamed;

import java.util.Vector;

/**
 * A push button: fires its actions when released (or on the fire key). A button built from a
 * ListEntry is a command button: after its actions, unless one of them dismissed the event, it
 * closes the dialog it is in with that entry as the dialog's result.
 */
public class Button extends ColorSwatch {
    private final Vector actions = new Vector();
    private ListEntry command;
    private ComponentInsets pressedStyle;
    private boolean pressed;

    public Button(String text) {
        super(text);
        init();
    }

    public Button(ImageBuffer icon) {
        super(icon);
        init();
    }

    public Button(String text, ImageBuffer icon) {
        super(text);
        setIcon(icon);
        init();
    }

    public Button(ListEntry command) {
        this(command.getName(), command.getIcon());
        this.command = command;
    }

    private void init() {
        look(getInsets(), 0xE4E4E4, 0);
        setActiveStyle(look(new ComponentInsets(), 0xB8CCFF, 0));
        setDisabledStyle(look(new ComponentInsets(), 0xE4E4E4, 0x909090));
        pressedStyle = look(new ComponentInsets(), 0x8098E0, 0xFFFFFF);
        setAnchor(4);
        setFocusable(true);
    }

    private static ComponentInsets look(ComponentInsets s, int background, int text) {
        s.setInsets(4, 4, 6, 6);
        s.setMargin(2, 2, 2, 2);
        s.setColor(background);
        s.setAlpha(255);
        s.setTextColor(text);
        s.setBorder(Border.create(1, 0x808080));
        return s;
    }

    /** Adds an action listener. */
    public void setAction(Action action) {
        actions.addElement(action);
    }

    public void removeAction(Action action) {
        actions.removeElement(action);
    }

    /** The pressed-state style. */
    public ComponentInsets getPressedStyle() {
        return pressedStyle;
    }

    /** Sets the pressed-state style. */
    public void setPressedStyle(ComponentInsets style) {
        pressedStyle = style;
    }

    public ComponentInsets getCurrentStyle() {
        return pressed && isEnabled() ? pressedStyle : super.getCurrentStyle();
    }

    void setPressed(boolean pressed) {
        if (pressed != this.pressed) {
            this.pressed = pressed;
            repaint();
        }
    }

    public void pointerPressed(int x, int y) {
        setPressed(true);
    }

    public void pointerDragged(int x, int y) {
        setPressed(contains(x, y));
    }

    public void pointerReleased(int x, int y) {
        boolean fire = pressed && contains(x, y);
        setPressed(false);
        if (fire) {
            onActivate();
        }
    }

    public void keyReleased(int keyCode) {
        if (EventListener.isFire(keyCode)) {
            onActivate();
        }
    }

    /** Fires the actions, then the command (see the class comment). */
    void onActivate() {
        ChangeEvent event = new ChangeEvent(this);
        Object[] list = new Object[actions.size()];
        actions.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            ((Action) list[i]).onAction(event);
        }
        if (command != null) {
            command.onAction(event);
            EventListener form = getForm();
            if (!event.isDismissed() && form instanceof DialogBase) {
                ((DialogBase) form).close(command);
            }
        }
    }
}
