/*
 * A settings file of named sections: a line "[name]" starts a section and each "key=value" line
 * below it is one of its properties.
 */
package common.config;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultConfig {
	/**
	 * Kept in insertion order so saveConfig writes sections in the order they were read or put.
	 */
	private final Map<String, ConfigSettings> sections = new LinkedHashMap<String, ConfigSettings>();

	public DefaultConfig() {
	}

	public DefaultConfig(String filename) throws IOException {
		openConfig(filename);
	}

	/**
	 * Adds to any sections already held; a repeated "[name]" replaces that section with a fresh,
	 * empty one. Lines before the first header are skipped, as are lines with no '=' or with '='
	 * first.
	 */
	public void openConfig(String filename) throws IOException {
		ConfigSettings current = null;
		for (String line : Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8)) {
			line = line.trim();
			int split = line.indexOf('=');
			if (line.startsWith("[") && line.endsWith("]")) {
				current = new ConfigSettings();
				sections.put(line.substring(1, line.length() - 1), current);
			} else if (current != null && split > 0) {
				// Splits at the first '=' and trims neither side, so the line "k = a=b" gives key
				// "k " and value " a=b".
				current.setProperty(line.substring(0, split), line.substring(split + 1));
			}
		}
	}

	/** The named section, or null when the file has none. */
	public ConfigSettings getSettings(String section) {
		return sections.get(section);
	}

	public void putSettings(String section, ConfigSettings settings) {
		sections.put(section, settings);
	}

	/**
	 * Overwrites the file; keys within a section come out in stringPropertyNames order, not
	 * insertion order.
	 */
	public void saveConfig(String filename) throws IOException {
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(filename), StandardCharsets.UTF_8))) {
			for (Map.Entry<String, ConfigSettings> section : sections.entrySet()) {
				out.println("[" + section.getKey() + "]");
				for (String key : section.getValue().stringPropertyNames())
					out.println(key + "=" + section.getValue().getProperty(key));
			}
		}
	}
}
