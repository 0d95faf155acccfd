package app.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;

/**
 * Reads only the end-of-central-directory record at construction. The entry table is read from the
 * file on the first getEntries call and kept after that.
 */
public class ZipFile implements ZipConstants {
	private static final boolean DEBUG = false;
	private static final String ZIP_TYPE = "zip";
	private final File file;
	private Map<String, CentralEntry> entries;
	private CentralDirectory centralDirectory;

	public ZipFile(final File zip) throws IOException {
		this.file = zip;
		RandomAccessFile f = null;
		try {
			// Creates any missing parent folders even though the file is opened read-only. If the
			// file is missing, the open still fails.
			zip.getAbsoluteFile().getParentFile().mkdirs();
			f = new RandomAccessFile(zip, "r");
			centralDirectory = readEndRecord(f, false);
		} finally {
			IoUtils.closeQuietly(f);
		}
	}

	/**
	 * Throws for files shorter than 22 bytes, because the end record alone is that long.
	 */
	private static CentralDirectory readEndRecord(RandomAccessFile in, boolean zip64Note) throws IOException {
		long filelen = in.length();
		if (filelen < 22) {
			throw new IOException();
		}
		// 最多65535字节注释+22EOCD+20EOCDL+56ZIP64EOCD
		long scanOffset = 65535 + 22 + 20 + 56;
		// With a 1000-byte file, the whole file is read instead of the full 65648-byte window.
		if (scanOffset > filelen) {
			scanOffset = filelen;
		}

		// 从这里读取结束
		in.seek(filelen - scanOffset);
		// scanOffset is at most 65648 here, so the int cast cannot overflow.
		ByteBuffer buffer = ByteBuffer.allocate((int) scanOffset);
		in.readFully(buffer.array());
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return findEndRecord(buffer, false);
	}

	/**
	 * Scans backwards from the last position that can hold a 22-byte record, so the match nearest
	 * the file end wins. Throws if no signature is found.
	 */
	public static CentralDirectory findEndRecord(ByteBuffer buffer, boolean zip64Note) {
		// 跳过最后的注释
		int scanOffset = buffer.limit() - 22;
		CentralDirectory dir = null;
		while (scanOffset >= 0) {
			// The one-byte check on the signature's low byte (the buffer is little-endian) filters
			// most positions before the four-byte read.
			if (buffer.get(scanOffset) == 0x50 && buffer.getInt(scanOffset) == 0x06054b50) {
				((Buffer) buffer).position(scanOffset + 4);// 跳过签名
				dir = new CentralDirectory(buffer);
				break;
			}
			scanOffset--;
		}
		if (dir == null)
			throw new RuntimeException("error format ");
		// A field at its 32-bit or 16-bit maximum means the real value is in the Zip64 record.
		boolean isZip64Note = dir.centralDirSize >= 0xffffffffL
				|| dir.centralDirOffset >= 0xffffffffL
				|| dir.totalEntries >= 0xffff;
		// The 20-byte Zip64 locator is expected immediately before the end record. scanOffset
		// moves to the locator and the Zip64 record only when their signatures are found.
		int locator = scanOffset - 20;

		// 检查zip64结束
		if (isZip64Note && locator >= 0 && buffer.get(locator) == 0x50
				&& buffer.getInt(locator) == 0x07064B50) {
			scanOffset = locator;
			buffer.get(scanOffset + 8);
			if (!zip64Note) {
				// 读取Zip64EOC记录
				int record = scanOffset - 56;
				// The 56-byte Zip64 end record is expected directly before the locator. Its fields
				// replace the 32-bit ones only when its signature matches.
				if (record >= 0 && buffer.get(record) == 0x50
						&& buffer.getInt(record) == 0x06064B50) {
					scanOffset = record;
					((Buffer) buffer).position(scanOffset + 12 + 4);// 跳过签名和记录头
					dir.diskNumber = buffer.getInt();
					dir.centralDirDisk = buffer.getInt();
					dir.diskEntries = buffer.getLong();
					dir.totalEntries = buffer.getLong();
					dir.centralDirSize = buffer.getLong();
					dir.centralDirOffset = buffer.getLong();
				}
			}
		}
		// This counts from the earliest record found to the buffer end. For example, an end record
		// with a 10-byte comment and no Zip64 gives 32.
		dir.trailerLength = buffer.limit() - scanOffset;
		return dir;
	}

	/**
	 * Entries are keyed by name in directory order. A later entry with a duplicate name replaces
	 * the earlier one.
	 */
	private Map<String, CentralEntry> readEntries() throws IOException {
		CentralDirectory directory = centralDirectory;
		Map<String, CentralEntry> namedEntries = null;

		RandomAccessFile f = null;
		try {
			f = new RandomAccessFile(this.file, "r");
			FileChannel fc = f.getChannel();

			long fileLength = f.length();
			// Rejects directories that lie outside the file or don't fit an int-sized buffer,
			// before anything is allocated.
			if (directory.centralDirOffset < 0 || directory.centralDirSize < 0
					|| directory.centralDirSize > Integer.MAX_VALUE
					|| directory.centralDirOffset > fileLength
					|| directory.centralDirSize > fileLength - directory.centralDirOffset) {
				throw new IOException("invalid central directory");
			}
			// 每个中央目录条目至少46字节
			if (directory.totalEntries < 0 || directory.totalEntries > directory.centralDirSize / 46) {
				// For example, a 460-byte directory allows at most 10 entries. This also bounds
				// the map's initial capacity.
				throw new IOException("invalid central directory entry count");
			}

			// 读取中央目录
			f.seek(directory.centralDirOffset);
			ByteBuffer buffer = ByteBuffer.allocateDirect((int) directory.centralDirSize).order(ByteOrder.LITTLE_ENDIAN);
			// The channel shares the file pointer, so it reads from the offset set by seek.
			fc.read(buffer);
			fc.close();

			((Buffer) buffer).flip();

			// 逐个读取中央目录条目
			namedEntries = new LinkedHashMap<>((int) centralDirectory.totalEntries);
			for (int i = 0; i < (int) centralDirectory.totalEntries; i++) {
				CentralEntry ze = new CentralEntry(this, buffer);
				namedEntries.put(ze.getName(), ze);
			}
		} finally {
			IoUtils.closeQuietly(f);
		}
		return namedEntries;
	}

	public Map<String, CentralEntry> getEntries() throws IOException {
		if (entries == null) {
			entries = readEntries();
		}
		return entries;
	}

	public CentralDirectory getCentralDirectory() {
		return centralDirectory;
	}

	/**
	 * Returns the entry with the given name.
	 *
	 * @param name ZIP entry的名称
	 * @return the entry
	 */
	public CentralEntry getEntry(final String name) throws IOException {
		return getEntries().get(name);
	}

	/**
	 * Returns an InputStream for reading the contents of the given entry.
	 *
	 * @param entry ZIP entry
	 * @return the input stream
	 * @throws IOException               if an I/O error has occurred
	 */
	public InputStream openEntry(final CentralEntry entry) throws IOException {
		// The entry offset is treated as the start of the entry's data, and reading stops after
		// the compressed size. The caller must close the returned stream.
		final InputStream raw = new FileInputStream(getFile());
		raw.skip(entry.getOffset());
		final InputStream eis = new BoundedInputStream(raw, entry.getCompressedSize());

		if (entry.getMethod() == ZipEntry.STORED) {
			return eis;
		}

		// nowrap is true because zip entry data is raw deflate, without a zlib header or trailer.
		final Inflater inf = new Inflater(true);
		// A supplied Inflater is not ended by InflaterInputStream.close, so close ends it here.
		return new BufferedInputStream(new InflaterInputStream(eis, inf) {
			@Override
			public void close() throws IOException {
				super.close();
				inf.end();
			}
		});
	}

	/**
	 * Returns the zip file.
	 *
	 * @return the zip file
	 */
	public File getFile() {
		return file;
	}


	/**
	 * 获取给定范围的InputStream以阅读文件的内容
	 *
	 * @param offset 偏移量
	 * @param length 长度
	 * @return input stream
	 * @throws IOException  if an I/O error has occurred
	 */
	public InputStream openRange(long offset, long length) throws IOException {
		final InputStream raw = new FileInputStream(getFile());
		raw.skip(offset);
		final InputStream eis = new BoundedInputStream(raw, length);
		return eis;
	}

	/**
	 * Returns an InputStream for reading the contents of the given entry
	 * without uncompressing data.
	 *
	 * @param entry ZIP entry
	 * @return the input stream
	 * @throws IOException  if an I/O error has occurred
	 */
	public InputStream openRawEntry(final CentralEntry entry) throws IOException {
		return openRange(entry.getOffset(), entry.getCompressedSize());
	}
}
