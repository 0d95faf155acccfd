/*
 * Writes one archive entry: onAttach builds the output streams, write feeds data in, and writeData
 * closes them and writes the local header. For DEFLATED the data passes through a raw deflater
 * into a counting stream; otherwise both writers are the same stream, so rawWriter counts the
 * bytes stored in the archive either way.
 */
package app.zip;

import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;

public class ZipWriter extends AbstractEntry {

	private final String name;

	private int method;
	private WriteStream writer;
	private WriteStream rawWriter;
	private final int compressionLevel;

	/**
	 * @param name 条目名称
	 */
	public ZipWriter(String name) {
		// Defaults to DEFLATED with level -1, which Deflater treats as its default compression.
		this(name, ZipEntry.DEFLATED, -1);
	}

	public ZipWriter(String name, int method) {
		this(name, method, -1);
	}

	/**
	 * @param name 条目名称
	 */
	public ZipWriter(String name, int method, int level) {
		this.name = name;
		this.compressionLevel = level;
		this.method = method;
	}

	private void writeEntryData(final LocalHeader header) throws IOException {
		// 头部需要连同已写出的数据一起重写
		if (header.needsRewrite()) {
			RandomAccessInput in1 = new RandomAccessInput(archive.getFile(), getHeaderOffset());

			// Data written so far is copied in 4 MiB chunks after the rewritten header; e.g. 10
			// MiB is copied as chunks of 4, 4 and 2 until l reaches 0.
			byte[] b = new byte[1024 * 1024 * 4];
			final long written = rawWriter.getCount();
			int len = in1.read(b);
			archive.seek(getOffset());
			writeHeader(header);
			RandomAccessOutput out = archive.newWriter();
			out.write(b, 0, len);
			long l = written - len;
			while (l > 0) {
				len = in1.read(b);
				l -= len;
				out.write(b, 0, len);
			}
			in1.close();
			out.close();
		} else {
			// 写头
			archive.seek(getOffset());
			writeHeader(header);
			// Writing the header moved the position, so it is set past the entry data, at the
			// header offset plus the stored byte count.
			archive.seek(getHeaderOffset() + rawWriter.getCount());
		}
	}

	/**
	 * @param method 压缩方式
	 */
	public void setMethod(int method) {
		this.method = method;
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public void flush() throws IOException {
		super.flush();
		writer.flush();
		rawWriter.flush();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void writeData() throws IOException {
		super.writeData();
		// Closing writer first finishes the deflate stream, so rawWriter's count includes the
		// final compressed bytes.
		writer.close();
		rawWriter.close();
		// 如果没有描述项
		LocalHeader header = getHeader();
		if (header.flags == 0) {
			header.update(writer.getCrc(), writer.getCount(), rawWriter.getCount());
			writeEntryData(header);
		}
	}

	@Override
	public DataDescriptor createDescriptor(LocalHeader header) throws IOException {
		return null;
	}

	@Override
	public LocalHeader createHeader() throws IOException {
		LocalHeader header = new LocalHeader(name);
		header.offset = getOffset();
		header.method = method;

		return header;
	}

	@Override
	public void onAttach() {
		WriteStream out;
		if (method == ZipEntry.DEFLATED) {
			rawWriter = new WriteStream(archive.newWriter());
			out = new WriteStream(new DeflaterOutputStream(rawWriter, new Deflater(compressionLevel, true), 512, true));
		} else {
			out = new WriteStream(archive.newWriter());
			rawWriter = out;
		}
		writer = out;
	}

	@Override
	public void write(byte[] b, int start, int len) throws IOException {
		writer.write(b, start, len);
	}
}
