package unnamed;

/**
 * A contract for objects that report whether they are busy and accept Context listeners.
 */
public interface StateListener {

     boolean isBusy();
     void addListener(Context l);
}
