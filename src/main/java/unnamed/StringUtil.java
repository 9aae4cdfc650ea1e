package unnamed;

/**
 * Path helpers of the file chooser and the save action. Paths use '/' as separator.
 */
final class StringUtil {

    /** The last segment of a path: "/root1/a.ypp" gives "a.ypp", "a.ypp" stays. */
    static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the file's extension with ext, or appends it: "untitled.png" gives "untitled.ypp". */
    static String ensureExtension(String path, String ext) {
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        return path + "." + ext;
    }

    /** True for a list entry naming a file: not null, not empty, not a directory ("x/") or "..". */
    static boolean isValid(String entry) {
        return entry != null && entry.length() > 0 && !entry.endsWith("/") && !entry.equals("..");
    }

    /** The text the name field shows for a list entry. */
    static String normalize(String entry) {
        return getFileName(entry.trim());
    }
}
