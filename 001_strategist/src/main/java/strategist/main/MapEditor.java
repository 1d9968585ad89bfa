/*
 * Starts the map editor: builds the main window and its menu, loads saved editor settings, and
 * hands the map-editing work to a StrategistCatcher. The catcher also backs the content pane,
 * which is built from a panel description file. Menu commands go through actionPerformed and are
 * forwarded to the catcher. On exit the window size is written into the settings section and the
 * whole config is saved back to the same file it was read from.
 */
package strategist.main;

import common.config.ConfigSettings;
import common.config.DefaultConfig;
import common.log.StaticLog;

import gui.swingUtil.PanelParser;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Main class for the Strategist Map Editor.
 *
 */
public class MapEditor implements ActionListener, WindowListener {

	/**
	 * Holds every editor settings section; it is saved as a whole in closeWindow.
	 */
	private DefaultConfig config = null;
	/**
	 * The "strategistSettings" section, shared with the catcher and used to keep the window size
	 * between runs.
	 */
	private ConfigSettings editSettings;
	private JFrame mainWindow = null;
	private StrategistCatcher mainCatcher = null;

	/**
	 * Main method.
	 */
	public static void main(String[] args) {
		new  MapEditor();
	}

	/**
	 * Creates a new MapEditor.
	 */
	public MapEditor() {
		mainWindow = new JFrame("The Strategist Map Editor");
		mainWindow.addWindowListener(this);
		// Set before any other work so that anything logged during startup goes to this file.
		StaticLog.LOG_FILENAME = "messages.log";
		createMenu();

		try {
			// Any failure to read the config file, including a missing file, falls back to an
			// empty configuration instead of stopping startup.
			config = new DefaultConfig("editors.cfg");
		} catch (Exception e) {
			config = new DefaultConfig();
		}

		editSettings = config.getSettings("strategistSettings");
		// Creating and registering the section when it is absent means later reads and the writes
		// in closeWindow always have a section, and the section is saved with the config.
		if (editSettings == null) {
			editSettings = new ConfigSettings();
			config.putSettings("strategistSettings",editSettings);
		}

		// Uses the saved size, or 800 by 600 on a first run.
		mainWindow.setSize(
			editSettings.getIntProperty("windowWidth",800),
			editSettings.getIntProperty("windowHeight",600));
		mainCatcher = new StrategistCatcher(mainWindow,editSettings);
		// The catcher is passed to the panel parser, so it must be created before this call.
		mainWindow.setContentPane(PanelParser.parsePanelConfig("strat_resources/mapEdit.txt",mainCatcher,null));

		mainWindow.setVisible(true);
	}

	private void createMenu() {
		JMenuBar menu = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		JMenuItem item = new JMenuItem("Open Map...");
		item.addActionListener(this);
		fileMenu.add(item);
		item = new JMenuItem("Save Map");
		item.addActionListener(this);
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl S"));
		fileMenu.add(item);
		item = new JMenuItem("Save Map As...");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl shift S"));
		item.addActionListener(this);
		fileMenu.add(item);

		fileMenu.addSeparator();
		item = new JMenuItem("Generate Campaign...");
		item.addActionListener(this);
		fileMenu.add(item);

		fileMenu.addSeparator();
		item = new JMenuItem("Exit");
		item.addActionListener(this);
		fileMenu.add(item);
		menu.add(fileMenu);

		JMenu editMenu = new JMenu("Edit");
		item = new JMenuItem("Undo");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl Z"));
		item.addActionListener(this);
		editMenu.add(item);

		editMenu.addSeparator();
		item = new JMenuItem("Assign Region to Player 1");
		// The command "ass" plus a player number is split apart again in actionPerformed. Player
		// 10 uses "ass10" but the Ctrl+0 shortcut.
		item.setActionCommand("ass1");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 1"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 2");
		item.setActionCommand("ass2");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 2"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 3");
		item.setActionCommand("ass3");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 3"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 4");
		item.setActionCommand("ass4");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 4"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 5");
		item.setActionCommand("ass5");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 5"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 6");
		item.setActionCommand("ass6");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 6"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 7");
		item.setActionCommand("ass7");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 7"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 8");
		item.setActionCommand("ass8");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 8"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 9");
		item.setActionCommand("ass9");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 9"));
		item.addActionListener(this);
		editMenu.add(item);
		item = new JMenuItem("Assign Region to Player 10");
		item.setActionCommand("ass10");
		item.setAccelerator(KeyStroke.getKeyStroke("ctrl 0"));
		item.addActionListener(this);
		editMenu.add(item);

		menu.add(editMenu);

		mainWindow.setJMenuBar(menu);
	}

	/**
	 * The size is read before dispose, and the settings are updated before saveConfig, so the
	 * saved file holds the final window size. Only IOException is handled, and only by printing
	 * it.
	 */
	private void closeWindow() {
		Dimension dim = mainWindow.getSize();
		editSettings.setProperty("windowWidth","" + dim.width);
		editSettings.setProperty("windowHeight","" + dim.height);

		mainWindow.dispose();
		mainCatcher.notifyWindowClosed();

		try {
			config.saveConfig("editors.cfg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent event) {
		// Menu items without an explicit action command report their label, which is what these
		// comparisons match.
		if (event.getActionCommand().equals("Exit")) {
			closeWindow();
		} else if (event.getActionCommand().equals("Undo")) {
			mainCatcher.performUndo();
		} else if (event.getActionCommand().equals("Open Map...")) {
			mainCatcher.displayOpenMap();
		} else if (event.getActionCommand().equals("Generate Campaign...")) {
			mainCatcher.displayGenerateCampaign();
		} else if (event.getActionCommand().equals("Save Map")) {
			mainCatcher.saveMap();
		} else if (event.getActionCommand().equals("Save Map As...")) {
			mainCatcher.displaySaveMap();
		} else if (event.getActionCommand().startsWith("ass")) {
			mainCatcher.assignRegionByString(event.getActionCommand().substring("ass".length()));
		}
	}
	public void windowOpened(WindowEvent event) {}

	/**
	 * Closing from the title bar takes the same save path as the Exit menu item.
	 */
	public void windowClosing(WindowEvent event) {
		closeWindow();
	}

	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
}
