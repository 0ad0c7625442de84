/*
 * Part of the gateway stand-in (see GatewayServer): the reference tables it serves with
 * GwpGetDatabase, read from plain tab-separated files. A file is named after the table and the
 * locale, as the app stores it: <TABLE>_<CC>_<LL>.tsv (APP_LANGUAGE_LIST_<CC>.tsv and
 * APP_COUNTRY_LIST.tsv carry less). Its first line is "# version N", the second the column names
 * (the primary key marked with a trailing *), then one record a line.
 */
package gateway;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Tables {

	static class Table {
		int version;
		int primaryKey = -1;
		final List<String> columns = new ArrayList<String>();
		final List<String[]> rows = new ArrayList<String[]>();
	}

	private final File dir;

	Tables(File dir) {
		this.dir = dir;
	}

	/** The file name a table has for a locale, as the app suffixes its own copy. */
	static String localName(String table, String country, String language) {
		if ("APP_COUNTRY_LIST".equals(table)) {
			return table;
		}
		if ("APP_LANGUAGE_LIST".equals(table)) {
			return table + "_" + country.toUpperCase();
		}
		return table + "_" + country.toUpperCase() + "_" + language.toUpperCase();
	}

	/** Every table there is for this locale, by its base name, with its version. */
	Map<String, Integer> versions(String country, String language) {
		Map<String, Integer> versions = new TreeMap<String, Integer>();
		File[] files = dir.listFiles();
		if (files == null) {
			return versions;
		}
		for (File file : files) {
			String name = file.getName();
			if (!name.endsWith(".tsv")) {
				continue;
			}
			name = name.substring(0, name.length() - 4);
			for (String base : new String[] { name, strip(name, 1), strip(name, 2) }) {
				if (base != null && name.equals(localName(base, country, language))) {
					Table table = find(base, country, language);
					if (table != null) {
						versions.put(base, table.version);
					}
					break;
				}
			}
		}
		return versions;
	}

	/** Reads a table for a locale; null when there is none. */
	Table find(String table, String country, String language) {
		File file = new File(dir, localName(table, country, language) + ".tsv");
		if (!file.isFile()) {
			return null;
		}
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			Table result = new Table();
			result.version = Integer.parseInt(lines.get(0).replace("# version", "").trim());
			String[] names = lines.get(1).split("\t");
			for (int i = 0; i < names.length; i++) {
				if (names[i].endsWith("*")) {
					result.primaryKey = i;
					names[i] = names[i].substring(0, names[i].length() - 1);
				}
				result.columns.add(names[i]);
			}
			for (String line : lines.subList(2, lines.size())) {
				if (!line.isEmpty()) {
					result.rows.add(line.split("\t", -1));
				}
			}
			return result;
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("Bad table file " + file, e);
		}
	}

	/** The name less its last n "_" parts, or null. */
	private static String strip(String name, int n) {
		for (int i = 0; i < n; i++) {
			int at = name.lastIndexOf('_');
			if (at < 0) {
				return null;
			}
			name = name.substring(0, at);
		}
		return name;
	}
}
