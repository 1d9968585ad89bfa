package strategist;

import static org.junit.jupiter.api.Assertions.*;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;
import java.io.File;
import java.io.IOException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import strategist.scenario.Trigger;
import strategist.world.World;

class MapFileTest {
	@TempDir File dir;

	@Test
	void generatedMapSavesAndLoadsEqual() throws IOException {
		World world = new World(0, 2, 1);
		world.mapName = "Test map";
		world.getPlayer(3).setActive(true);
		world.getPlayer(3).setName("Blue");
		world.getScenario().getTriggers().add(new Trigger("Second", 0));
		String file = new File(dir, "map.tsm").getPath();
		LittleEndianFileOutput out = new LittleEndianFileOutput(file);
		world.saveMap(out);
		out.stream.close();
		LittleEndianFileInput in = new LittleEndianFileInput(file);
		World loaded = new World(in, null);
		in.stream.close();
		assertEquals("Test map", loaded.mapName);
		assertEquals("Blue", loaded.getPlayer(3).getName());
		assertTrue(loaded.getPlayer(3).isActive());
		assertEquals(2, loaded.getScenario().getTriggers().size());
		assertEquals("Second", loaded.getScenario().getTriggers().get(1).getName());
	}
}
