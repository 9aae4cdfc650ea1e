package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The phone-book button of the MMS dialog: opens the phone's own number entry (which offers the
 * contacts) for the phone field; the number chosen there fills the field.
 */
final class SelectContactAction implements Action {
    private final MmsShareDialog dialog;

    SelectContactAction(MmsShareDialog dialog) {
        this.dialog = dialog;
    }

    public void onAction(ChangeEvent e) {
        ActionField phone = MmsShareDialog.getPhoneField(dialog);
        Dispatcher.getInstance().getRenderer().editString(phone, 32, TextField.PHONENUMBER, phone.getText());
    }
}
