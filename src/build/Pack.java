import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

/**
 * Packs each folder of the data folder into one raw container named after the folder: entries of
 * u16 id, u32 length and the bytes, little-endian, in id order. A file's numeric name is its id.
 * 999.tsv (key TAB name lines) becomes the binary key list StringBundle.load reads: u16 count,
 * then per entry u16 key and a string (u16 byte length, UTF-8). Every language table (1000-1018)
 * must have one line per key. Usage: java src/build/Pack.java src/main/data OUTDIR
 */
public class Pack {
	public static void main(String[] args) throws IOException {
		Path out = Files.createDirectories(Paths.get(args[1]));
		File[] dirs = new File(args[0]).listFiles(File::isDirectory);
		Arrays.sort(dirs);
		for (File dir : dirs) {
			TreeMap<Integer, byte[]> entries = new TreeMap<>();
			int keys = -1;
			for (File f : dir.listFiles(File::isFile)) {
				String name = f.getName();
				int id = Integer.parseInt(name.substring(0, name.indexOf('.')));
				byte[] data = Files.readAllBytes(f.toPath());
				if (name.equals("999.tsv")) {
					data = keyList(data);
					keys = (data[0] & 255) | (data[1] & 255) << 8;
				}
				if (id > 65535 || entries.put(id, data) != null)
					throw new IOException("Bad or repeated id: " + f);
			}
			for (Map.Entry<Integer, byte[]> e : entries.entrySet()) {
				if (e.getKey() < 1000 || e.getKey() > 1018)
					continue;
				String text = new String(e.getValue(), StandardCharsets.UTF_8);
				int lines = new BufferedReader(new StringReader(text)).lines().toArray().length;
				if (keys < 0 || lines != keys || text.endsWith("\n\n") || text.startsWith("\uFEFF"))
					throw new IOException(dir.getName() + "/" + e.getKey() + ": " + lines + " lines for " + keys + " keys");
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			for (Map.Entry<Integer, byte[]> e : entries.entrySet()) {
				write(buf, e.getKey(), 2);
				write(buf, e.getValue().length, 4);
				buf.write(e.getValue());
			}
			Files.write(out.resolve(dir.getName()), buf.toByteArray());
		}
	}

	static byte[] keyList(byte[] tsv) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		Set<Integer> seen = new HashSet<>();
		String[] lines = new String(tsv, StandardCharsets.UTF_8).split("\n");
		write(buf, lines.length, 2);
		for (String line : lines) {
			String[] f = line.split("\t", 2);
			int key = Integer.parseInt(f[0]);
			if (!seen.add(key))
				throw new IOException("Repeated key " + key);
			byte[] name = f[1].getBytes(StandardCharsets.UTF_8);
			write(buf, key, 2);
			write(buf, name.length, 2);
			buf.write(name);
		}
		return buf.toByteArray();
	}

	static void write(OutputStream out, long value, int length) throws IOException {
		for (int i = 0; i < length; i++, value >>>= 8)
			out.write((int) value & 255);
	}
}
