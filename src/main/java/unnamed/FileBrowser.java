package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Walks the JSR-75 file system for the file chooser. At "/" it lists the roots; in a directory
 * it lists "..", the sub-directories ("name/") and the files with the chooser's extension.
 */
final class FileBrowser {
    private final String suffix;
    private String path = "/";
    private FileConnection connection;

    FileBrowser(String ext) {
        suffix = "." + ext.toLowerCase();
    }

    void goToRoot() {
        closeConnection();
        path = "/";
    }

    /**
     * Opens the directory of a path: "/root1/a/b.ypp" and "/root1/a/" open "/root1/a/", a path
     * ending in ".." opens the parent of the directory before it. A bare name or a directory that
     * no longer exists leads to the roots.
     */
    void openDirectory(String file) throws IOException {
        String dir;
        if (file.endsWith("..")) {
            dir = file.substring(0, file.length() - 2);
            dir = dir.substring(0, dir.lastIndexOf('/', dir.length() - 2) + 1);
        } else {
            dir = file.substring(0, file.lastIndexOf('/') + 1);
        }
        goToRoot();
        if (dir.length() > 1) {
            FileConnection fc = (FileConnection) Connector.open("file://" + dir, Connector.READ);
            if (fc.exists() && fc.isDirectory()) {
                connection = fc;
                path = dir;
            } else {
                fc.close();
            }
        }
    }

    void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
            connection = null;
        }
    }

    /** The current directory with a leading and a trailing "/" ("/" for the roots). */
    String getPath() {
        return path;
    }

    Vector listEntries() throws IOException {
        Vector entries = new Vector();
        Enumeration e;
        if (connection == null) {
            e = FileSystemRegistry.listRoots();
        } else {
            entries.addElement("..");
            e = connection.list();
        }
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            if (connection == null || name.endsWith("/") || name.toLowerCase().endsWith(suffix)) {
                entries.addElement(name);
            }
        }
        return entries;
    }
}
