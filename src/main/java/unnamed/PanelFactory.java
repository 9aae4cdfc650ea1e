package unnamed;

/**
 * Painter chain: paints each of its painters in order (null entries are skipped). Also builds the
 * "[-] slider [+]" row of the settings screen.
 */
public class PanelFactory implements ActionListener {
    private final ActionListener[] painters;

    public PanelFactory(ActionListener[] painters) {
        this.painters = painters;
    }

    public void paint(Context g, Clip area) {
        for (int i = 0; i < painters.length; i++) {
            if (painters[i] != null) {
                painters[i].paint(g, area);
            }
        }
    }

    /** A row with a minus button (one step down), the slider and a plus button (one step up). */
    static Attachable create(Slider slider) {
        Attachable row = new Attachable(new BorderLayoutManager());
        Button minus = new Button("-");
        minus.setAction(new ResetHandler(slider));
        Button plus = new Button("+");
        plus.setAction(new UpdateHandler(slider));
        row.add("West", minus);
        row.add("Center", slider);
        row.add("East", plus);
        return row;
    }
}
