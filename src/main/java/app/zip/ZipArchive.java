/*
 * Builds a zip archive in place in a RandomAccessFile, optionally keeping the entries of an
 * existing archive at that path. Entries are attached one after another at the current file
 * pointer. Adding an entry first finishes the previous one, so records lie back to back. Removing
 * an entry leaves its bytes in place. On close, if anything was added or removed, the last entry
 * is finished and compact slides the remaining records over the gaps. Then one central directory
 * record per entry in map order and the end record are written, and the file is cut off there.
 */
package app.zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZipArchive implements Closeable, ZipConstants {
    private File file;
    private RandomAccessFile randomAccessFile;
    private String comment;
    /**
     * Keyed by name in insertion order, which is both the central directory order and the order
     * compact walks records in.
     */
    private Map<String, AbstractEntry> entries = new LinkedHashMap<>();
    /**
     * The entry still being written; flush finishes it.
     */
    private AbstractEntry currentEntry;
    private boolean closed;
    /**
     * False until an entry is added or removed; a clean archive is closed without writing
     * anything.
     */
    private boolean dirty;

    public ZipArchive(File file) throws IOException {
        this(file, false);
    }

    public ZipArchive(File file, boolean append) throws IOException {
        this.file = file;
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        // Read-write mode creates a missing file and keeps existing bytes; leftovers past the new
        // end are cut off when a changed archive closes.
        randomAccessFile = new RandomAccessFile(file, "rw");
        if (append) {
            loadEntries();
        }

        // Reset after loading, because re-adding existing entries sets dirty but changes nothing
        // in the file.
        dirty = false;
    }

    private void loadEntries() {
        try {
            ZipFile tmp = new ZipFile(file);
            Map<String, CentralEntry> oldEntries = tmp.getEntries();

            ArrayList<CentralEntry> oldList = new ArrayList<>(oldEntries.values());
            // Sorted by data offset so each ExistingEntry is re-attached in file order and moves
            // the pointer past its own record before the next one attaches.
            Collections.sort(oldList);
            for (CentralEntry e : oldList) {
                addEntry(new ExistingEntry(e));
            }
        } catch (IOException ignored) {
        }
    }

    private void writeEndRecord(long offset, long size) throws IOException {
        boolean use64 = false;
        long endSize = size;
        long endOffset = offset;

        // Values that do not fit the classic end record are capped there and given exactly in a
        // zip64 record; e.g. if the entry count reaches MAX_SHORT, the classic record stores
        // MAX_SHORT and the real count goes only into the zip64 record.
        if (size >= MAX_INT) {
            endSize = MAX_INT;
            use64 = true;
        }

        if (offset >= MAX_INT) {
            endOffset = MAX_INT;
            use64 = true;
        }


        int entryCount = entries.size();

        if (entries.size() >= MAX_SHORT) {
            entryCount = MAX_SHORT;
            use64 = true;
        }


        if (use64) {
            // Position of the zip64 record, which the locator written after it points back to.
            long postRecordOffset = randomAccessFile.getFilePointer();
            writeInt(ZIP64_END_SIGNATURE);
            // Size of the rest of the zip64 record, counted after this field.
            writeLong(44);
            writeShort(45);
            writeShort(45);
            writeInt(0);
            writeInt(0);

            writeLong(entries.size());
            writeLong(entries.size());
            writeLong(size);
            writeLong(offset);
            // Locator: its signature, disk 0, the zip64 record's offset and a total of 1 disk.
            writeInt(ZIP64_END_PREFIX);
            writeInt(0);
            writeLong(postRecordOffset);
            writeInt(1);
        }

        writeInt(END_SIGNATURE);
        // This disk and the disk where the central directory starts, both 0.
        writeShort(0);
        writeShort(0);

        writeShort(entryCount);
        writeShort(entryCount);
        writeInt(endSize);
        writeInt(endOffset);

        // The comment length field counts bytes, not characters.
        if (comment != null) {
            writeShort(comment.getBytes().length);
            writeBytes(comment.getBytes(), 0, comment.getBytes().length);
        } else {
            writeShort(0);
        }
    }

    public void writeLong(long value) throws IOException {

        // Low byte first; writeShort and writeInt use the same order.
        randomAccessFile.write((int) ((value >>> 0) & 0xFF));
        randomAccessFile.write((int) ((value >>> 8) & 0xFF));
        randomAccessFile.write((int) ((value >>> 16) & 0xFF));
        randomAccessFile.write((int) ((value >>> 24) & 0xFF));
        randomAccessFile.write((int) ((value >>> 32) & 0xFF));
        randomAccessFile.write((int) ((value >>> 40) & 0xFF));
        randomAccessFile.write((int) ((value >>> 48) & 0xFF));
        randomAccessFile.write((int) ((value >>> 56) & 0xFF));


    }

    public void writeShort(int value) throws IOException {
        randomAccessFile.write(((value >>> 0) & 0xFF));
        randomAccessFile.write(((value >>> 8) & 0xFF));
    }

    public synchronized void flush() throws IOException {
        // Finishing an already finished entry writes nothing, so repeated flushes are harmless.
        if (currentEntry != null) {
            currentEntry.finish();
        }
    }

    public void compact() throws IOException {
        if (!dirty) return;
        long offset = 0;
        // Walked in map order; each record's length is the entry's getCompressedSize, which covers
        // header, data and descriptor.
        ArrayList<AbstractEntry> sortedByOffset = new ArrayList<>(entries.values());


        for (AbstractEntry e : sortedByOffset) {
            long currentOffset = e.getOffset();
            // A record moves only when a removed entry left a gap before it; e.g. records at 0
            // (100 bytes), 100 (50 bytes, removed) and 150 (80 bytes): the third is copied to 100
            // and the pointer ends at 180.
            if (currentOffset != offset) {

                RandomAccessOutput os = new RandomAccessOutput(file, offset);
                InputStream is = new BoundedInputStream(new RandomAccessInput(file, currentOffset), e.getCompressedSize());
                IoUtils.copy(is, os);
                os.close();
                is.close();
                // Keeps the entry and its header in step with the record's new position.
                e.setOffset(offset);
            }
            offset += e.getCompressedSize();
        }
        // The central directory is written from here.
        randomAccessFile.seek(offset);
    }

    public synchronized boolean removeEntry(String name) throws IOException {
        dirty = true;
        // Finishing the current entry first fixes its record length, since it might be the one
        // removed.
        flush();
        AbstractEntry removed = entries.remove(name);
        if (removed != null) {
            removed.setDeleted(true);
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void close() throws IOException {
        finishAndClose();
    }

    public void finishAndClose() throws IOException {
        if (closed) return;

        if (!dirty) {
            closed = true;
        } else {

            // The last entry must be finished before compact so its record length is known.
            flush();

            // Runs before the central headers are created, so the entries' offsets are already
            // updated.
            compact();
            closed = true;
            // Start of the central directory, passed with its length to writeEndRecord.
            long offset = randomAccessFile.getFilePointer();

            for (AbstractEntry e : entries.values()) {
                CentralHeader s = e.createCentralHeader();
                e.writeCentralHeader(s);
            }

            long finalOffset = randomAccessFile.getFilePointer();
            long endRecordSize = finalOffset - offset;
            writeEndRecord(offset, endRecordSize);

            long fp = randomAccessFile.getFilePointer();
            // Drops bytes left past the end record, such as the tail of a longer earlier file.
            randomAccessFile.getChannel().truncate(fp);
        }


        randomAccessFile.close();
    }

    public File getFile() {
        return file;
    }

    public long getFilePointer() throws IOException {
        return randomAccessFile.getFilePointer();
    }

    public synchronized AbstractEntry addEntry(AbstractEntry entry) throws IOException {
        // Replaces any entry with the same name; that call also finishes the previous entry, so
        // this header starts where the previous record ends.
        removeEntry(entry.getName());
        this.currentEntry = entry;
        entries.put(entry.getName(), entry);

        // Writes the local header at the current file pointer.
        entry.attach(this);
        dirty = true;
        return entry;
    }


    public synchronized AbstractEntry addEntryWithMethod(String name, int method) throws IOException {

        return addEntry(new ZipWriter(name, method));
    }

    public synchronized ZipWriter addFile(String name) throws IOException {

        return (ZipWriter) addEntry(new ZipWriter(name));
    }

    public synchronized AbstractEntry addSource(CentralEntry s) throws IOException {
        // SourceEntry keeps the source's method, so compressed data is copied unchanged.
        return addEntry(new SourceEntry(s));
    }

    public synchronized AbstractEntry addFileStored(String name) throws IOException {
        return addEntry(new ZipWriter(name, CentralEntry.STORED));
    }

    public void seek(long offset) throws IOException {
        randomAccessFile.seek(offset);
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, AbstractEntry> getEntries() {
        return entries;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void writeBytes(byte[] buffer, int i, int length) throws IOException {
        randomAccessFile.write(buffer, i, length);
    }

    /**
     * The writer shares this file and its pointer and does not close it.
     */
    public RandomAccessOutput newWriter() {
        return new RandomAccessOutput(randomAccessFile);
    }

    /**
     * Takes a long so unsigned 32-bit values up to 0xFFFFFFFF fit; only the low four bytes are
     * written, e.g. 0x12345678 as 78 56 34 12.
     */
    public void writeInt(long value) throws IOException {

        randomAccessFile.write((int) ((value >>> 0) & 0xFF));
        randomAccessFile.write((int) ((value >>> 8) & 0xFF));
        randomAccessFile.write((int) ((value >>> 16) & 0xFF));
        randomAccessFile.write((int) ((value >>> 24) & 0xFF));
    }
}
