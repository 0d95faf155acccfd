/*
 * Keeps an entry already present in the file being appended to, without copying it. Header and
 * data writes are no-ops. Finishing only moves the archive's file pointer past the entry's data
 * and descriptor, so the next entry attaches right after it.
 */
package app.zip;

import java.io.IOException;

public class ExistingEntry extends AbstractEntry {
    private CentralEntry entry;

    public ExistingEntry(CentralEntry entry) {
        this.entry = entry;
    }

    @Override
    public String getName() {
        return entry.getName();
    }

    @Override
    public void writeData() throws IOException {
        // E.g. data starting at 30 with 100 stored bytes leaves the pointer at 130.
        archive.seek(getHeaderOffset() + entry.getCompressedSize());
    }

    @Override
    public DataDescriptor createDescriptor(LocalHeader header) throws IOException {
        return entry.getDescriptor();
    }

    @Override
    public LocalHeader createHeader() throws IOException {
        return new LocalHeader(entry.getLocalHeader());
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void write(byte[] bytes, int offset, int len) throws IOException {

    }

    @Override
    public void writeDescriptor(DataDescriptor descriptor) throws IOException {
        // Moves further past the descriptor's length; only reached when getDescriptor returned
        // one.
        archive.seek(getHeaderOffset() + entry.getCompressedSize() + descriptor.getLength());
    }

    @Override
    public void writeHeader(LocalHeader header) throws IOException {

    }
}
