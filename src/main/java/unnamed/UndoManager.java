/*
 * Singleton history of image snapshots for undo and redo. setSource fixes the image and a tile
 * size of about one twentieth of each dimension. commit pushes a new Snapshot, discarding any redo
 * tail or, when the array is full, the oldest entry. updateLast grows the current snapshot as
 * painting reaches new points and evicts old entries once memory passes half the byte limit. undo
 * and redo move the current index and call the entry's own undo or redo. Changing a limit, or
 * setting a source, clears the history.
 */
package unnamed;

/**
 * entries[0..count-1] hold snapshots. current is the latest applied entry, and -1 means nothing
 * to undo. Slots current+1..count-1 can be redone.
 */
public final class UndoManager
{
  private ImageData source;
  private int tileWidth;
  private int tileHeight;
  private UndoEntry[] entries = new UndoEntry[0];
  private int current;
  private int count;
  /**
   * Running byte total that updateLast compares against half of maxBytes.
   */
  private int totalSize;
  private int maxBytes;
  private int maxEntries;
  /**
   * Last point given to updateLast; repeating the same point returns early, and commit resets both
   * to -1.
   */
  private int lastX;
  private int lastY;
  private static UndoManager instance;

  public static UndoManager getInstance()
  {
    if(instance == null)
    {
     instance = new UndoManager();
    }
    return instance;
  }

  private UndoManager()
   {
     this.count = 0;
     this.current = -1;
     this.lastX = -1;
     this.lastY = -1;
     if (MainApp.getInstance() != null)
     {
       Settings settings = MainApp.getSettings();
       setMaxEntries(settings.getUndoLevels());
       setMaxBytes(settings.getUndoMemory());
     }
     else
     {
       setMaxEntries(100);
       // Fallback limits when there is no MainApp; setMaxBytes shifts again, so 100 << 10 becomes
       // 102400 << 10 = 104857600 bytes.
       setMaxBytes(100 << 10);
     }
   }

   public final void setMaxEntries(int maxEntries)
   {
     if (maxEntries != this.maxEntries)
     {
       this.maxEntries = maxEntries;
       // A fresh array replaces the old one, so every stored entry is dropped.
       this.entries = new UndoEntry[maxEntries];
       clear();
     }
   }

    public final void setMaxBytes(int size)
    {
      // The argument is in kilobytes: 64 becomes 65536 bytes.
      size <<= 10;
      if (size != this.maxBytes)
      {
        this.maxBytes = size;
        clear();
      }
   }

    public final void setSource(ImageData image)
    {
      this.source = image;
      // Tiles are ceil(size / 20), so a 250-pixel-wide image gets 13-pixel tiles.
      this.tileWidth = ((int)Math.ceil(image.getWidth() / 20.0D));
      this.tileHeight = ((int)Math.ceil(image.getHeight() / 20.0D));
      clear();
    }

    private boolean isEnabled()
     {
       // A zero or negative limit turns recording off: commit and updateLast then store nothing.
       if ((this.maxEntries <= 0) || (this.maxBytes <= 0)) {
         return false;
       }

       return true;
     }

    public final void commit()
      {
        if (isEnabled())
        {
          this.current = (this.current + 1);
          // When the array is full, entries[0] is dropped and the rest shift down one. With
          // maxEntries 3 and current reaching 3, slots 1 and 2 move to 0 and 1, and the new
          // snapshot takes slot 2.
          if (this.current == this.maxEntries) {
            if (this.entries[0] != null) {
              this.totalSize -= this.entries[0].getSize();
            }
            for (int i = 0; i < this.maxEntries - 1; i++) {
              this.entries[i] = this.entries[(i + 1)];
            }
            this.current = (this.current - 1);
            this.entries[this.current] = null;
            this.count = this.maxEntries;
          } else if (this.current == this.count) {
            this.count = (this.count + 1);
          } else {
            for (int i = this.current; i < this.count; i++) {
              if (this.entries[i] != null) {
                this.totalSize -= this.entries[i].getSize();
                this.entries[i] = null;
              }
            }
            this.count = (this.current + 1);
          }
          Snapshot entry = new Snapshot(this.source, this.tileWidth, this.tileHeight);
          this.entries[this.current] = entry;
        }
        // Resetting the last point makes the next updateLast act even at the same coordinates.
        this.lastY = -1;
        this.lastX = -1;
    }

    public final void updateLast(int imgX, int imgY, int size)
    {
      if ((imgX == this.lastX) && (imgY == this.lastY)) {
          return;
      }
      this.lastX = imgX;
      this.lastY = imgY;
      Snapshot entry;
      if(isEnabled() && current != -1 && (entry = (Snapshot) entries[current]) != null) {
      boolean append = true;
      // Eviction starts once totalSize reaches half of maxBytes.
      int maxSpace = this.maxBytes >>> 1;
      if (this.totalSize >= maxSpace)
      {
         // drop the oldest entries until the total size is back under half the limit
         int bytesToBeRemoved = this.totalSize - maxSpace;
         // Example: maxBytes 1000 and totalSize 600 give 100 bytes to remove. With the oldest
         // sizes 50 and 80, the count stops at two because 100 - 50 - 80 < 0, so two entries shift
         // out.
         int itemsToBeRemoved = 0;
         for (int i = 0; i <= this.current; i++)
         {
           bytesToBeRemoved -= this.entries[i].getSize();
           itemsToBeRemoved = i + 1;
           if (bytesToBeRemoved <= 0) {
             break;
           }
         }
         for (int i = 0; i < itemsToBeRemoved; i++){
           this.totalSize -= this.entries[i].getSize();
         }
         for (int i = 0; i <= this.current; i++)
         {
           if (i + itemsToBeRemoved <= this.current) {
             this.entries[i] = this.entries[(i + itemsToBeRemoved)];
           } else {
             this.entries[i] = null;
           }
         }
         this.current -= itemsToBeRemoved;
         this.count -= itemsToBeRemoved;
         // If eviction removed the current entry itself, current becomes -1 and the update is
         // skipped.
         append = this.current != -1;
      }
      if(append) {
        try {
          // The size is subtracted before update and added back after it, so totalSize follows the
          // snapshot's growth.
          this.totalSize -= entry.getSize();
          entry.update(imgX, imgY, size);
          this.totalSize += entry.getSize();
          return;
        } catch (OutOfMemoryError ex) {
          // On OutOfMemoryError the history is cleared and the byte limit cut to 80%, for example
          // 1000000 to 800000.
          clear();
          this.maxBytes = ((int)(this.maxBytes * 0.8D));
          return;
        }
      }
     }
   }

    public final boolean undo()
    {
      if (this.current >= 0)
      {
        // The entry at current is reverted and current steps back, which leaves that entry
        // available for redo.
        UndoEntry entry = this.entries[this.current];
        entry.undo();
        this.current = (this.current - 1);
        return true;
      }
      return false;
    }

    public final boolean redo()
    {
      // Redo is possible only up to count-1.
      if (this.current < this.count - 1)
      {
        this.current = (this.current + 1);
        UndoEntry entry = this.entries[this.current];
        entry.redo();
        return true;
      }
      return false;
    }

    /**
     * Nulls every slot so the snapshots can be collected; maxEntries and maxBytes are kept.
     */
    public final void clear()
    {
      for (int i = 0; i < this.entries.length; i++)
      {
        this.entries[i] = null;
      }
        this.count = 0;
        this.current = -1;
        this.totalSize = 0;
    }
}
