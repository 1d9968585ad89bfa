/*
 * Drives the map editor window. It wires named GUI widgets to a World model and turns mouse
 * gestures on the map image into placing, growing, erasing and moving regions. It also copies
 * widget edits into the selected Region, the ten player slots and the scenario triggers.
 * notifyGuiCreated must run first, because it fills every widget field the other handlers use;
 * after that the framework calls actionPerformed, the mouse handlers and the change listeners.
 * Shared fields such as drawMode, selectedRegion, highlightedRegion and the placeTile and
 * placeRegion coordinates tie the mouse handlers to redrawMap, which paints from them. Region
 * creation, removal and tile drawing or erasing are kept as undo steps in a list capped at twenty,
 * and maps are loaded and saved through World together with rule flags read from check boxes.
 */
package strategist.main;

import common.config.ConfigSettings;
import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;
import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;
import common.log.Logger;
import common.log.StaticLog;

import gui.swingUtil.DialogEventCatcher;
import gui.swingUtil.EventCatcher;
import gui.swingUtil.JImageComponent;
import gui.swingUtil.JListScrollPane;
import gui.swingUtil.JRadioGroup;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileFilter;

import strategist.editing.CreateRegionUndoStep;
import strategist.editing.DrawRegionUndoStep;
import strategist.editing.EraseRegionUndoStep;
import strategist.editing.RemoveRegionUndoStep;
import strategist.editing.StrategistUndoStep;
import strategist.player.PlayerColors;
import strategist.player.PlayerData;
import strategist.scenario.MapScenario;
import strategist.scenario.Trigger;
import strategist.world.Campaign;
import strategist.world.Region;
import strategist.world.World;

import tex.gfxpackage.Texture;

import static strategist.world.World.TILE_SIZE;
import static strategist.world.World.WORLD_HEIGHT;
import static strategist.world.World.WORLD_PIXEL_HEIGHT;
import static strategist.world.World.WORLD_PIXEL_WIDTH;
import static strategist.world.World.WORLD_WIDTH;

/**
 * Presents the application for the user along with menus and buttons.
 */
public class StrategistCatcher extends EventCatcher implements Logger
					{
	/** Reference to the settings object, stores application settings.     */
	protected ConfigSettings settings;

	/** Contains the world data, being edited */
	protected World world = new World();

	/** Remembers the previously saved file */
	protected String saveFileName = "";


	/** Defines the maximum number of undo steps to remember */
	private static final int MAX_UNDO_STEPS = 20;

	/** List of steps taken that can be undone */
	protected LinkedList<StrategistUndoStep> undoSteps = new LinkedList<StrategistUndoStep>();

	/** Points to the current undo step being used */
	protected StrategistUndoStep currentUndoStep = null;


	/** Displays the log */
	protected JListScrollPane logList;

	/** Displays the trigger list */
	protected JListScrollPane triggerList;

	/** Renders the current map */
	protected JImageComponent worldImage;

	/** Displays the number of regions in the map */
	protected JLabel regionCountLabel;

	/** Allows user to edit region troop count */
	protected JSpinner troopCount;

	/** Allows user to edit region industry count */
	protected JSpinner induCount;

	/** Lets user select the region's upgrade marker */
	protected JComboBox markerType;

	/** Lets user assign a player to a region */
	protected JComboBox regionOwner;

	/** Lets user change player types */
	protected JComboBox[] playerTypes = new JComboBox[10];

	/** Allows user to assign a team to a player slot */
	protected JComboBox[] playerTeams = new JComboBox[10];

	/** Allows user to assign player colors */
	protected JComboBox[] playerColors = new JComboBox[10];

	/** Lets user set if region has CC */
	protected JCheckBox hasCC;

	/** Lets user set if region has a harbour */
	protected JCheckBox hasHarbour;

	/** Lets user set if a player slot is active or not */
	protected JCheckBox[] playerActiveCBs = new JCheckBox[10];

	/** Lets user set if region is locked */
	protected JRadioGroup isLocked;

	/** Displays the name of the map, lets user change it */
	protected JTextField mapName;

	/** Displays the name of the author of the map, lets user change it */
	protected JTextField mapAuthor;

	/** Specifies what music to play when playing this map */
	protected JTextField mapMusic;

	/** Assign a player name to a player slot */
	protected JTextField[] playerNames = new JTextField[10];

	/** Name of the selected region, lets user change it */
	protected JTextField regionName;


	/** A reference image can be assigned to draw the map with */
	protected BufferedImage referenceImage = null;

	/** Flag set when user draws on the map so we can assign an undo step
	    when the mouse button is released. */
	protected boolean mapIsModified = false;


	/** Defines different actions user can take */
	enum DrawMode
				{
		/**
		 * NONE is idle hovering and selecting. PLACE_REGION is entered from the add-region button
		 * and left on a valid click. EXPAND_REGION, ERASE_REGION and MOVE_REGION are chosen in
		 * mousePressed from a plain, right-button or shift press on a region.
		 */
		NONE,
		PLACE_REGION,
		EXPAND_REGION,
		ERASE_REGION,
		MOVE_REGION
		}

	/** Defines what action the user is taking */
	protected DrawMode drawMode = DrawMode.NONE;


	/** Stores estimated top-left corner of where to place the new region */
	protected int placeRegionX = 0;

	/** Stores estimated top-left corner of where to place the new region */
	protected int placeRegionY = 0;

	/** Set to true if area around region is free to place new region */
	protected boolean placeRegionOk = false;


	/** The region the mouse is currently over */
	protected int highlightedRegion = -1;

	/** The region the user has selected for editing */
	protected int selectedRegion = -1;

	/** Used when modifying a region by drawing on it */
	protected int placeTileX = -1;

	/** Used when modifying a region by drawing on it */
	protected int placeTileY = -1;


	/** Used to hold events from processing, for example when changing GUI labels */
	protected boolean holdEvents = false;



	/**
	 * Constructor assigns parent frame and settings.
	 */
	public StrategistCatcher(JFrame parentFrame, ConfigSettings settings)
				{
		super(parentFrame);
		// Settings is read in notifyGuiCreated and by the file choosers for the first-run flag and
		// the previous folder, so a null here would fail there.
		this.settings = settings;
		}


	/**
	 * Inherited from EventCatcher.  Called to notify that all GUI element
	 * references have been retrieved.
	 */
	@Override
	public void notifyGuiCreated()
				{
		// Widgets are looked up by their layout names, and the casts assume those types; the
		// handlers below use these fields without null checks, so the names must match the layout.
		logList = (JListScrollPane) guiElements.get("LogList");
		triggerList = (JListScrollPane) guiElements.get("TriggerList");
		// This catcher is added as a mouse listener on the inner list so that double-clicks on a
		// trigger reach mouseClicked.
		triggerList.getList().addMouseListener(this);
		worldImage = (JImageComponent) guiElements.get("MapImage");
		regionCountLabel = (JLabel) guiElements.get("RegionCountLabel");
		troopCount = (JSpinner) guiElements.get("TroopCountSpinner");
		induCount = (JSpinner) guiElements.get("RegionInduSpinner");
		markerType = (JComboBox) guiElements.get("RegionMarkerCombo");
		regionOwner = (JComboBox) guiElements.get("RegionOwnerCombo");
		hasCC = (JCheckBox) guiElements.get("HasIndustriesCB");
		hasHarbour = (JCheckBox) guiElements.get("HasHarbourCB");
		isLocked = (JRadioGroup) guiElements.get("EnableRegionRadio");

		mapName = (JTextField) guiElements.get("MapNameEdit");
		mapAuthor = (JTextField) guiElements.get("MapAuthorEdit");
		mapMusic = (JTextField) guiElements.get("MapMusicEdit");
		regionName = (JTextField) guiElements.get("RegionNameEdit");
		// Caret events let each keystroke in the name field reach caretUpdate, which copies the
		// text into the selected region.
		regionName.addCaretListener(this);

		// Ten player slots, 0 to 9, match the fixed arrays and the numeric suffix of each widget
		// name; for example, PlayerTypeCombo3 is stored in playerTypes[3].
		for (int i = 0; i < 10; i++)
					{
			playerTypes[i] = (JComboBox) guiElements.get("PlayerTypeCombo" + i);
			playerTeams[i] = (JComboBox) guiElements.get("PlayerTeamCombo" + i);
			playerColors[i] = (JComboBox) guiElements.get("PlayerColorCombo" + i);
			playerActiveCBs[i] = (JCheckBox) guiElements.get("PlayerActiveCB" + i);
			playerNames[i] = (JTextField) guiElements.get("PlayerNameEdit" + i);
			playerNames[i].addCaretListener(this);
			}

		// This must come after triggerList is assigned above; it fills the list from the initial
		// World.
		updateTriggerList();

		// The flag is written as false before the dialog is shown, so the welcome message appears
		// only on the first start with these settings.
		if (settings.getBooleanProperty("firstStrategist", true)) {
			settings.setProperty("firstStrategist", "false");
			JOptionPane.showMessageDialog(null,
					"Welcome to The Strategist Map Editor!\n"
					+"\n"
					+"This editor was made by Bluefern Interactive for The Strategist.\n"
					+"It is released as \"beta software\" and is not supported by the\n"
					+"Bluefern Interactive crew. However, we encourage you to make\n"
					+"and distribute maps and campaigns for The Strategist.\n"
					+"\n"
					+"If you have questions, please use the forum at\n"
					+"http://www.bluefern.example\n"
					+"\n"
					+"Have fun!"
					);
			}

		// The reference image is optional and is read from reference.tga relative to the working
		// directory; on failure the cause is logged and referenceImage stays null, so redrawMap
		// skips it.
		try {
			referenceImage = new Texture("reference.tga", 1000, 1).getBufferedImage(true);
			} catch (IOException e) {
			addLog("Reference image not loaded: "+e.getMessage());
			}
		}


	/**
	 * Inherited from EventCatcher
	 */
	@Override
	public void imageRepainted(String elementName, JImageComponent img, Graphics g)
				{
		// Only the map image is painted by this class.
		if (elementName.equals("MapImage"))
					redrawMap((Graphics2D) g);
		}


	/**
	 * Called by GUI framework to indicate that user made a change
	 * to the value of a widget.
	 * 
	 *  @param elementName	 The name of the GUI element that changed.
	 */
	@Override
	public void notifyGuiChanged(String elementName)
				{
		// Each branch writes only when getRegion gives a region. The HasIndustriesCB box drives
		// the CC flag, and selectRegion is called again afterwards so the widgets reflect the
		// region.
		if (elementName.equals("HasIndustriesCB"))
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				r.setHasCC(hasCC.isSelected());
				selectRegion(selectedRegion);
				worldImage.repaint();
				}
			}
		else if (elementName.equals("HasHarbourCB"))
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				r.setHasHarbour(hasHarbour.isSelected());
				worldImage.repaint();
				}
			}
		else if (elementName.equals("EnableRegionRadio"))
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				// Selection 1 of the radio group means locked. Locking also strips owner, CC and
				// harbour through clearPlayerData, and selectRegion then disables the troop,
				// owner, industry, CC and harbour widgets.
				r.setLocked(isLocked.getSelection() == 1);
				if (r.isLocked())
									clearPlayerData(selectedRegion);
				selectRegion(selectedRegion);
				worldImage.repaint();
				}
			}
		else if (elementName.startsWith("PlayerActiveCB"))
					{
			// The slot number is the suffix after the prefix, so PlayerActiveCB7 toggles player 7;
			// a suffix that is not a number throws NumberFormatException.
			int number = Integer.parseInt(elementName.substring("PlayerActiveCB".length()));
			world.getPlayer(number).setActive(playerActiveCBs[number].isSelected());
			}
		}


	/**
	 * Called by GUI framework.
	 * Allows a dialog to pass results about its state before it closes.
	 * 
	 *  @param elementName	 The name of the GUI element that changed.
	 *  @param option		The option the user selected (JOptionPane.CANCEL, etc.)
	 *  @param sender		The DialogEventCatcher that can send results.
	 */
	@Override
	public void notifyChildDialogClosed(String elementName, int option, DialogEventCatcher sender)
				{
		// Only an OK close of the generate dialog builds a map, and the three radio selections are
		// passed to World unchanged.
		if (elementName.equals("GenerateMapBtn") && option == JOptionPane.OK_OPTION)
					{
			int type = ((JRadioGroup) sender.guiElements.get("MapType")).getSelection();
			int numCountries = ((JRadioGroup) sender.guiElements.get("NumCountries")).getSelection();
			int landAmount = ((JRadioGroup) sender.guiElements.get("LandAmount")).getSelection();

			// The new world replaces the old one. The undo list, whose steps were built with the
			// old world, is cleared, and the file name is forgotten so the next plain save asks
			// for a path.
			world = new World(type, numCountries, landAmount);
			undoSteps.clear();
			worldImage.repaint();
			updateLabels();
			updateTriggerList();
			setPlayerGuiItems();
			saveFileName = "";
			}
		}


	/**
	 * Inherited from EventCatcher.  Called to notify that an event
	 * occurred in the parent frame.
	 * 
	 * @param e	 The ActionEvent that should be processed.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
				{
		// Break if we are supposed to hold off processing right now.
		if (holdEvents)
			return;

		// holdEvents guards only this method, so combo changes made while setPlayerGuiItems or
		// selectRegion fill the widgets are not written back into the world.
		if (e.getActionCommand().equals("AddNewRegionBtn"))
					{
			// Placement stays pending until mousePressed sees a click on a spot that mouseMoved
			// has marked valid; placeRegionOk starts false, so a click before any mouse movement
			// does nothing.
			this.drawMode = DrawMode.PLACE_REGION;
			this.placeRegionOk = false;
			addLog("Place the region in the map.");
			}
		else if (e.getActionCommand().equals("RemoveRegionBtn"))
					{
			if (selectedRegion >= 0)
							{
				// eraseRegion returns the removed region so the undo step can restore it, and the
				// selection is cleared because the id no longer names a region.
				Region r = world.eraseRegion(selectedRegion);
				if (r != null)
									{
					selectedRegion = -1;
					pushUndoStep(new RemoveRegionUndoStep(world, r));
					worldImage.repaint();
					updateLabels();
					}
				}
			else
				{
				addLog("Select the region you wish to delete, then press the remove region button.");
				}
			}
		else if (e.getActionCommand().equals("ClearMapBtn"))
					{
			// After confirmation, this resets the world, undo list, labels, player widgets,
			// trigger list and remembered file name, the same set that generating a map resets.
			if (JOptionPane.showConfirmDialog(parentFrame,
				"Are you sure you want to clear the map?", "New map?",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				world = new World();
				undoSteps.clear();
				worldImage.repaint();
				updateLabels();
				setPlayerGuiItems();
				updateTriggerList();
				saveFileName = "";
				}
			}
		else if (e.getActionCommand().equals("RegionOwnerCombo"))
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				// Combo index 0 stands for no owner, so index k maps to player k-1. For example,
				// index 3 sets owner 2, and index 0 sets -1, after which clearPlayerData also
				// drops CC and harbour.
				r.setOwner(regionOwner.getSelectedIndex() - 1);
				if (r.getOwner() < 0)
									clearPlayerData(selectedRegion);
				selectRegion(selectedRegion);
				worldImage.repaint();
				}
			}
		else if (e.getActionCommand().equals("RegionMarkerCombo"))
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				// The marker combo uses the same offset, so index 0 stores marker -1.
				r.setUpgradeMarker(markerType.getSelectedIndex() - 1);
				worldImage.repaint();
				}
			}
		else if (e.getActionCommand().equals("NewTriggerBtn"))
					{
			// The trigger starts empty, is handed to the edit dialog, and is appended to the
			// scenario once the dialog constructor returns.
			Trigger trigger = new Trigger();
			new EditTriggerDialog(parentFrame, world.getScenario(), trigger);
			world.getScenario().getTriggers().add(trigger);
			updateTriggerList();
			}
		else if (e.getActionCommand().equals("EditTriggerBtn"))
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			// The range check rejects no selection (-1) and any index past the end of the
			// scenario's trigger list.
			if (selectedTrigger >= 0 && selectedTrigger < world.getScenario().getTriggers().size())
							{
				new EditTriggerDialog(parentFrame, world.getScenario(), world.getScenario().getTriggers().get(selectedTrigger));
				updateTriggerList();
				}
			}
		else if (e.getActionCommand().equals("DeleteTriggerBtn"))
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			if (selectedTrigger >= 0 && selectedTrigger < world.getScenario().getTriggers().size())
							{
				// List positions equal scenario positions because updateTriggerList rebuilds the
				// list in scenario order, which every index-based handler here relies on.
				world.getScenario().getTriggers().remove(selectedTrigger);
				updateTriggerList();
				}
			}
		else if (e.getActionCommand().equals("DuplicateTriggerBtn"))
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			if (selectedTrigger >= 0 && selectedTrigger < world.getScenario().getTriggers().size())
							{
				Trigger trigger = world.getScenario().getTriggers().get(selectedTrigger);
				// The copy is made by writing the trigger to a memory buffer and reading that data
				// into a new Trigger, so the duplicate is a separate object built from the
				// serialized form.
				try {
					LittleEndianMemOutput out = new LittleEndianMemOutput();
					trigger.write(out);

					LittleEndianMemInput in = new LittleEndianMemInput(out.getByteArray().toByteArray());
					Trigger newTrigger = new Trigger();

					// Reading with FV_CURRENT matches the layout that write has just produced.
					newTrigger.read(in, World.EFileVerions.FV_CURRENT.ordinal());
					world.getScenario().getTriggers().add(newTrigger);

					updateTriggerList();
					} catch (IOException err) {
					addLog("IO error while duplicating trigger: "+err.getMessage());
					}
				}
			}
		else if (e.getActionCommand().equals("MoveUpTriggerBtn"))
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			// Moving up needs an index of at least 1. For example, with triggers [a, b, c] and b
			// selected, b is removed and reinserted at 0, giving [b, a, c].
			if (selectedTrigger >= 1 && selectedTrigger < world.getScenario().getTriggers().size())
							{
				Trigger trigger = world.getScenario().getTriggers().remove(selectedTrigger);
				world.getScenario().getTriggers().add(selectedTrigger-1, trigger);
				updateTriggerList();
				// The list was rebuilt, which loses the selection, so it is set again to keep the
				// moved trigger selected.
				triggerList.getList().setSelectedIndex(selectedTrigger-1);
				}
			}
		else if (e.getActionCommand().equals("MoveDownTriggerBtn"))
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			// Moving down needs an index below size-1, so with three triggers only positions 0 and
			// 1 qualify.
			if (selectedTrigger >= 0 && selectedTrigger < world.getScenario().getTriggers().size()-1)
							{
				Trigger trigger = world.getScenario().getTriggers().remove(selectedTrigger);
				world.getScenario().getTriggers().add(selectedTrigger+1, trigger);
				updateTriggerList();
				// The selection is set again after the rebuild so it follows the moved trigger
				// down.
				triggerList.getList().setSelectedIndex(selectedTrigger+1);
				}
			}
		else
			{
			// Check which combo box triggered the event, assign to proper data structure.
			for (int i = 0; i < 10; i++)
							{
				// Any other action is matched by its source against the per-slot combos. The
				// selected index is stored directly as the team, type or color number, and the
				// loop stops at the first match.
				if (e.getSource() == playerTeams[i])
									{
					world.getPlayer(i).setTeam(playerTeams[i].getSelectedIndex());
					return;
					}
				else if (e.getSource() == playerTypes[i])
									{
					world.getPlayer(i).setType(playerTypes[i].getSelectedIndex());
					return;
					}
				else if (e.getSource() == playerColors[i])
									{
					world.getPlayer(i).setColor(playerColors[i].getSelectedIndex());
					return;
					}
				}
			}
		}


	/**
	 * Inherited from EventCatcher
	 */
	@Override
	public void caretUpdate(CaretEvent e)
				{
		// Caret events fire on every edit and caret move, so the region or player name is
		// rewritten from the whole field text each time.
		if (e.getSource() == regionName)
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				r.setRegionName(regionName.getText());
				}
			}
		else
			{
			for (int i = 0; i < 10; i++)
							{
				if (e.getSource() == playerNames[i])
									{
					// The loop checks all ten slots and writes only the name of the slot whose
					// field sent the event.
					world.getPlayer(i).setName(playerNames[i].getText());
					}
				}
			}
		}


	/**
	 * MouseListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseEntered(MouseEvent e)
				{
		}

	/**
	 * MouseListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseExited(MouseEvent e)
				{
		}


	/**
	 * MouseMotionListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseMoved(MouseEvent e)
				{
		// Redraw the regions
		if (e.getSource() == worldImage)
					{
			// Tiles are 16 pixels square, so pixel (37, 70) is reported as tile (2, 4).
			JLabel posLabel = (JLabel) guiElements.get("MapTilePosLabel");
			posLabel.setText("Tile Position: (" + (e.getX() / TILE_SIZE) + ", " + (e.getY() / TILE_SIZE) + ")");

			if (drawMode == DrawMode.PLACE_REGION)
							{
				// Subtracting half a tile before dividing keeps the 2x2 ghost around the cursor;
				// x=100 gives 92/16 = 5, so the ghost spans pixels 80 to 112. Clamping to 42 and
				// 34 keeps the two-tile ghost inside the 44 by 36 tile map that redrawMap paints.
				int x = (e.getX() - 8) / TILE_SIZE;
				int y = (e.getY() - 8) / TILE_SIZE;
				// Validity is checked again, and the image repainted, only when the ghost moves to
				// another tile.
				if (x != placeRegionX || y != placeRegionY)
									{
					placeRegionX = x;
					placeRegionY = y;
					if (placeRegionX < 0)
										placeRegionX = 0;
					else if (placeRegionX > 42)
										placeRegionX = 42;
					if (placeRegionY < 0)
										placeRegionY = 0;
					else if (placeRegionY > 34)
										placeRegionY = 34;

					placeRegionOk = world.validSpotForNewRegion(placeRegionX, placeRegionY);
					// update with the component's graphics paints immediately instead of queuing a
					// repaint, so the ghost keeps up with the cursor.
					worldImage.update(worldImage.getGraphics());
					}
				}
			else
				{
				// Determine if cursor is positioned over a region
				int newRegion = world.getRegionIdAt(e.getX() / TILE_SIZE, e.getY() / TILE_SIZE);

				// The hover highlight changes only while idle, so during a drag the highlight
				// stays on the region where the gesture began.
				if (newRegion != highlightedRegion && drawMode == DrawMode.NONE)
									{
					highlightedRegion = newRegion;
					worldImage.repaint();
					}
				else
					{
					// In expand mode the cursor box follows only tiles of the selected region,
					// while erase and move follow every tile. placeTileX and placeTileY are what
					// redrawMap outlines and what mouseDragged measures move offsets from.
					if ((newRegion == selectedRegion && drawMode == DrawMode.EXPAND_REGION)
						|| drawMode == DrawMode.ERASE_REGION
						|| drawMode == DrawMode.MOVE_REGION)
											{
						int x = e.getX() / TILE_SIZE;
						int y = e.getY() / TILE_SIZE;
						if (x != placeTileX || y != placeTileY)
													{
							placeTileX = x;
							placeTileY = y;
							worldImage.update(worldImage.getGraphics());
							}
						}
					}
				}
			}
		}


	/**
	 * MouseListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseClicked(MouseEvent e)
				{
		// A double-click on the trigger list opens the same edit dialog as the edit button.
		if (e.getClickCount() == 2 && e.getSource() == triggerList.getList())
					{
			int selectedTrigger = triggerList.getList().getSelectedIndex();
			if (selectedTrigger >= 0 && selectedTrigger < world.getScenario().getTriggers().size())
							{
				new EditTriggerDialog(parentFrame, world.getScenario(), world.getScenario().getTriggers().get(selectedTrigger));
				updateTriggerList();
				}
			}
		}


	/**
	 * MouseMotionListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseDragged(MouseEvent e)
				{
		// Allow user to draw, erase or move the selected region.
		if (e.getSource() == worldImage)
					{
			Point tile = new Point(e.getX() / TILE_SIZE, e.getY() / TILE_SIZE);

			// addTileToRegion decides whether the tile may join the region. Only accepted tiles
			// mark the map modified and are appended to the DrawRegionUndoStep created in
			// mousePressed.
			if (drawMode == DrawMode.EXPAND_REGION)
							{
				// Only attempt to add the tile if it is within the same
				// area as the current region
				if (world.addTileToRegion(tile.x, tile.y, selectedRegion))
									{
					mapIsModified = true;
					((DrawRegionUndoStep) currentUndoStep).appendPoint(tile);
					}
				}
			else if (drawMode == DrawMode.ERASE_REGION)
							{
				// Only tiles that removeTileFromRegion actually removes mark the map modified and
				// are recorded in the EraseRegionUndoStep from mousePressed.
				if (world.removeTileFromRegion(tile.x, tile.y, selectedRegion))
									{
					mapIsModified = true;
					((EraseRegionUndoStep) currentUndoStep).appendPoint(tile);
					}
				}
			else if (drawMode == DrawMode.MOVE_REGION)
							{
				// Moves go by tile offset from the last cursor tile, and mouseMoved below then
				// updates placeTileX and placeTileY. For example, a press at (5,5) and a drag to
				// (7,5) moves the region by (2,0) and leaves the reference at (7,5).
				if (tile.x == placeTileX && tile.y == placeTileY)
									return;

				// Moves do not set mapIsModified and run with currentUndoStep null, so they add
				// nothing to the undo list.
				world.moveRegion(selectedRegion, (tile.x - placeTileX), (tile.y - placeTileY));
				}
			}

		// This runs for every drag so the tile label, hover state and cursor box update as they do
		// on plain moves.
		mouseMoved(e);
		}


	/**
	 * MouseListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mousePressed(MouseEvent e)
				{
		if (e.getSource() == worldImage)
					{
			// A click places the region only if the current ghost spot was marked valid, and
			// drawMode returns to NONE even if addNewRegion returns null.
			if (drawMode == DrawMode.PLACE_REGION && placeRegionOk)
							{
				drawMode = DrawMode.NONE;

				Region r = world.addNewRegion(placeRegionX, placeRegionY);
				if (r != null)
									{
					// The undo step keeps the new region's id so that restoring it can take the
					// region away again.
					pushUndoStep(new CreateRegionUndoStep(world, r.getRegionId()));
					this.mapIsModified = true;
					updateLabels();
					}
				worldImage.repaint();
				}
			else if (highlightedRegion >= 0)
							{
				// Pressing selects the hovered region, logging only when the selection changes,
				// and starts a tile edit at the pressed tile.
				if (highlightedRegion != selectedRegion)
					addLog("Region "+highlightedRegion+" selected.");

				selectRegion(highlightedRegion);

				// Start drawing the region
				this.placeTileX = e.getX() / TILE_SIZE;
				this.placeTileY = e.getY() / TILE_SIZE;

				// Right-click will erase parts of the region
				if (e.getButton() == MouseEvent.BUTTON3)
									{
					// Button 3 is the right button and starts erase mode; the EraseRegionUndoStep
					// is built from the region before any tile is removed.
					this.drawMode = DrawMode.ERASE_REGION;

					this.currentUndoStep = new EraseRegionUndoStep(world, world.getRegion(selectedRegion));
					}
				else if (e.isShiftDown())
									{
					// A shift press moves the region, and no undo step is prepared.
					this.drawMode = DrawMode.MOVE_REGION;

					this.currentUndoStep = null;
					}
				// User is adding another region tile
				else {
					// Otherwise expand mode starts, with a DrawRegionUndoStep taken before drawing
					// so that undo can bring back the earlier shape.
					this.drawMode = DrawMode.EXPAND_REGION;

					// Cause undo step to store current region
					this.currentUndoStep = new DrawRegionUndoStep(world, world.getRegion(selectedRegion));
					}

				// Repaint the image to highlight the new tile
				worldImage.update(worldImage.getGraphics());
				}
			}
		}


	/**
	 * MouseListener interface.
	 * Inherited from EventCatcher
	 */
	@Override
	public void mouseReleased(MouseEvent e)
				{
		// Only a gesture that changed tiles pushes its undo step. The flag is reset first so the
		// next gesture starts clean.
		if (this.mapIsModified)
					{
			this.mapIsModified = false;

			// Check for 2x2 or larger size
			if (drawMode == DrawMode.ERASE_REGION)
							{
				// The size check only logs a message, and the region keeps its erased shape. Span
				// width and height are in tiles, so a 1-tile-wide span triggers it.
				Region r = world.getRegion(selectedRegion);
				if (r.getSpan().getWidth() < 2.0
					|| r.getSpan().getHeight() < 2.0)
									{
					addLog("Regions must be at least 2 tiles wide and tall, use the Erase button to remove regions.");	
					}
				}

			if (this.currentUndoStep != null)
							pushUndoStep(this.currentUndoStep);
			}

		// Expand, erase and move end on release; setting the tile to -1 hides the cursor box,
		// because redrawMap draws it only for non-negative tiles.
		if (drawMode == DrawMode.EXPAND_REGION || drawMode == DrawMode.ERASE_REGION || drawMode == DrawMode.MOVE_REGION)
					{
			drawMode = DrawMode.NONE;
			this.placeTileX = -1;
			this.placeTileY = -1;
			worldImage.update(worldImage.getGraphics());
			}
		// The step is dropped after every release, so the drag handlers only see a step created by
		// the press that began the current gesture.
		this.currentUndoStep = null;
		}


	/**
	 * Inherited from EventCatcher
	 */
	@Override
	public void stateChanged(ChangeEvent e)
				{
		// Spinner values are read through toString and parsed as integers, then stored straight
		// into the selected region.
		if (e.getSource() == troopCount)
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				r.setTroopCount(Integer.parseInt(troopCount.getValue().toString()));
				worldImage.repaint();
				}
			}
		else if (e.getSource() == induCount)
					{
			Region r = world.getRegion(selectedRegion);
			if (r != null)
							{
				r.setIndustryCount(Integer.parseInt(induCount.getValue().toString()));
				worldImage.repaint();
				}
			}
		}




	/************************************************************************************\
	|**           Functions that support the main application functionality            **|
	\************************************************************************************/



	/**
	 * Draws the complete map on the given image.
	 */
	private void redrawMap(Graphics2D g)
				{
		// Determine area we are to change
		int top = 0;
		// By default the whole map of 44 by 36 tiles, 704 by 576 pixels, is drawn.
		int left = 0;
		int height = WORLD_HEIGHT;
		int width  = WORLD_WIDTH;
		// While expanding or erasing, only the 3x3 tile block around the cursor tile is redrawn,
		// with left and top clamped at 0; cursor tile (10, 0) gives left 9, top 0 and a 3x3 block.
		if (drawMode == DrawMode.EXPAND_REGION || drawMode == DrawMode.ERASE_REGION)
					{
			int l = placeTileX - 1;
			left = (l > 0) ? l : 0;
			int t = placeTileY - 1;
			top = (t > 0) ? t : 0;
			int w = 3;
			width = (left + w < width) ? w : (WORLD_PIXEL_WIDTH - w * TILE_SIZE) / TILE_SIZE;
			int h = 3;
			height = (top + h < height) ? h : (WORLD_PIXEL_HEIGHT - h * TILE_SIZE) / TILE_SIZE;
			}

		// Color the ocean blue
		g.setPaint(new Color(64, 96, 192));
		// The ocean fill covers the chosen area first, so tiles without a region stay blue.
		g.fillRect(left * TILE_SIZE, top * TILE_SIZE, width * TILE_SIZE, height * TILE_SIZE);

		// Loop through all tiles within the given area and draw them
		Color otherColor = Color.red;
		Color deltaColor = Color.white;
		BasicStroke singleStroke = new BasicStroke(1.0f);
		BasicStroke doubleStroke = new BasicStroke(3.0f);
		for (int y = top; y < top + height; y++)
					{
			for (int x = left; x < left + width; x++)
							{
				// Region ids below 0 mean no region, so those tiles keep the ocean fill and get no
				// border.
				int regionId = world.getRegionIdAt(x, y);
				if (regionId >= 0)
									{
					// Get the region so we get the color of the owning player
					Region region = world.getRegion(regionId);
					if (region != null)
											{
						// Locked and unowned regions use fixed palette entries, and owned regions
						// use the owning player's color index.
						if (region.isLocked())
							g.setPaint(PlayerColors.COLOR[PlayerColors.LOCKED_COLOR]);
						else if (region.getOwner() >= 0)
							g.setPaint(PlayerColors.COLOR[world.getPlayer(region.getOwner()).getColor()]);
						else
							g.setPaint(PlayerColors.COLOR[PlayerColors.NEUTRAL_COLOR]);
						g.fillRect(x * TILE_SIZE, y * TILE_SIZE, TILE_SIZE, TILE_SIZE);
						}

					// Draw lines around this tiles if it borders a different region
					if (regionId == selectedRegion)
                        {
						// Borders of the selected region are white at 3 pixels, the hovered region
						// white at 1 pixel, and all others red at 1 pixel.
						g.setPaint(deltaColor);
						g.setStroke(doubleStroke);
						}
					else if (regionId == highlightedRegion)
                        {
						g.setPaint(deltaColor);
						g.setStroke(singleStroke);
						}
					else
                        {
						g.setPaint(otherColor);
						g.setStroke(singleStroke);
						}
					// An edge is drawn only where the neighbouring tile has another id, so the
					// lines outline each region; neighbours past the map edge are looked up
					// through getRegionIdAt too.
					if (world.getRegionIdAt(x, y - 1) != regionId)
							g.drawLine(x * TILE_SIZE, y * TILE_SIZE, (x + 1) * TILE_SIZE, y * TILE_SIZE);
					if (world.getRegionIdAt(x, y + 1) != regionId)
						g.drawLine(x * TILE_SIZE, (y + 1) * TILE_SIZE,
											(x + 1) * TILE_SIZE, (y + 1) * TILE_SIZE);
					if (world.getRegionIdAt(x - 1, y) != regionId)
						g.drawLine(x * TILE_SIZE, y * TILE_SIZE, x * TILE_SIZE, (y + 1) * TILE_SIZE);
					if (world.getRegionIdAt(x + 1, y) != regionId)
						g.drawLine((x + 1) * TILE_SIZE, y * TILE_SIZE, (x + 1) * TILE_SIZE, (y + 1) * TILE_SIZE);
					}
				}
			}

		// Draw rectangle around the tile under the cursor
		if (this.placeTileX >= 0 && this.placeTileY >= 0)
					{
			// The cursor box is inset 2 pixels inside its 16-pixel tile, giving a 12 by 12 square.
			g.setPaint(deltaColor);
			g.setStroke(singleStroke);
			g.drawRect(this.placeTileX * TILE_SIZE + 2,
				this.placeTileY * TILE_SIZE + 2,
				12, 12);
			}

		// Draw the region ghost being placed on the map
		if (drawMode == DrawMode.PLACE_REGION)
					{
			// The ghost is 32 pixels, two tiles, square; it is green when the spot passed
			// validSpotForNewRegion and red otherwise.
			g.setStroke(new BasicStroke(2.0f));
			g.setPaint(this.placeRegionOk ? Color.green : Color.red);
			g.drawRect(this.placeRegionX * TILE_SIZE, this.placeRegionY * TILE_SIZE,
                32, 32);
			}

		// Draw text for regions (Troop count, etc.)
		g.setPaint(Color.white);
		// Labels are drawn for every region on each paint, even a partial one, at the pixel centre
		// of the region's span; span x 4 with width 3 puts the text at 64 + 24 = 88.
		for (Region r : world.getRegions())
					{
			if (r.getTroopCount() > 0 || r.isHasCC() || r.isHasHarbour() || r.hasIndustries())
							{
				// The text is the troop count followed by CC, H and i with the industry count as
				// they apply, for example "5 CC i2".
				String s = "" + r.getTroopCount();
				if (r.isHasCC())
									s += " CC";
				if (r.isHasHarbour())
									s += " H";
				if (r.hasIndustries())
									s += " i"+r.getIndustryCount();

				g.drawString(s,
					r.getSpan().x * TILE_SIZE + (r.getSpan().width * TILE_SIZE) / 2,
					r.getSpan().y * TILE_SIZE + (r.getSpan().height * TILE_SIZE) / 2);
				}
			}

		// Draw a reference image on top of the map
		if (referenceImage != null)
					{
			// The reference image is drawn last, over the tiles, and only when the painted area
			// starts at row 0, so partial repaints further down leave it out.
			if (top == 0)
							g.drawImage(referenceImage, 0, 0, null);
			}
		}


	/**
	 * Updates the contents of the labels on the side given current
	 * world data.
	 */
	private void updateLabels()
				{
		// Update the number of regions
		regionCountLabel.setText("Number of Regions: " + world.getNumberOfRegions());
		}


	/**
	 * Fills the trigger list with the triggers from the world.
	 */
	private void updateTriggerList()
				{
		// Clear the trigger list contents
		triggerList.getModel().clear();

		// Fill in the trigger list
		for (Trigger trigger : world.getScenario().getTriggers())
					{
			// Only descriptions are listed, and their positions match the scenario list that the
			// index-based trigger handlers use.
			triggerList.getModel().addElement(trigger.getDescription());
			}
		}


	/**
	 * Fills the values of the player GUI elements with world data.
	 */
	private void setPlayerGuiItems()
				{
		// holdEvents stops actionPerformed from writing the combo selections back into the players
		// while they are being set.
		holdEvents = true;

		for (int i = 0; i < 10; i++)
					{
			// Stored type, team and color numbers are used directly as combo indexes, so each must
			// lie within its combo's range or setSelectedIndex throws.
			playerActiveCBs[i].setSelected(world.getPlayer(i).isActive());
			playerNames[i].setText(world.getPlayer(i).getName());
			playerTypes[i].setSelectedIndex(world.getPlayer(i).getType());
			playerTeams[i].setSelectedIndex(world.getPlayer(i).getTeam());
			playerColors[i].setSelectedIndex(world.getPlayer(i).getColor());
			}

		holdEvents = false;
		}


	/**
	 * Causes the given region to become selected.  Reads the current region data
	 * and uses it to set GUI elements.
	 */
	private void selectRegion(int regionId)
				{
		// selectedRegion is set even when the id has no region, such as -1, and in that case the
		// widgets keep their old values.
		this.selectedRegion = regionId;

		// Update all the controls for the selected region
		Region region = world.getRegion(selectedRegion);
		if (region != null)
					{
			holdEvents = true;

			troopCount.setValue(region.getTroopCount());
			induCount.setValue(region.getIndustryCount());
			// Owner and marker are shown with the +1 offset that actionPerformed removes, so owner
			// -1 shows as index 0.
			regionOwner.setSelectedIndex(region.getOwner() + 1);
			markerType.setSelectedIndex(region.getUpgradeMarker() + 1);
			hasCC.setSelected(region.isHasCC());
			hasHarbour.setSelected(region.isHasHarbour());
			regionName.setText(region.getRegionName());
			isLocked.setSelection(region.isLocked() ? 1 : 0);

			// A locked region disables troop count and owner, while industry count, CC and harbour
			// need an unlocked region that also has an owner.
			troopCount.setEnabled(!region.isLocked());
			induCount.setEnabled(!region.isLocked() && region.getOwner() >= 0);
			hasCC.setEnabled(!region.isLocked() && region.getOwner() >= 0);
			hasHarbour.setEnabled(!region.isLocked() && region.getOwner() >= 0);
			regionOwner.setEnabled(!region.isLocked());

			holdEvents = false;
			}
		}


	/**
	 * Causes the selected region to be cleared of all owner information.
	 */
	private void clearPlayerData(int regionId)
				{
		// Both callers pass selectedRegion, which is the region read here. Owner -1 with CC and
		// harbour off is the unowned state that selectRegion then shows.
		Region region = world.getRegion(selectedRegion);
		if (region != null)
					{
			region.setOwner(-1);
			region.setHasCC(false);
			region.setHasHarbour(false);
			}
		}


	/**
	 * Implements Logger.  Called when we want to report information to the user.
	 */
	public void addLog(String msg)
				{
		// Every message goes to StaticLog; the on-screen list is used only after notifyGuiCreated
		// has set logList, and it is scrolled to its newest entry.
		StaticLog.append(msg);

		if (logList != null)
					{
			logList.getModel().addElement(msg);
			logList.getList().ensureIndexIsVisible(logList.getModel().getSize() - 1);
			}
		}


	/**
	 * Adds the given StrategistUndoStep to memory and truncates any steps
	 * beyond the limit of saved steps.
	 */
	private void pushUndoStep(StrategistUndoStep undoStep)
				{
		// The list acts as a queue capped at MAX_UNDO_STEPS, so pushing a 21st step drops the
		// oldest and at most 20 steps can be undone.
		undoSteps.addLast(undoStep);

		// Truncate the discarded steps
		if (undoSteps.size() > MAX_UNDO_STEPS)
					{
			undoSteps.removeFirst();
			}
		}


	/**
	 * Causes the last step to be undone.
	 */
	public void performUndo()
				{
		if (undoSteps.isEmpty())
					return;

		// Steps are undone newest first and discarded afterwards, and no redo list is kept.
		undoSteps.removeLast().restoreStep();
		updateLabels();
		worldImage.repaint();
		}


	/**
	 * Saves the current map to disk.
	 */
	public void displaySaveMap()
				{
		// These checks only warn, and saving goes ahead after each warning dialog.
		if (world.calculateNumberOfPlayerSlots() < 2)
					{
			JOptionPane.showMessageDialog(parentFrame, "Warning: Map has less than 2 active players!", "Warning", JOptionPane.WARNING_MESSAGE);
			addLog("Warning: Map has less than 2 active players!");
			}

		if (world.getNumberOfRegions() < 10)
					{
			JOptionPane.showMessageDialog(parentFrame, "Warning: Map has less than 10 regions!", "Warning", JOptionPane.WARNING_MESSAGE);
			addLog("Warning: Map has less than 10 regions!");
			}

		// Check that no two players are using the same color
		int[] colUsed = new int[PlayerColors.COLOR.length];
		// colUsed counts active players per palette index. The first count above 1 warns once and
		// stops the scan; inactive players are not counted.
		for (PlayerData player : world.getPlayers())
					{
			if (player.isActive())
							{
				colUsed[player.getColor()]++;
				if (colUsed[player.getColor()] > 1)
									{
					JOptionPane.showMessageDialog(parentFrame, "Warning: Two or more active players have the same color!", "Warning", JOptionPane.WARNING_MESSAGE);
					addLog("Warning: Two or more active players have the same color!");
					break;
					}
				}
			}

		// The chooser opens in the last used folder, with c:/ as the fallback the first time.
		JFileChooser fc = new JFileChooser(settings.getProperty("prevFolder", "c:/"));
		fc.setFileFilter(new MapFileFilter());
		if (fc.showSaveDialog(parentFrame) == JFileChooser.APPROVE_OPTION)
					{
			String strFilename = fc.getSelectedFile().getPath();
			// The .tsm extension is appended when missing, and the check is case-sensitive, so a
			// name ending in .TSM also gets it.
			if (!strFilename.endsWith(".tsm"))
							{
				strFilename += ".tsm";
				}

			// The folder is remembered before saving, so it is updated even when the write fails.
			settings.setProperty("prevFolder", fc.getSelectedFile().getParent());
			saveMap(strFilename);
			}
		}


	/**
	 * Saves the current map to disk.
	 */
	public void saveMap()
				{
		// An empty remembered name, as after a new, cleared or generated map, sends the user to
		// the chooser instead.
		if (saveFileName.length() <= 0)
					{
			displaySaveMap();
			return;
			}

		saveMap(saveFileName);
		}


	/**
	 * Saves the current map to disk.
	 */
	private void saveMap(String strFilename)
				{
		// Fill in map rule information into scenario
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_HARBOURS, ((JCheckBox) guiElements.get("DisableHarboursCheck")).isSelected());
		// The check boxes are the editor for these scenario flags, so all of them are copied into
		// the scenario before every write, and displayOpenMap copies them back on load.
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_INDUSTRIES, ((JCheckBox) guiElements.get("DisableIndustriesCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_PROPAGANDA, ((JCheckBox) guiElements.get("DisablePropagandaCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_BLITZ, ((JCheckBox) guiElements.get("DisableBlitzCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_DESTROY_DEV, ((JCheckBox) guiElements.get("DisableDestroyCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_CHOPPER, ((JCheckBox) guiElements.get("DisableChopperCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_DISABLE_CC, ((JCheckBox) guiElements.get("DisableCCCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_SAFE_BEGIN_RULE, ((JCheckBox) guiElements.get("SafeBeginCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.RULEFLAG_RANDOM_STARTING, ((JCheckBox) guiElements.get("RandomStartCheck")).isSelected());
		world.getScenario().setFlag(MapScenario.GAMEFLAG_OLD_SPRITES, ((JCheckBox) guiElements.get("OldSpritesCheck")).isSelected());

		// Open the output stream and save the map
		try {
			LittleEndianFileOutput out = new LittleEndianFileOutput(strFilename);
			// Name, author and music are also taken from their text fields just before writing.
			world.mapName = mapName.getText();
			world.mapAuthor = mapAuthor.getText();
			world.mapMusic = mapMusic.getText();
			try {
				world.saveMap(out);
				} finally {
				out.stream.close();
				}
			addLog("Map saved to " + strFilename);
			// The name is remembered only after a successful write, so plain save keeps opening
			// the chooser until one succeeds.
			this.saveFileName = strFilename;

			} catch (IOException e) {
			addLog("Unable to save map! " + e.getMessage());
			}
		}


	/**
	 * Loads a map from disk.
	 */
	public void displayOpenMap()
				{
		JFileChooser fc = new JFileChooser(settings.getProperty("prevFolder", "c:/"));
		fc.setFileFilter(new MapFileFilter());
		if (fc.showOpenDialog(parentFrame) == JFileChooser.APPROVE_OPTION)
					{
			String strFilename = fc.getSelectedFile().getPath();

			try {
				LittleEndianFileInput input = new LittleEndianFileInput(strFilename);
				// The world is replaced only when reading completes; on IOException the current
				// world and its undo list remain.
				try {
					world = new World(input, this);
					} finally {
					input.stream.close();
					}
				mapName.setText(world.mapName);
				mapAuthor.setText(world.mapAuthor);
				mapMusic.setText(world.mapMusic);
				addLog("Map loaded: " + fc.getSelectedFile().getPath());
				saveFileName = fc.getSelectedFile().getPath();
				// Undo steps were built with the old world, so they are discarded along with it.
				undoSteps.clear();
				worldImage.repaint();
				updateLabels();

				((JCheckBox) guiElements.get("DisableHarboursCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_HARBOURS));
				((JCheckBox) guiElements.get("DisableIndustriesCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_INDUSTRIES));
				((JCheckBox) guiElements.get("DisablePropagandaCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_PROPAGANDA));
				((JCheckBox) guiElements.get("DisableBlitzCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_BLITZ));
				((JCheckBox) guiElements.get("DisableDestroyCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_DESTROY_DEV));
				((JCheckBox) guiElements.get("DisableChopperCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_CHOPPER));
				((JCheckBox) guiElements.get("DisableCCCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_DISABLE_CC));
				((JCheckBox) guiElements.get("SafeBeginCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_SAFE_BEGIN_RULE));
				((JCheckBox) guiElements.get("RandomStartCheck")).setSelected(world.getScenario().hasFlag(MapScenario.RULEFLAG_RANDOM_STARTING));
				((JCheckBox) guiElements.get("OldSpritesCheck")).setSelected(world.getScenario().hasFlag(MapScenario.GAMEFLAG_OLD_SPRITES));

				// The trigger list and player widgets are refilled from the loaded world, with
				// holdEvents covering the combo changes.
				updateTriggerList();
				setPlayerGuiItems();

				} catch (IOException e) {
				addLog("Unable to open map! " + e.getMessage());
				}

			// The folder is remembered even when loading fails.
			settings.setProperty("prevFolder", fc.getSelectedFile().getParent());
			}
		}


	/**
	 * Loads a campaign definition from disk and generates the campaign.
	 */
	public void displayGenerateCampaign()
				{
		JFileChooser fc = new JFileChooser(settings.getProperty("prevFolder", "c:/"));
		fc.setFileFilter(new CampaignFileFilter());
		if (fc.showOpenDialog(parentFrame) == JFileChooser.APPROVE_OPTION)
					{
			try {
				// Campaign receives the chosen source file and this catcher; any IOException is
				// both logged and shown in a dialog.
				Campaign.generateCampaign(fc.getSelectedFile(), this);
				addLog("Campaign successfully generated!");

				} catch (IOException e) {
				String msg = "Unable to generate campaign:\n" + e.getMessage();
				addLog(msg);
				JOptionPane.showMessageDialog(parentFrame, msg);
				}
			}
		}


	/**
	 * Called when a region needs to be assigned.
	 * Used to facilitate batch processes.
	 */
	public void assignRegionByString(String parameters)
				{
		// This acts only with a region selected. The parameter is parsed as an integer and used as
		// the owner combo index, where index 0 means no owner, so a non-number throws
		// NumberFormatException.
		if (selectedRegion >= 0)
					{
			int player = Integer.parseInt(parameters);

			regionOwner.setSelectedIndex(player);
			}
		}




	/************************************************************************************\
	|**                       File filters used by the application                     **|
	\************************************************************************************/


	/**
	 * Used to filter files on disk for viewing in JFileChooser.
	 */
	public static class CampaignFileFilter extends FileFilter
				{
		public boolean accept(File file)
						{
			// Directories pass so the user can navigate, and files must end in .txt, matched
			// case-sensitively.
			if (file.isDirectory())
									return true;

			return (file.getName().endsWith(".txt"));  
			}

		public String getDescription()
						{
			return "The Strategist Campaign Source File (*.txt)";
			} 
		 }


	/**
	 * Used to filter files on disk for viewing in JFileChooser.
	 */
	public static class MapFileFilter extends FileFilter
				{
		public boolean accept(File file)
						{
			// Directories pass for navigation, and only names ending exactly in .tsm are shown.
			if (file.isDirectory())
									return true;

			return (file.getName().endsWith(".tsm"));  
			}

		public String getDescription()
						{
			return "The Strategist Map (*.tsm)";
			} 
		 }
	}
