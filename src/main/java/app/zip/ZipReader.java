/*
 * Builds one name-to-entry map from folders, zip files and single entries, so later reads go by
 * entry name whatever the source. Folders are walked into FileEntry objects keyed by
 * slash-separated relative paths, and zip files are read through ZipFile, with a new CentralEntry
 * built from each entry; an optional filter sees every name first. Adding a name that already
 * exists replaces its entry, and subArchive derives a new reader over one folder prefix with the
 * prefix trimmed from names.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZipReader {

	private Map<String, EntrySource> entries = new LinkedHashMap<>();

	public ZipReader() {
	}

	public ZipReader(File file) throws IOException {
		addFile(file);
	}

	public ZipReader(List<File> files) throws IOException {
		for (File f : files) {
			addFile(f);
		}
	}

	/**
	 * Appends paths relative to the first root with "/" separators, e.g. root/a/b.txt becomes
	 * "a/b.txt"; a directory that cannot be listed adds nothing.
	 */
	private void collectFiles(File root, String parent, List<String> coll) {
		if (root.isFile()) {
			throw new RuntimeException(root + " is directory");
		}
		File[] subDirs = root.listFiles();
		if (subDirs == null) {
			return;
		}
		for (File node : subDirs) {
			if (node.isFile()) {
				coll.add(parent + node.getName());
			} else {
				collectFiles(node, parent + node.getName() + "/", coll);
			}
		}
	}

	public void addEntries(Map<String, EntrySource> another) {
		this.entries.putAll(another);
	}

	public void addFile(File file) throws IOException {
		addFileFiltered(file, null);
	}

	public void addFileFiltered(File file, EntryFilter filter) throws IOException {
		Map<String, EntrySource> newArchive;
		// 文件夹
		if (file.isDirectory()) {
			List<String> names = new ArrayList<>();
			newArchive = new LinkedHashMap<>(names.size());
			collectFiles(file, "", names);
			for (String name : names) {
				if (filter == null || filter.accept(name))
					newArchive.put(name, new FileEntry(new File(file, name), name));
			}
		} else {
			ZipFile zipFile = new ZipFile(file);
			Map<String, CentralEntry> zipArchive = zipFile.getEntries();
			newArchive = new LinkedHashMap<>(zipArchive.size());
			for (CentralEntry ze : zipArchive.values()) {
				// A new CentralEntry is built from each accepted entry rather than sharing the
				// ZipFile's object.
				if (filter == null || filter.accept(ze.getName()))
					newArchive.put(ze.getName(), new CentralEntry(ze));
			}
		}
		// LinkedHashMap keeps the first insertion position of a name even when a later source
		// replaces its value.
		this.entries.putAll(newArchive);
	}

	public void addEntry(EntrySource zw) {
		entries.put(zw.getName(), zw);
	}

	public interface EntryFilter {
		boolean accept(String path);
	}

	public InputStream openStream(String name) throws IOException {
		// An unknown name makes getEntry return null, so this throws NullPointerException.
		return getEntry(name).openStream();
	}

	public InputStream openDataStream(String name) throws IOException {
		return getEntry(name).openRawStream();
	}

	public EntrySource getEntry(String name) {
		return entries.get(name);
	}

	public Map<String, EntrySource> getEntryMap() {
		return entries;
	}

	public Map<String, EntrySource> getEntryMapView() {
		return entries;
	}

	public static class PrefixedEntry extends ForwardingSource {
		public EntrySource entry;
		public String entryName;

		public PrefixedEntry(EntrySource entry, String trimmedName) {
			super(entry);
			this.entry = entry;
			this.entryName = trimmedName;
		}

		@Override
		public String getName() {
			return entryName;
		}
	}

	public ZipReader subArchive(String path) {
		// Adding the slash keeps "res" from matching "resources/x"; with "res/", "res/a.png"
		// becomes "a.png" and the folder key "res/" itself is skipped as empty.
		if (!path.endsWith("/"))
			path = path + "/";
		Map<String, EntrySource> newEntries = new LinkedHashMap<>();
		for (String key : entries.keySet()) {
			if (key.startsWith(path)) {
				String trimmedName = key.substring(path.length());
				if (!trimmedName.isEmpty()) {
					newEntries.put(trimmedName, new PrefixedEntry(entries.get(key), trimmedName));
				}
			}
		}
		ZipReader archive = new ZipReader();
		archive.entries = newEntries;
		return archive;
	}
}
