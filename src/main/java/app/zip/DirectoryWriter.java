/*
 * Writes archive entries out as files under a root directory. extract walks the reader's entry map
 * and skips names the optional filter rejects. It checks that each remaining name resolves inside
 * the root, then copies the decoded stream into a new file, creating parent directories as needed.
 * The constructor does not create the root; it only rejects a path that exists and is not a
 * directory.
 */
package app.zip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DirectoryWriter {
    private File root;

    public DirectoryWriter(File root) throws IOException {
        if (root.exists() && !root.isDirectory())
            throw new RuntimeException("" + root + " is not directory");
        this.root = root;
    }

    public void extractAll(ZipReader archive) throws IOException {
        extract(archive, null);
    }

    public void extract(ZipReader archive, ZipReader.EntryFilter filter) throws IOException {
        // A null filter extracts every entry.
        for (EntrySource source : archive.getEntryMap().values()) {
            String name = source.getName();
            if (filter != null && !filter.accept(name))
                continue;
            checkInsideRoot(name);
            try (InputStream input = source.openStream();
                 OutputStream output = openOutput(source.getName())) {
                IoUtils.copy(input, output);
            }
        }
    }

    public void copyEntry(ZipReader archive, String destinationFile, String targetFile) throws IOException {
        try (InputStream input = archive.openStream(destinationFile);
             OutputStream output = openOutput(targetFile)) {
            IoUtils.copy(input, output);
        }
    }

    private void checkInsideRoot(String name) throws IOException {
        String base = root.getCanonicalPath();
        // Canonical paths resolve '..' segments, so a name such as '../x' lands outside the root
        // and is rejected.
        String path = new File(root, name).getCanonicalPath();
        // The trailing separator stops a root of /out from accepting /out2/file.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix))
            throw new IOException("Entry is outside of the target directory: " + name);
    }

    public DirectoryWriter subdirectory(String subdirectory) throws IOException {
        return new DirectoryWriter(new File(root, subdirectory));
    }

    public File resolveFile(String name) {
        return new File(root, name);
    }

    public OutputStream openOutput(String name) throws FileNotFoundException {
        File file = new File(root, name);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream replaces an existing file's contents.
        OutputStream os = new FileOutputStream(file);
        return os;
    }

    public File getRoot() {
        return root;
    }

    public void deleteFile(String name) {
        new File(root, name).delete();
    }
}
