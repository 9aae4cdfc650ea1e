package unnamed;

/** Two values and a flag that can be copied from another instance. */
final class SettingsState {

   
    int x;

    
    int y;

    private boolean enabled;

    /** Copies the fields of the parameter into this object. */
    final void copyFrom(SettingsState other) {
        
        x = other.x;
        y = other.y;
        enabled = other.enabled;
    }
}
