/*
 * Holds content listeners and selection listeners in two separate Vectors and calls each one in
 * turn when notified. Adding the same listener twice makes it hear each notification twice, and a
 * removal drops only its first occurrence. The size is read again on every pass, so a listener
 * added during a notification is also reached in that round.
 */
package unnamed;

import java.util.Vector;

/**
 * Listener lists of a list model: content listeners and selection listeners, each told in the order they were added.
 */
public class EventDispatcher {
    private final Vector pairListeners = new Vector();
    private final Vector changeListeners = new Vector();

    public void addPairListener(PairListener listener) { pairListeners.addElement(listener); }

    public void removePairListener(PairListener listener) { pairListeners.removeElement(listener); }

    public void addChangeListener(ChangeListener listener) { changeListeners.addElement(listener); }

    public void removeChangeListener(ChangeListener listener) { changeListeners.removeElement(listener); }

    public void notifyPairListeners(int index, int type) {
        for (int i = 0; i < pairListeners.size(); i++) {
            ((PairListener) pairListeners.elementAt(i)).dataChanged(index, type);
        }
    }

    public void notifyChangeListeners(int previous, int selected) {
        for (int i = 0; i < changeListeners.size(); i++) {
            ((ChangeListener) changeListeners.elementAt(i)).selectionChanged(previous, selected);
        }
    }
}
