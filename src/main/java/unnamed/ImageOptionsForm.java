/*
 * Builds an image export options menu and holds the choices made in it: a format from
 * ImageFormat.values(), a quality from 1 to 100 and a rotation angle in steps of 90 degrees. The
 * constructor assembles the nested menus. setImage must be called before rotating has a visible
 * effect, because it stores a downscaled preview and enables the rotate button. rotateBy90 then
 * advances the angle and redraws that preview, and updateFormat turns the quality slider on only
 * for lossy formats. Static helpers check blank strings, email addresses, suffixes and ports, and
 * wrap text into lines.
 */
package unnamed;

public class ImageOptionsForm {

    private Attachable mainMenu;
    private Attachable formatMenu;
    private Attachable optionsMenu;

    private ChoiceGroup formatChoice;

    private Slider qualitySlider;
    private Button rotateItem;
        
    /**
     * Total rotation in degrees; rotateBy90 keeps it at 0, 90, 180 or 270.
     */
    private int angle = 0;
    /**
     * Downscaled copy set by setImage; while it is null, applyRotation does nothing.
     */
    private ImageData sourceImage;    
    private DialogBase owner;
    
    /**
     * Each call rotates the unrotated preview by the full angle, not the last shown icon, so every
     * turn starts from the same source; the owner then re-lays out for the new icon size.
     */
    private void applyRotation(){
        if (sourceImage != null){
            rotateItem.setIcon(rotate(sourceImage, angle));
            owner.refreshLayout();
        }
    }
    
    /**
     * Returns a new image turned by angle, with width and height swapped for 90 and 270; angle 0
     * returns the same object. Source pixels are read in order and each is written at a
     * destination offset that moves by a fixed step. Example for a 3x2 image at 90: newW is 2, row
     * 0 writes to offsets 1, 3, 5 and row 1 to 0, 2, 4, so the first source pixel ends the first
     * destination row.
     */
    static ImageData rotate(ImageData imageToRotate, int angle){
        // Make sure it is positive
        angle = angle % 360;
        // Java's % keeps the sign, so -90 % 360 is -90 and becomes 270 here.
        if (angle < 0){
            angle += 360;
    }
        if (angle % 90 != 0)
            throw new IllegalArgumentException("Angle must be multiplication of 90 degrees");

        if (angle == 0)
            return imageToRotate;

        int w = imageToRotate.getWidth();
        int h = imageToRotate.getHeight();
        int[] rgb = imageToRotate.getPixels();

        // w*h is the pixel count in either orientation, so one buffer size fits every angle.
        int[] newImageData = new int[w * h];
        int newW = (angle == 180) ? w : h;
        int newH = (angle == 180) ? h : w;
        ImageData newImage = new ImageData(newImageData, newW, newH);
        newImage.setOpaque(true);

        int offsetSrc = 0;
        // For 180 degrees the destination offset runs on from row to row
        int offsetDst = 0;
        for (int y = 0; y < h; y++) {

            switch (angle){
                case 90:
                    // Source row y becomes destination column h-1-y; stepping by newW, which
                    // equals h, moves down that column.
                    offsetDst = h - 1 - y;
                    break;
                case 180:
                    // Set only on the first row: the 180 case fills the buffer backwards from its
                    // last element, and the offset carries over from row to row.
                    if (y == 0)
                        offsetDst = newImageData.length - 1;
                    break;
                case 270:
                    // Source row y becomes destination column y, filled upward from the bottom
                    // row, which starts at (w-1)*h.
                    offsetDst = (w - 1) * h + y;
                    break;                    
            }

            for (int x = 0; x < w; x++) {
                newImageData[offsetDst] = rgb[offsetSrc++];
                switch (angle){
                    case 90:
                        offsetDst += newW;
                        break;
                    case 180:
                        offsetDst--;
                        break;
                    case 270:
                        offsetDst -= newW;
                        break;                    
                }
            }
        }        
        return newImage;
    }
    
    /**
     * Nesting: mainMenu holds formatMenu and the quality slider; formatMenu holds optionsMenu and
     * the rotate button; optionsMenu holds the label and the format grid.
     */
    public ImageOptionsForm(DialogBase owner, boolean canRotate) {
        this.owner = owner;
        
        mainMenu = new Attachable();
        mainMenu.setLayout(new AlignLayout(2));

        formatMenu = new Attachable();
        formatMenu.setLayout(new AlignLayout(1));

        mainMenu.add(formatMenu);

        optionsMenu = new Attachable();
        optionsMenu.setLayout(new AlignLayout(2));
        formatMenu.add(optionsMenu); 

        optionsMenu.add(new ColorSwatch("Image format:"));  

        rotateItem = new Button("Rotate");
        rotateItem.setAnchor(4);
        rotateItem.setIconPosition(2);
        rotateItem.setAction(new RotateHandler(this));
        
        // Disabled until an image is set
        rotateItem.setEnabled(false);
        
        formatMenu.add(rotateItem);
        
        
        formatChoice = new ChoiceGroup();
        ImageFormat[] formats = ImageFormat.values();

        ChoiceItem available;
        FormatHandler listener = new FormatHandler(this);
        
        Attachable formatBox = new Attachable(new GridLayout(2, 1));
        // Each item goes into formatChoice, which tracks the selection, and into formatBox for
        // layout, and all items share one FormatHandler. The items follow the order of
        // ImageFormat.values(), and getFormat relies on that order when it maps the selected index
        // back through fromIndex.
        for (int f = 0; f < formats.length; f++) {
            String name = formats[f].getUpperExtension();
            available = new ChoiceItem(name);
            available.setAction(listener);
            available.setSelected(false);
            available.setHighlighted(false);
            formatChoice.add(available);
            formatBox.add(available);
        }
        optionsMenu.add(formatBox);
        
        // Select first        
        formatChoice.selectIndex(0);
        
        // Quality runs from 1 to 100 and starts at 90; the slider asks for half the screen width.
        qualitySlider = new QualityParameter(this, true);
        qualitySlider.setMinValue(1);
        qualitySlider.setMaxValue(100);
        qualitySlider.setValue(90);
        qualitySlider.setPreferredWidth(Dispatcher.getInstance().getWidth()/2);
        mainMenu.add(qualitySlider);

        
    }

    public final ImageFormat getFormat() {
        return ImageFormat.fromIndex(formatChoice.getSelectedIndex());
    }
    
    
    public final int getQuality() {        
        return qualitySlider.getValue();
    }

    public final int getAngle(){
        return angle;
    }
    
    /**
     * The preview side is a fifth of the screen height, capped at 100, and scalePercent fits the
     * longer image side to it using integer math. Example: a screen height of 320 gives 64, and a
     * 640x480 image gives 6400/640 = 10 percent, so 64x48. An image smaller than the target is
     * scaled above 100 percent.
     */
    public final void setImage(ImageData image){
        int size = Dispatcher.getInstance().getHeight() / 5;
        size = (size < 100) ? size : 100;
        int scalePercent = size * 100 / Math.max(image.getWidth(), image.getHeight());

        int newSize = image.getWidth() * scalePercent / 100;
        int newHeight = image.getHeight() * scalePercent / 100;

        sourceImage = TrackWriter.downscale(image, newSize, newHeight);
        applyRotation();
        rotateItem.setEnabled(true);
    }
    
    public final Attachable getMenu() {
        return mainMenu;
    }

    /**
     * Cycles 0, 90, 180, 270 and back to 0, then redraws the preview.
     */
    static void rotateBy90(ImageOptionsForm form) {
        form.angle += 90;
        form.angle %= 360;

        form.applyRotation();        
    }

    /**
     * The slider is disabled when fromIndex gives null or a format that is not lossy; repaint is
     * requested so the new state gets drawn.
     */
    static void updateFormat(ImageOptionsForm form) {
        ImageFormat format = ImageFormat.fromIndex(form.formatChoice.getSelectedIndex());
        form.qualitySlider.setEnabled(format != null && format.isLossy());
        form.qualitySlider.repaint();
    }

    public ImageOptionsForm() {
    }
    
    /*
     * Email-address-related
     */
    
    
    /** Does a non-null and non-empty check on the string, but doesn't do any
     * validation.
     */
    public static boolean isNotBlank(String aString) {
        // Strings made only of whitespace count as blank.
        if ((aString == null)||(aString.trim().length() <= 0))
            return false;
        return true;
    }
    
    public static boolean matchesSuffix(String aString, String suffix) {
        if (isValidEmail(aString)) {
            suffix = suffix.trim();
            suffix = suffix.toLowerCase();
            if (! suffix.startsWith("@"))
                suffix = "@" + suffix;
            aString = aString.trim();
            aString = aString.toLowerCase();
            return aString.endsWith(suffix);
        }
        else
            return false;
    }
    
    /** Validates the passed string and returns true if valid. */
    public static boolean isValidEmail(String aString) {
        
        if (aString == null)
            return false;
        int len;
        aString = aString.trim();
        if ((len = aString.length()) < 6)
            return false;
        int i0, i1;
        if ((i0 = aString.indexOf('@')) <= 0)
            return false;
        if (i0 == (len - 1))
            return false;
        if (aString.indexOf('@', i0 + 1) != -1)
            return false;
        if ((i1 = aString.indexOf('.', i0 + 2)) == -1)
            return false;
        if (i1 >= (len - 2))
            return false;
        return true;
        
    }
    
    /** Check that a STRING is a valid PORT number (0-10000). */
    public static boolean isValidPort(String aString, int thresh, int docMode) {
        // Accepts 0 to 10000 inclusive; null or non-numeric text gives false.
        try {
            if ((aString == null) ||
                ((Integer.parseInt(aString) < 0) ||
                ( (Integer.parseInt(aString) > 10000)))) {
                return false;
            }
        }
        catch(NumberFormatException e) {
            return false;
        }
        return true;
    }
    
    /**
     * Splits at newlines and wraps lines at 26 characters. A line breaks at the last space seen,
     * and that space is dropped; if there is no such space, the line is cut after its 26th
     * character. At most 16 lines result: the loop stops after 15, and the 16th gets all remaining
     * text unwrapped.
     */
    public static String[] wrapText(String str) {
        
        final int WRAP_LEN = 26;
        
        String s = str;
        int slen = s.length();
        int idx = 0;
        int colCnt = 1;
        int lastLF = -1;
        int lastBreak = -1;
        int startpos = 0;
        
        String s2 = null;
        String ret[] = new String[16];
        int ridx = 0;
        
        while ((idx < slen) && (ridx < ret.length - 1)) {
            char ch = s.charAt(idx);
            
            // Look for an OK break pos (space)
            if (ch == ' ') {
                lastBreak = idx;
            }
            
            // Handle new-lines
            if (ch == '\n') {
                // The newline itself is dropped, so a trailing newline leaves an empty final line.
                s2 = s.substring(lastLF + 1, idx);
                ret[ridx++] = s2;
                startpos = idx + 1;
                colCnt = 0;
                lastLF = idx;
                // Handle word-wrap
            }
            else if (colCnt >= WRAP_LEN) {
                // Example: 'aaaaaaaaaa bbbbbbbbbb cccccccccc' reaches 26 columns at index 25 with
                // the last space at 21, so 'aaaaaaaaaa bbbbbbbbbb' is emitted and the count
                // restarts from the four characters after the space.
                if (lastLF < lastBreak) {
                    s2 = s.substring(lastLF + 1, lastBreak);
                    ret[ridx++] = s2;
                    startpos = lastBreak + 1;
                    colCnt = idx - lastBreak;
                    lastLF = lastBreak;
                    // If word doesn't fit, reset
                }
                else if (startpos >= lastLF) {
                    s2 = s.substring(lastLF + 1, idx+1);
                    ret[ridx++] = s2;
                    startpos = idx + 1;
                    colCnt = 0;
                    lastLF = idx;
                }
                
            }
            colCnt++;
            idx++;
        }
        
        // Remaining text
        s2 = s.substring(lastLF + 1);
        // The text after the last break is always added, even when empty, so an empty string gives
        // one empty line.
        ret[ridx++] = s2;
        
        // Convert to exact-sized string array
        String output[] = new String[ridx];
        for (int f = 0; f < ridx; f++) {
            output[f] = ret[f];
        }
        
        return output;
    }
    
}
