package unnamed;

import java.util.Vector;

/**
 * A group of radio buttons of which one at a time is selected.
 */
public class ChoiceGroup {
    private final Vector items = new Vector();
    private int selected = -1;

    public void add(ChoiceItem item) {
        items.addElement(item);
        item.group = this;
    }

    /** Selects the item at the index and clears the others. */
    public void selectIndex(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            ((ChoiceItem) items.elementAt(i)).setSelected(i == index);
        }
    }

    void select(ChoiceItem item) {
        selectIndex(items.indexOf(item));
    }

    public int getSelectedIndex() {
        return selected;
    }
}
