/*
 * OutputStream over a RandomAccessFile. Path constructors create missing parent directories, open
 * the file read-write without truncating it and seek to the offset, so writes overwrite bytes in
 * place; they own the file and close it on close. The wrapping constructor, used by
 * ZipArchive.newWriter, leaves the file open and writes at its current pointer.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomAccessOutput extends OutputStream {
    private RandomAccessFile file;
    /**
     * True only for files opened here; a wrapped file stays open after close.
     */
    public boolean ownsFile;

    public RandomAccessOutput(File file, long offset) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        this.file = new RandomAccessFile(file, "rw");
        this.file.seek(offset);

        ownsFile = true;
    }

    public RandomAccessOutput(RandomAccessFile file) {
        this.file = file;
    }

    public RandomAccessOutput(String name, long offset) throws IOException {
        this(new File(name), offset);
    }

    public RandomAccessFile getFile() {
        return file;
    }

    public void seekTo(long offset) throws IOException {
        file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        if (ownsFile) {
            file.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        file.write(oneByte);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        file.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int off, int len) throws IOException {
        file.write(buffer, off, len);
    }
}
