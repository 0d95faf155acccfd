/*
 * InputStream over a RandomAccessFile. Constructors that open a file by path seek to the given
 * offset and own the file, closing it on close. Wrapping an existing RandomAccessFile leaves that
 * file open. Reads move that file's shared pointer.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessInput extends InputStream {
    private RandomAccessFile file;
    public boolean ownsFile;

    public RandomAccessInput(File file, long offset) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.file.seek(offset);
        ownsFile = true;
    }

    public RandomAccessInput(RandomAccessFile file) {
        this.file = file;
    }

    public RandomAccessInput(String name, long offset) throws IOException {
        this(new File(name), offset);
    }

    public RandomAccessFile getFile() {
        return file;
    }

    /**
     * Moves the pointer for later reads.
     */
    public void seekTo(long offset) throws IOException {
        file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        if (ownsFile)
            file.close();
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        return file.read(buffer, off, len);
    }
}
