/*
 * A named list entry that may carry an icon or an integer id, plus an enabled flag; onAction does
 * nothing. Two entries are equal only when they have the same class, equal names (two null names
 * count as equal), the same icon object and the same id. hashCode uses only the class and id, so
 * equal entries always hash alike.
 */
package unnamed;

public class ListEntry implements unnamed.Action {
    private boolean enabled = true;
    private ImageBuffer icon;
    private String name;
    private int id;

    public ListEntry(String name)
    {
        this.name = name;
    }

    public ListEntry(String name, ImageBuffer icon)
    {
        this.name = name;
        this.icon = icon;
    }

    public ListEntry(String name, int id)
    {
	this.name = name;
	this.id = id;
    }

    public final int getId(){ return id; }
    public final String getName(){ return name; }
    final void setName(String name){ this.name = name; }
    public final ImageBuffer getIcon(){ return icon; }

    public String toString(){ return name; }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ListEntry))
            return false;

        ListEntry listEntry = (ListEntry) obj;

        if (listEntry.name == null)
            return obj != null && (obj.getClass() == getClass()) &&
                    (name == null) && listEntry.icon == icon
                    && listEntry.id == id;

        return obj != null && (obj.getClass() == getClass()) &&
                listEntry.name.equals(name)
                && listEntry.icon == icon
                && listEntry.id == id;
    }

    public int hashCode()
    {
        // Entries that differ only in name or icon share a hash, which still agrees with equals.
        return getClass().hashCode() + id;
    }


    public void onAction(ChangeEvent event) {
        }
    
     final void setEnabled(boolean set){ this.enabled = set; }
    /**
      * Returns enablement state.
     */
     final boolean isEnabled(){ return enabled; }
}
