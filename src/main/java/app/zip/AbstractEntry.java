/*
 * Base for one entry record written into a ZipArchive, which also serves as the OutputStream that
 * receives its data. attach records where the record starts and writes the local header that the
 * subclass builds. Subclasses then write or skip the data, and finish adds any data descriptor and
 * records how long the whole record is. When the archive closes, createCentralHeader and
 * writeCentralHeader write this entry's central directory record. Every multi-byte field goes
 * through the archive's little-endian write helpers.
 */
package app.zip;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AbstractEntry extends OutputStream implements ZipConstants {
    /**
     * Set by attach; the write helpers below all go through it, so they can only run once attach
     * has set it.
     */
    public ZipArchive archive;
    private boolean finished;
    private boolean deleted;
    /**
     * Length of the whole record, from the start of the local header through the data descriptor,
     * not just the compressed data; compact moves exactly this many bytes.
     */
    private long compressedSize;
    private LocalHeader header;
    private DataDescriptor descriptor;
    /**
     * File position of the local header, captured in attach before the header is written.
     */
    private long offset;
    private byte[] extra;
    /**
     * Scratch array; write(int) uses only its first byte.
     */
    public final byte[] buffer = new byte[8];

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public final void attach(ZipArchive archive) throws IOException {
        this.archive = archive;
        // The offset must be taken before createHeader runs, because SourceEntry.createHeader
        // copies getOffset into the header.
        offset = archive.getFilePointer();
        header = createHeader();
        writeHeader(header);
        onAttach();
    }

    public void finish() throws IOException {
        if (archive == null)
            throw new RuntimeException("the session is not attach");

        // A second finish, for example from close after the archive's flush, returns here without
        // writing anything.
        if (finished) return;
        writeData();
        finished = true;
        descriptor = createDescriptor(header);
        if (descriptor != null)
            writeDescriptor(descriptor);
        // The pointer now sits after the data and descriptor, so this difference is the full
        // record length; e.g. a record starting at 1000 and ending at 1250 gives 250.
        compressedSize = archive.getFilePointer() - getOffset();
    }

    public long getHeaderOffset() {
        // This is where the entry's data begins, as reported by the local header.
        return header.getDataOffset();
    }

    @Override
    public void close() throws IOException {
        // OutputStream.close does nothing, so closing an entry amounts to finishing it.
        super.close();
        finish();
    }

    public LocalHeader getHeader() {
        return header;
    }

    public long getCompressedSize() {
        return compressedSize;
    }

    public abstract String getName();

    /**
     * Looks up the extra field block with the given header id and returns its data read as longs.
     */
    public long[] findExtra(int id, byte[] buffer) {
        // Extra data is a run of blocks, each a little-endian 2-byte id, a 2-byte size and that
        // many data bytes, and the scan hops from block to block by size; e.g. a 20-byte array
        // holding id 1 and size 16 returns two longs read from bytes 4 to 19.
        ByteBuffer wrap = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        int length = buffer.length;
        for (int index = 0; index + 4 < length; ) {
            boolean matched = wrap.getShort(index) == id;
            index += 2;
            short size = wrap.getShort(index);
            index += 2;
            // A block claiming more bytes than remain ends the scan, and the method then returns
            // an empty array.
            if (index + size > length)
                break;
            if (matched) {
                // If the size is not a multiple of 8, the leftover bytes are not read.
                long[] sizes = new long[size / 8];
                for (int i = 0; i < sizes.length; i++) {
                    sizes[i] = wrap.getLong(index);
                    index += 8;
                }
                return sizes;
            }
            index += size;
        }
        return new long[0];
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * The default writes nothing; subclasses that copy or skip existing data override it.
     */
    public void writeData() throws IOException {

    }

    public abstract DataDescriptor createDescriptor(LocalHeader header) throws IOException;

    public CentralHeader createCentralHeader() throws IOException {
        CentralHeader centralHeader = new CentralHeader(header, descriptor);
        // Bytes passed to setExtra are stored as the central header's comment field.
        if (extra != null) {
            centralHeader.comment = extra;
        }
        return centralHeader;
    }

    public abstract LocalHeader createHeader() throws IOException;

    public void onAttach() {

    }

    /**
     * Called when compact moves the record; the header's offset is kept in step with the entry's
     * own offset.
     */
    public void setOffset(long offset) {
        this.offset = offset;
        header.offset = offset;
    }

    @Override
    public final void write(int oneByte) throws IOException {
        // Only the low 8 bits are kept, and the byte goes through the three-argument write so
        // subclasses handle a single path.
        buffer[0] = (byte) (oneByte & 0xff);
        write(buffer, 0, 1);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // OutputStream.write(byte[]) forwards to write(buffer, 0, buffer.length).
        super.write(buffer);
    }

    @Override
    public abstract void write(byte[] buffer, int offset, int len) throws IOException;

    public void writeDescriptor(DataDescriptor descriptor) throws IOException {
        if (descriptor != null) {
            archive.writeInt(DATA_SIGNATURE);
            archive.writeInt(descriptor.getCrc());
            // After the signature and CRC, zip64 descriptors carry both sizes as 8-byte values,
            // others as 4-byte values.
            if (descriptor.isZip64()) {
                archive.writeLong(descriptor.getCompressedSize());
                archive.writeLong(descriptor.getSize());
            } else {
                archive.writeInt(descriptor.getCompressedSize());
                archive.writeInt(descriptor.getSize());
            }
        }
    }

    public void writeCentralHeader(CentralHeader header) throws IOException {
        // The three length fields must match the name, extra and comment bytes written at the end.
        archive.writeInt(CENTRAL_SIGNATURE);
        archive.writeShort(header.versionMadeBy);
        archive.writeShort(header.versionNeeded);
        archive.writeShort(header.flags);
        archive.writeShort(header.method);
        archive.writeInt(header.dosDateTime);
        archive.writeInt(header.crc);

        archive.writeInt(header.storedCompressedSize);
        archive.writeInt(header.storedSize);
        archive.writeShort(header.name.length);
        archive.writeShort(header.extra.length);
        archive.writeShort(header.comment.length);

        archive.writeShort(header.diskNumber);
        archive.writeShort(header.internalAttributes);
        archive.writeInt(header.externalAttributes);
        archive.writeInt(header.localHeaderOffset);

        byte[] name = header.name;
        archive.writeBytes(name, 0, name.length);

        byte[] extra = header.extra;
        archive.writeBytes(extra, 0, extra.length);

        byte[] comment = header.comment;
        archive.writeBytes(comment, 0, comment.length);
    }

    public long getOffset() {
        return offset;
    }

    public void writeHeader(LocalHeader header) throws IOException {
        // Signature, version, flags, method, time, CRC, both sizes and the name and extra lengths,
        // followed by the name and extra bytes themselves.
        archive.writeInt(LOCAL_SIGNATURE);
        archive.writeShort(header.versionNeeded);
        archive.writeShort(header.flags);
        archive.writeShort(header.method);
        archive.writeInt(header.modifiedTime);
        archive.writeInt(header.crc);
        archive.writeInt(header.compressedSize);
        archive.writeInt(header.size);
        archive.writeShort(header.name.length);
        archive.writeShort(header.extra.length);
        byte[] name = header.name;
        archive.writeBytes(name, 0, name.length);
        byte[] extra = header.extra;
        archive.writeBytes(extra, 0, extra.length);
    }
}
