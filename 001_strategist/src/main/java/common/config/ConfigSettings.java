/*
 * One named section of a DefaultConfig: string properties with typed reads.
 */
package common.config;

import java.util.Properties;

public class ConfigSettings extends Properties {
	/** The stored value as an int, or defaultValue when it is absent or no number. */
	public int getIntProperty(String key, int defaultValue) {
		try {
			return Integer.parseInt(getProperty(key, "" + defaultValue).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBooleanProperty(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getProperty(key, "" + defaultValue).trim());
	}
}
