/*
 * Builds a two-column dialog form that collects a subject, plus an optional e-mail address,
 * description and tags. It adds image options from an embedded ImageOptionsForm and OK and Cancel
 * buttons. Subclasses can change the e-mail label, default address, preview spacing and address
 * check through the protected hooks. Fields that were not requested stay null, so their getters
 * return null. Calling setCallback is what shows the dialog. Static accessors let other classes in
 * the package reach the dialog and its callback. showAbout separately builds an About box.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class PublishDialog {
    protected ActionField emailField;
    protected ActionField subjectField;
    private ActionField descriptionField;
    private ActionField tagsField;
    private ImageOptionsForm preview;
    private DialogBase dialog;
    private Button okButton;
    private ListEntry okAction;
    private Callback callback;

    /**
     * Overridable label for the e-mail row.
     */
    protected String getEmailLabel() {
        return "E-mail:";
    }

    protected String getDefaultEmail() {
        return "";
    }

    protected PublishDialog(String title, boolean showEmail, boolean showDescription, boolean showTags) {
        this.dialog = new DialogBase(title);
        this.dialog.setSpacing(0);
        this.dialog.setLayout(new AlignLayout(2));
        Attachable container = new Attachable();
        // The table has 4 rows, or 5 with a description, plus 2 more for the tag field and its
        // example line.
        int rows = 4;
        if(showDescription) {
            rows = 5;
        }

        if(showTags) {
            rows += 2;
        }

        container.setLayout(new TableLayout(rows, 2));
        this.dialog.add(container);
        CellConstraints constraints;
        ColorSwatch label;
        if(showEmail) {
            container.add(TableLayout.newConstraints(), new ColorSwatch(this.getEmailLabel()));
            this.emailField = new ActionField();
            this.emailField.setConstraint(1);
            this.emailField.setText(this.getDefaultEmail());
            this.emailField.setMaxLength(0);
            container.add(TableLayout.newConstraints(), this.emailField);
        }

        container.add(TableLayout.newConstraints(), new ColorSwatch("Subject:"));
        this.subjectField = new ActionField("painting");
        this.subjectField.setConstraint(0);
        container.add(TableLayout.newConstraints(), this.subjectField);
        if(showDescription) {
            // The description and tag rows are added only when requested; otherwise their fields
            // stay null.
            container.add(TableLayout.newConstraints(), new ColorSwatch("Descr.:"));
            constraints = TableLayout.newConstraints();
            this.descriptionField = new ActionField("");
            this.descriptionField.setConstraint(0);
            container.add(constraints, this.descriptionField);
        }

        if(showTags) {
            container.add(TableLayout.newConstraints(), new ColorSwatch("Tags:"));
            this.tagsField = new ActionField("");
            this.tagsField.setConstraint(0);
            container.add(TableLayout.newConstraints(), this.tagsField);
            constraints = TableLayout.newConstraints();
            // A label and a greyed example take up an extra row under the tag field.
            label = new ColorSwatch("tags e.g.");
            label.setAnchor(3);
            container.add(constraints, label);
            CellConstraints exampleCell = TableLayout.newConstraints();
            ColorSwatch exampleLabel = new ColorSwatch("big, gray cat");
            exampleLabel.setEnabled(false);
            exampleLabel.getInsets().setColor(0xFF);
            container.add(exampleCell, exampleLabel);
        }

        constraints = TableLayout.newConstraints();
        // The image options and the button row each span both columns.
        constraints.setSpan(2);
        this.preview = new ImageOptionsForm(this.dialog, true);
        container.add(constraints, this.preview.getMenu());
        Attachable bottom = new Attachable(new Padding(4));
        constraints = TableLayout.newConstraints();
        constraints.setSpan(2);
        container.add(constraints, bottom);
        // Uses the value from the getPreviewSpacing hook, which is 15 unless a subclass overrides
        // it.
        bottom.getInsets().setSpacing(0, this.getPreviewSpacing());
        this.okAction = new ListEntry("OK");
        this.okButton = CursorOverlay.createButton(this.okAction);
        Button cancelButton = CursorOverlay.createCancelButton();
        bottom.add(this.okButton);
        bottom.add(cancelButton);
        cancelButton.setAction(new CancelAction(this));
        // OkAction is told whether an e-mail row exists.
        this.okButton.setAction(new OkAction(this, showEmail));
    }

    public final void setPreviewImage(ImageData image) {
        this.preview.setImage(image);
    }

    public int getPreviewSpacing() {
        return 15;
    }

    /**
     * Subclasses can replace this check; the newline splits the message over two lines.
     */
    protected void validateEmail(String address) throws SaveException {
        if(!ImageOptionsForm.isValidEmail(address)) {
            throw new SaveException("Enter valid email\naddress!");
        }
    }

    /**
     * The callback is stored before the dialog is shown, so anything started from there already finds
     * it through getCallback.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
        this.dialog.showDialog("Center", false);
    }

    public final String getEmail() {
        // Returns null when the dialog was built without an e-mail row, and in that case setEmail
        // throws NullPointerException.
        return this.emailField != null?this.emailField.getText():null;
    }

    public final void setEmail(String email) {
        this.emailField.setText(email);
    }

    public final String getSubject() {
        return this.subjectField.getText();
    }

    public final String getDescription() {
        return this.descriptionField != null?this.descriptionField.getText():null;
    }

    public final String getTags() {
        return this.tagsField != null?this.tagsField.getText():null;
    }

    public final int getQuality() {
        return this.preview.getQuality();
    }

    public final ImageFormat getFormat() {
        return this.preview.getFormat();
    }

    public final int getAngle() {
        return this.preview.getAngle();
    }

    public final void close() {
        this.dialog.dispose();
    }

    /**
     * Package-level accessors into this dialog's private state.
     */
    static DialogBase getDialog(PublishDialog owner) {
        return owner.dialog;
    }

    static Callback getCallback(PublishDialog owner) {
        return owner.callback;
    }

    /**
     * Leaves every field null. getSubject, close and the image option getters then throw, while the
     * optional-field getters return null.
     */
    public PublishDialog() {
    }

    public static void showAbout() {
        DialogBase dialog = new DialogBase("About");
        dialog.setLayout(new AlignLayout(2));
        Attachable container = new Attachable(new Padding(1));
        ImageBuffer bigIcon = ImageCache.loadImage("/icon.png");
        container.add(new ColorSwatch(bigIcon));
        ColorSwatch label = new ColorSwatch("YouPaint");
        DrawHandle headerFont = DrawHandle.create(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        label.getInsets().setFont(headerFont, true);
        container.add(label);
        dialog.add(container);
        addAboutLine(dialog, new StringBuffer().append("v. ").append(MainApp.getVersion()).toString());
        addAboutLine(dialog, "copyright (c) 2011");
        addAboutLine(dialog, "http://paint.example");
        addAboutLine(dialog, "");
        ListEntry okEntry = new ListEntry("OK");
        Button okButton = CursorOverlay.createButton(okEntry);
        okButton.setEnabled(false);
        dialog.add(okButton);
        dialog.showDialog("Center", true);
    }

    /**
     * Each About text line is added as its own label row.
     */
    private static void addAboutLine(DialogBase dialog, String s) {
        ColorSwatch row = new ColorSwatch(s);
        row.setAnchor(4);
        dialog.add(row);
    }
}
