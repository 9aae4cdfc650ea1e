package unnamed;

import java.util.Vector;

/**
 * Vector wrapper that notifies pair listeners on content changes and change listeners on
 * selection.
 */
public class ObservableList {
    private Vector items;
    private EventDispatcher itemListeners = new EventDispatcher();
    private EventDispatcher selectionListeners = new EventDispatcher();

    private int selected = 0;

     /**
     *
     * @param index int
     * @return Object
     */
    public Object getItem(int index){
        // Out-of-range indexes give null instead of throwing.
        if(index < size() && index >= 0)
	    return items.elementAt(index);
	return null;
    }

     /**
     * Returns the number of items.
     */
    public int size(){ return items.size(); }

    public int getSelected(){ return selected; }
    /**
     * Any index is accepted; listeners get the old and new value.
     */
    public void setSelected(int idx){ int previous = selected; selected = idx;
        selectionListeners.notifyChangeListeners(previous, selected);
    }

     /**
     * Adds ItemListener.
     *
     * @param listener PairListener
     */
    public void addItemListener(PairListener listener){ itemListeners.addPairListener(listener); }

     /**
     * Removes ItemListener.
     *
     * @param listener PairListener
     */
    public void removeItemListener(PairListener listener){ itemListeners.removePairListener(listener); }

     /**
     * Adds selection listener.
     *
     * @param listener ChangeListener
     */
    public void addSelectionListener(ChangeListener listener) { selectionListeners.addChangeListener(listener); };

     /**
     * Removes selection listener.
     *
     * @param listener ChangeListener
     */
    public void removeSelectionListener(ChangeListener listener) { selectionListeners.removeChangeListener(listener); };

      /**
     * Creates new list.
     */
    public ObservableList(){
	items = new Vector();
    }

    /**
     * The given Vector is used directly, so changes made through it fire no events.
     */
    public ObservableList(Vector v){
	items = v;
    }

     /**
     * Adds item. Throws event.
     *
     * @param item Object
     */
    public void add(Object item){
	items.addElement(item);
	// Listeners receive (items.size(), 1), since fireChanged passes its arguments in reverse
	// order.
	fireChanged(1, items.size());
    }

   /**
     * Adds item. Throws event.
     *
     * @param item Object
     */
    public void insert(Object item, int index){
        // An index past the end is ignored silently; a negative one throws from Vector.
        if(index <= items.size()) {
            items.insertElementAt(item, index);
            fireChanged(1, index);
        }
    }


     /**
      * Deletes the item at index. Throws event.
      * @param index int
      */
     public void removeAt(int index){
	 if(index >= 0 && index < size()){
	     items.removeElementAt(index);
	     fireChanged(0, index);
	 }
     }

     public void clear () {
         // One event fires per removed item.
         while (size() > 0) {
           removeAt(0);
         }
     }

    private void fireChanged(int type, int index){
	itemListeners.notifyPairListeners(index, type);
    }
}
