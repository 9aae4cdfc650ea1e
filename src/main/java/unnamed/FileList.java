package unnamed;

import java.util.Vector;

/**
 * List model of the file chooser: the entries of the current directory.
 */
final class FileList extends ObservableList {

    /** Replaces the entries and selects the first one. */
    void setEntries(Vector entries) {
        clear();
        for (int i = 0; i < entries.size(); i++) {
            add(entries.elementAt(i));
        }
        setSelected(0);
    }

    /** The selected index, -1 when the list is empty. */
    int getSelectedIndex() {
        return size() == 0 ? -1 : getSelected();
    }
}
