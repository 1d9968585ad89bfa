/*
 * Saves two sections, reads them back through the file constructor and checks typed reads,
 * defaults for absent keys and null for an unknown section.
 */
package common.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultConfigTest {
	@TempDir File dir;

	@Test
	void eachEditorsSectionIsKeptUntilTheNextStart() throws IOException {
		String file = new File(dir, "editors.cfg").getPath();
		// The file does not exist yet, so the constructor's Files.readAllLines throws.
		assertThrows(IOException.class, () -> new DefaultConfig(file));
		DefaultConfig config = new DefaultConfig();
		ConfigSettings map = new ConfigSettings(), particle = new ConfigSettings();
		map.setProperty("windowWidth", "900");
		map.setProperty("firstStrategist", "false");
		// Spaces in a value survive the round trip because openConfig trims only the whole line
		// and splits at the first '='.
		particle.setProperty("prevFolder", "/maps and more");
		config.putSettings("strategistSettings", map);
		config.putSettings("particle", particle);
		config.saveConfig(file);

		DefaultConfig back = new DefaultConfig(file);
		assertEquals(900, back.getSettings("strategistSettings").getIntProperty("windowWidth", 800));
		assertEquals(600, back.getSettings("strategistSettings").getIntProperty("windowHeight", 600));
		assertFalse(back.getSettings("strategistSettings").getBooleanProperty("firstStrategist", true));
		assertEquals("/maps and more", back.getSettings("particle").getProperty("prevFolder", "."));
		assertNull(back.getSettings("other"));
	}
}
