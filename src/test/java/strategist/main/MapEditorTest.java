/*
 * Drives the map editor's event handler directly: the panel layout is parsed from its config file
 * into the catcher, then button presses, mouse events and text edits are fed to it as a user would
 * produce them, and the resulting world is checked in memory or after a save and reload. Helpers
 * turn pixel positions into tiles at 16 pixels per tile, script region placement and drags, and
 * save to a temporary map file. Further tests cover undo, the trigger list buttons, saving each
 * condition and action class, refusal of an old map version, map generation and building a
 * campaign from a text file.
 */
package strategist.main;

import static org.junit.jupiter.api.Assertions.*;

import common.config.ConfigSettings;
import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;
import gui.swingUtil.DialogEventCatcher;
import gui.swingUtil.JListScrollPane;
import gui.swingUtil.JRadioGroup;
import gui.swingUtil.PanelParser;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import strategist.scenario.*;
import strategist.world.Campaign;
import strategist.world.Region;
import strategist.world.World;

class MapEditorTest {
	@TempDir File dir;
	/**
	 * Editor under test, rebuilt before every test so no state carries from one test to the next.
	 */
	StrategistCatcher catcher;

	/**
	 * Lets a lambda throw checked exceptions, which a Runnable cannot.
	 */
	interface Step { void run() throws Exception; }

	/** Runs on the event thread, where text fields report their changes as the editor expects. */
	static void onEdt(Step step) throws Exception {
		// A checked exception cannot leave the Runnable given to invokeAndWait, so any exception
		// is caught into this one-slot array and rethrown on the test thread unchanged.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { failure[0] = e; } });
		if (failure[0] != null) throw failure[0];
	}

	@BeforeEach
	void openEditor() {
		ConfigSettings settings = new ConfigSettings();
		settings.setProperty("firstStrategist", "false");
		catcher = new StrategistCatcher(null, settings);
		// Parsing the editor's panel description creates its controls and fills guiElements, the
		// map that el reads by name.
		PanelParser.parsePanelConfig("strat_resources/mapEdit.txt", catcher, null);
	}

	Component el(String name) { return catcher.guiElements.get(name); }

	/**
	 * Sends an action event whose source is the named element and whose command is that same name,
	 * so an element's name doubles as its action command.
	 */
	void press(String command) {
		catcher.actionPerformed(new ActionEvent(el(command), ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * Mouse event on the map image with a zero timestamp and a click count of 1; button is the
	 * button number (1 left, 3 right) and modifiers an extended mask such as BUTTON1_DOWN_MASK.
	 */
	MouseEvent mouse(int id, int x, int y, int button, int modifiers) {
		return new MouseEvent(el("MapImage"), id, 0, modifiers, x, y, 1, false, button);
	}

	/**
	 * Enters add-region mode, hovers, then presses and releases at one point; the undo test
	 * expects a region placed this way to have 4 tiles.
	 */
	void placeRegion(int x, int y) {
		press("AddNewRegionBtn");
		catcher.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x, y, 0, 0));
		catcher.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, 0));
		catcher.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 0));
	}

	/**
	 * Walks horizontally from x0 to x1 in 4-pixel steps, sending a drag at each step before x1 and
	 * the release at x1; the loop ends only when x equals x1, so x1 - x0 must be a multiple of 4,
	 * and x0 == x1 sends no drags. Example: 100 to 160 drags at 100, 104, ..., 156 and releases at
	 * 160.
	 */
	void drag(int x0, int x1, int y, int button, int modifiers) {
		catcher.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, x0, y, 0, 0));
		catcher.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x0, y, button, modifiers));
		for (int x = x0; x != x1; x += Integer.signum(x1 - x0) * 4)
			catcher.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, x, y, 0, modifiers));
		catcher.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x1, y, button, modifiers));
	}

	/**
	 * Integer division by 16 maps pixels to tiles, so (100, 100) is tile (6, 6), and the tiles of
	 * the region found there are counted.
	 */
	int tiles(int x, int y) { return catcher.world.getRegionAt(x / 16, y / 16).getTileList().size(); }

	/**
	 * Saves through the editor's own save path to map.tsm in the temporary directory and reads it
	 * back as a new World, so the assertions see only what the file holds.
	 */
	World saveAndOpen() throws IOException {
		catcher.saveFileName = new File(dir, "map.tsm").getPath();
		catcher.saveMap();
		LittleEndianFileInput in = new LittleEndianFileInput(catcher.saveFileName);
		World loaded = new World(in, catcher);
		in.stream.close();
		return loaded;
	}

	@Test
	void mapMadeInTheEditorSavesAndOpensBack() throws Exception {
		onEdt(() -> {
			placeRegion(100, 100);
			placeRegion(300, 100);
			drag(100, 160, 100, 1, InputEvent.BUTTON1_DOWN_MASK);
			((JTextField) el("RegionNameEdit")).setText("North");
			((JComboBox<?>) el("RegionOwnerCombo")).setSelectedIndex(1);
			// A drag of zero length at (300, 100) selects the second region before it is assigned;
			// after reloading, combo index 1 is expected as owner 0 and the string "2" as owner 1.
			drag(300, 300, 100, 1, 0);
			catcher.assignRegionByString("2");
			((AbstractButton) el("PlayerActiveCB1")).doClick(0);
			((JTextField) el("PlayerNameEdit1")).setText("Bob");
			((JComboBox<?>) el("PlayerColorCombo1")).setSelectedIndex(3);
			((JTextField) el("MapNameEdit")).setText("Shores");
			((AbstractButton) el("DisableBlitzCheck")).doClick(0);
		});
		// The trigger goes straight into the scenario, not through the editor, so only its save
		// and reload is under test.
		Trigger trigger = new Trigger("Capture", 0);
		trigger.getConditions().add(new RegionOwnerTest());
		trigger.getActions().add(new PrintMessageAction("Won"));
		catcher.world.getScenario().getTriggers().add(trigger);
		// Taken before saving so the reloaded region must reproduce the exact count, which must
		// exceed the 4 tiles of a freshly placed region.
		int grown = tiles(100, 100);
		assertTrue(grown > 4);

		World loaded = saveAndOpen();
		assertEquals(2, loaded.getNumberOfRegions());
		Region north = loaded.getRegionAt(100 / 16, 100 / 16);
		assertEquals("North", north.getRegionName());
		assertEquals(0, north.getOwner());
		assertEquals(grown, north.getTileList().size());
		assertEquals(1, loaded.getRegionAt(300 / 16, 100 / 16).getOwner());
		assertTrue(loaded.getPlayer(1).isActive());
		assertEquals("Bob", loaded.getPlayer(1).getName());
		assertEquals(3, loaded.getPlayer(1).getColor());
		assertEquals("Shores", loaded.mapName);
		assertTrue(loaded.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_BLITZ));
		assertFalse(loaded.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_HARBOURS));
		Trigger back = loaded.getScenario().getTriggers().lastElement();
		assertEquals(trigger.getDescription(), back.getDescription());
		assertEquals(trigger.getActions().get(0).getDescription(), back.getActions().get(0).getDescription());
	}

	@Test
	void undoRestoresEachMapEdit() {
		placeRegion(100, 100);
		placeRegion(300, 100);
		drag(100, 160, 100, 1, 0);
		int grown = tiles(100, 100);
		// A right-button drag from 150 back to 110 is expected to remove exactly 3 tiles; each
		// undo reverts one edit, so two shrinks and their undos restore the grown size and the
		// next undo returns the region to its 4 placed tiles.
		drag(150, 110, 100, 3, InputEvent.BUTTON3_DOWN_MASK);
		assertEquals(grown - 3, tiles(100, 100));
		catcher.performUndo();
		assertEquals(grown, tiles(100, 100));
		drag(120, 160, 100, 3, InputEvent.BUTTON3_DOWN_MASK);
		assertEquals(grown - 3, tiles(100, 100));
		catcher.performUndo();
		assertEquals(grown, tiles(100, 100));
		catcher.performUndo();
		assertEquals(4, tiles(100, 100));
		// Pressing on the second region selects it for removal; undoing the removal must also
		// restore the count label, and the remaining undos take back the placements until no
		// region is left.
		catcher.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 300, 100, 1, 0));
		press("RemoveRegionBtn");
		assertEquals(1, catcher.world.getNumberOfRegions());
		catcher.performUndo();
		assertEquals(2, catcher.world.getNumberOfRegions());
		assertEquals("Number of Regions: 2", ((JLabel) el("RegionCountLabel")).getText());
		catcher.performUndo();
		assertEquals(1, catcher.world.getNumberOfRegions());
		catcher.performUndo();
		catcher.performUndo();
		assertEquals(0, catcher.world.getNumberOfRegions());
	}

	@Test
	void moveEndsOnReleaseSoTheNextPressSelectsTheHoveredRegion() {
		placeRegion(100, 100);
		placeRegion(300, 100);
		// The shift-drag moves the first region from x 100 to 132; its release must end the move,
		// so the later hover and press over the second region select region 1.
		drag(100, 132, 100, 1, InputEvent.SHIFT_DOWN_MASK);
		assertNotNull(catcher.world.getRegionAt(132 / 16, 100 / 16));
		catcher.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 300, 100, 0, 0));
		catcher.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 300, 100, 1, 0));
		assertEquals(1, catcher.selectedRegion);
	}

	@Test
	void regionPutBackByUndoKeepsNewIdsUniqueAfterOpening() throws IOException {
		// With two regions placed, the first is removed and restored by undo; a region added to
		// the reopened world must then get id 2, beyond both existing ids.
		placeRegion(100, 100);
		placeRegion(300, 100);
		catcher.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 100, 100, 0, 0));
		catcher.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 100, 100, 1, 0));
		press("RemoveRegionBtn");
		catcher.performUndo();
		assertEquals(2, saveAndOpen().addNewRegion(20, 20).getRegionId());
	}

	@Test
	void generateMapDialogBuildsANewWorldOnlyOnOk() {
		// Cancel must leave the empty world untouched; only OK builds a map from the dialog's
		// settings, here map type 2.
		DialogEventCatcher dialog = new DialogEventCatcher(catcher, "GenerateMapBtn");
		PanelParser.parsePanelConfig("strat_resources/generateMap.txt", dialog, null);
		((JRadioGroup) dialog.guiElements.get("MapType")).setSelection(2);
		catcher.notifyChildDialogClosed("GenerateMapBtn", JOptionPane.CANCEL_OPTION, dialog);
		assertEquals(0, catcher.world.getNumberOfRegions());
		catcher.notifyChildDialogClosed("GenerateMapBtn", JOptionPane.OK_OPTION, dialog);
		assertTrue(catcher.world.getNumberOfRegions() > 1);
	}

	@Test
	void triggerListButtonsDuplicateMoveAndDelete() {
		// A new scenario already holds one trigger, taken as first. The expected end holds when
		// the duplicate is appended: [first, Second, copy], move 0 down gives [Second, first,
		// copy], move 2 up gives [Second, copy, first], delete 2 gives [Second, copy]; the copy is
		// a distinct object, and the list model must shrink with the list.
		List<Trigger> triggers = catcher.world.getScenario().getTriggers();
		Trigger first = triggers.get(0);
		triggers.add(new Trigger("Second", 0));
		javax.swing.JList<?> list = ((JListScrollPane) el("TriggerList")).getList();
		list.setSelectedIndex(0);
		press("DuplicateTriggerBtn");
		list.setSelectedIndex(0);
		press("MoveDownTriggerBtn");
		list.setSelectedIndex(2);
		press("MoveUpTriggerBtn");
		list.setSelectedIndex(2);
		press("DeleteTriggerBtn");
		assertEquals(2, triggers.size());
		assertEquals("Second", triggers.get(0).getName());
		assertEquals(first.getName(), triggers.get(1).getName());
		assertNotSame(first, triggers.get(1));
		assertEquals(2, list.getModel().getSize());
	}

	@Test
	void everyTriggerItemKindSavesAndReadsBack() throws IOException {
		// One instance of each listed condition and action class is saved and read back; equal
		// classes at each index show the kinds come back in order, and equal descriptions show
		// action settings survive.
		Trigger trigger = new Trigger("All", 0);
		trigger.setRepeatable(true);
		trigger.getConditions().addAll(List.of(new AlwaysCondition(), new OrSeparationCondition(), new MissionObjectiveCondition(),
				new PlayerNumberCondition(), new GameNumberCondition(), new RegionOwnerTest(), new RegionUnitTest(),
				new RegionDevelopmentTest(), new FlagCondition(), new PlayerTurnStartedTest(), new RegionUpgradeMarkerTest(),
				new RegionNameCondition()));
		trigger.getActions().addAll(List.of(new WinAction(), new PrintMessageAction("Hi"), new DisplayEventAction(), new ModifyUnitsAction(),
				new ExplosionAction(), new ModifyDevelopmentAction(), new FlagAction(), new GameRuleAction(), new ChangeRegionOwnerAction(),
				new SetAIFocusAction(), new ChangePlayerTeamAction(), new ClearRegionAction(), new ModifyUpgradeMarkerAction(),
				new AddMissionObjectiveAction(), new CloseMissionObjectiveAction(), new ParticleTileAction(), new ParticleRegionAction(),
				new ChangeRegionNameAction(), new DelayAction(), new ChangeMusicAction()));
		catcher.world.getScenario().getTriggers().add(trigger);
		Trigger back = saveAndOpen().getScenario().getTriggers().lastElement();
		assertTrue(back.isRepeatable());
		for (int i = 0; i < trigger.getConditions().size(); i++)
			assertEquals(trigger.getConditions().get(i).getClass(), back.getConditions().get(i).getClass());
		for (int i = 0; i < trigger.getActions().size(); i++) {
			assertEquals(trigger.getActions().get(i).getClass(), back.getActions().get(i).getClass());
			assertEquals(trigger.getActions().get(i).getDescription(), back.getActions().get(i).getDescription());
		}
	}

	@Test
	void upgradeMarkerTypeAnyUnderPutRevertsTheStoredType() {
		ModifyUpgradeMarkerAction action = new ModifyUpgradeMarkerAction();
		javax.swing.JPanel panel = new javax.swing.JPanel();
		// Choosing ANY in combo 6 must not be stored: the description keeps the Sapper marker and
		// region 0.
		action.createDialog(panel);
		((JComboBox<?>) panel.getComponent(6)).setSelectedItem("ANY");
		assertEquals("Put a Sapper marker in region 0", action.getDescription());
	}

	@Test
	void oldMapVersionsAreRefused() throws IOException {
		// The header carries the known identifier and the FV_060328 version and nothing else;
		// checking the message tells the version refusal apart from an end-of-file error on this
		// short file.
		String file = new File(dir, "old.tsm").getPath();
		LittleEndianFileOutput out = new LittleEndianFileOutput(file);
		out.writeInt(World.WORLD_FILE_IDENT);
		out.writeInt(World.EFileVerions.FV_060328.ordinal());
		out.stream.close();
		IOException e = assertThrows(IOException.class, () -> new World(new LittleEndianFileInput(file), catcher));
		assertTrue(e.getMessage().startsWith("Incompatible file version"));
	}

	@Test
	void campaignIsGeneratedFromItsTextFile() throws IOException {
		placeRegion(100, 100);
		((JTextField) el("MapNameEdit")).setText("First");
		catcher.saveFileName = new File(dir, "first.tsm").getPath();
		catcher.saveMap();
		File generator = new File(dir, "camp.txt");
		// Briefing lines within a paragraph are joined with a space and a blank line starts a new
		// paragraph, so the two paragraphs are read as "The war begins." and "It spreads." after
		// the count 2.
		Files.writeString(generator.toPath(), "[INFO]\noutput=camp.dat\n[BRIEFING]\nThe war\nbegins.\n\nIt spreads.\n"
				+ "[ID]\nshores\n[MAP]\nfilename=first.tsm\nTake the north.\n");
		// output=camp.dat and filename=first.tsm are resolved beside the generator file, which is
		// why the output is opened from dir.
		Campaign.generateCampaign(generator, catcher);
		LittleEndianFileInput in = new LittleEndianFileInput(new File(dir, "camp.dat").getPath());
		assertEquals(Campaign.ECampaignFVs.FV_CURRENT.ordinal(), in.readInt());
		assertEquals("shores", in.readString());
		assertEquals(2, in.readInt());
		assertEquals("The war begins.", in.readString());
		assertEquals("It spreads.", in.readString());
		assertEquals(0, in.readInt());
		assertEquals(0, in.readInt());
		assertEquals(1, in.readInt());
		// The map is recorded by the name stored in first.tsm, not by its file name.
		assertEquals("First", in.readString());
		in.stream.close();

		// Each of these generators must be refused: one has no [INFO] or [ID] section, one has an
		// [ID] but no text after the map's filename, and one names an unknown section.
		Files.writeString(generator.toPath(), "[MAP]\nfilename=first.tsm\nText.\n");
		assertThrows(IOException.class, () -> Campaign.generateCampaign(generator, catcher));
		Files.writeString(generator.toPath(), "[ID]\nx\n[MAP]\nfilename=first.tsm\n");
		assertThrows(IOException.class, () -> Campaign.generateCampaign(generator, catcher));
		Files.writeString(generator.toPath(), "[NOPE]\n");
		assertThrows(IOException.class, () -> Campaign.generateCampaign(generator, catcher));
	}
}
