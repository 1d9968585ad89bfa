/*
 * Swing editor for the particles held in one ParticleFile: the left list shows their names, and
 * selecting one builds that particle's editing controls in the center panel. The frame is the only
 * listener for its buttons, menu items and list selection, so all edits flow through valueChanged
 * and actionPerformed. These share particleFile, current and currentFileName. A particle's
 * on-screen edits are copied back into it with copyDataFromGui before the selection changes and
 * before saving. main opens the config, shows the editor, waits for the window to close and then
 * saves the config.
 */
package particles.main;

import common.config.ConfigSettings;
import common.config.DefaultConfig;
import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;

import gui.swingUtil.JListScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import particles.data.FunctionDialog;
import particles.data.ParticleData;
import particles.data.ParticleFile;
import particles.data.ParticleFunction;
import particles.data.ParticleListDialog;

import se.datadosen.component.RiverLayout;

/**
 * Events from its own buttons and menu items are told apart only by action command text, which for
 * these controls is their label, so a renamed label must be matched in actionPerformed.
 */
public class ParticleEditor extends JFrame implements ListSelectionListener, ActionListener {
	private static final long serialVersionUID = 7111247572001917931L;
	
	/**
	 * Holds the "prevFolder" property for the file choosers; main writes this same object back to
	 * editors.cfg on exit, so the last folder used is kept between runs.
	 */
	private ConfigSettings settings = null;

	private ParticleFile particleFile = new ParticleFile();
	/**
	 * Particle whose controls are in mainPanel; reset to null when a package is opened.
	 */
	private ParticleData current = null;
	/**
	 * Null until a package is opened or saved; while null, Save Package falls back to the Save As
	 * dialog.
	 */
	private String currentFileName = null;

	private JListScrollPane particleList;
	private JPanel mainPanel = new JPanel();
	private ParticleListDialog pListDialog;
	private JTextField nameField;
	
	private FunctionDialog functionDialog;
	
	public ParticleEditor(ConfigSettings settings) throws HeadlessException {
		super("Particle Editor");

		this.settings = settings;

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(1000, 680));

		this.setLayout(new BorderLayout());

		JPanel leftPanel = new JPanel();
		add(leftPanel, BorderLayout.WEST);
		mainPanel.setLayout(new RiverLayout());
		add(mainPanel, BorderLayout.CENTER);

		leftPanel.setLayout(new RiverLayout());

		// Model index i always names particle i of particleFile, because valueChanged and Delete
		// Selected use the selected index straight into getParticles().
		particleList = new JListScrollPane(new DefaultListModel<String>());
		particleList.getList().addListSelectionListener(this);
		leftPanel.add(particleList, "br hfill vfill");
		
		nameField = new JTextField("");
		leftPanel.add(nameField, "br hfill");
		
		JButton createNew = new JButton("Create New");
		createNew.addActionListener(this);
		leftPanel.add(createNew, "br center");
		
		JButton copySelected = new JButton("Copy Selected");
		copySelected.addActionListener(this);
		leftPanel.add(copySelected, "");
		
		JButton deleteSelected = new JButton("Delete Selected");
		deleteSelected.addActionListener(this);
		leftPanel.add(deleteSelected, "br");
		
		createMenu();
		
		// Fills the list from the ParticleFile made at field initialisation.
		updateParticleList();
		pListDialog = new ParticleListDialog(this);
		
		setVisible(true);
		
		// Created after the frame is shown; displayFunctionEditor depends on it, so it must not be
		// called before the constructor returns.
		functionDialog = new FunctionDialog(this);
	}

	/**
	 * Rebuilds the names from scratch in list order, which keeps list indices aligned with
	 * particle indices after any add, copy, delete or open.
	 */
	private void updateParticleList() {
		particleList.getModel().clear();

		for (ParticleData pd : particleFile.getParticles()) {
			particleList.getModel().addElement(pd.getName());
		}
	}

	private void createMenu() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("File");

		JMenuItem item = new JMenuItem("Open Package...");
		item.addActionListener(this);
		menu.add(item);

		item = new JMenuItem("Save Package");
		item.addActionListener(this);
		menu.add(item);

		item = new JMenuItem("Save Package As...");
		item.addActionListener(this);
		menu.add(item);

		item = new JMenuItem("Exit");
		item.addActionListener(this);
		menu.add(item);

		menuBar.add(menu);

		this.setJMenuBar(menuBar);
	}

	/**
	 * Writes field values from the GUI back into the current particle; skipped when no particle
	 * has been selected.
	 */
	private void updateCurrentParticle() {
		if (current != null)
			current.copyDataFromGui();
	}

	public static void main(String[] args) {
		DefaultConfig config = new DefaultConfig();
		ConfigSettings s = null;

		try {
			// Relative path, resolved against the working directory.
			config.openConfig("editors.cfg");
			s = config.getSettings("particle");
		} catch (Exception e) {
			System.out.println("Unable to open editors.cfg, resetting...");
			// On failure s is still null, so the block below gives the fresh config an empty
			// "particle" section; the same happens when the file loads but has no such section.
			config = new DefaultConfig();
		}

		if (s == null) {
			s = new ConfigSettings();
			config.putSettings("particle", s);
		}

		ParticleEditor editor = new ParticleEditor(s);

		// keep the config alive until the editor window is closed
		while (editor.isVisible()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (config != null) {
			try {
				config.saveConfig("editors.cfg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {
		// Skips intermediate events while a selection is being dragged, so the panel is rebuilt
		// once per final selection.
		if (ev.getValueIsAdjusting())
			return;

		if (ev.getSource() == particleList.getList()) {
			// Must come before current is reassigned, otherwise edits still in the outgoing
			// particle's fields would be lost with the removed controls.
			updateCurrentParticle();

			mainPanel.removeAll();

			int ind = particleList.getList().getSelectedIndex();
			// Index is -1 when nothing is selected; the panel is then left empty and current keeps
			// its previous value.
			if (ind >= 0) {
				current = particleFile.getParticles().get(ind);
				current.createParticleGui(mainPanel,this,particleFile);
				mainPanel.doLayout();
			}
			mainPanel.repaint();
		}
	}

	public ParticleFile getFile() {
		return particleFile;
	}

	/**
	 * Routes every button and menu command; the list-dialog branches act only when a particle is
	 * selected.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Create New")) {
			// Scans every particle; a name that matches an existing one, or an empty field while
			// at least one particle exists, shows the message and aborts without adding.
			for (int i = 0; i < particleFile.getParticles().size(); ++i) {
				if (particleFile.getParticles().get(i).getName()
						.equals(nameField.getText()) || nameField.getText().equals("")) {
					JOptionPane.showMessageDialog(this,
							"Particle name already exists!");
					return;
				}
			}
			// Appended at the end, so after updateParticleList its list index equals its position
			// in the particle list.
			particleFile.getParticles().add(new ParticleData(nameField.getText()));
			updateParticleList();
		} else if (e.getActionCommand().equals("Copy Selected") && current != null) {
			for (int i = 0; i < particleFile.getParticles().size(); ++i) {
				if (particleFile.getParticles().get(i).getName()
						.equals(nameField.getText()) || nameField.getText().equals("")) {
					JOptionPane.showMessageDialog(this,
							"Particle name already exists!");
					return;
				}
			}
			// The copy is a new ParticleData parsed from bytes that current just wrote, read back
			// as the CURRENT file version so the reader expects the layout the writer produced.
			// The values on screen are copied into current first, so the copy holds them too.
			updateCurrentParticle();
			try {
				// duplicate the particle by serializing and reading it back
				LittleEndianMemOutput out = new LittleEndianMemOutput();
				current.write(out);
				LittleEndianMemInput restore = new LittleEndianMemInput(out
						.getByteArray().toByteArray());
				ParticleData copy = new ParticleData(restore,
						ParticleFile.FileVersions.CURRENT.ordinal());
				copy.setName(nameField.getText());
				particleFile.getParticles().add(copy);
				updateParticleList();
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(this, "Unexpected error occurred! Maybe it's not your day today!");
				e1.printStackTrace();
			}
		} else if (e.getActionCommand().equals("Edit Pulse List") && current != null) {
			pListDialog.setParticle(current, true);
			// Centers the dialog over the frame: with the frame at x 100 and 1000 wide and a
			// 400-wide dialog, x = 100 + (1000 - 400) / 2 = 400; y is worked out the same way.
			pListDialog.setLocation(getLocation().x
					+ (getWidth() - pListDialog.getWidth()) / 2, getLocation().y
					+ (getHeight() - pListDialog.getHeight()) / 2);
			pListDialog.setVisible(true);
			// Runs after setVisible returns, refreshing the particle's list label.
			current.setParticleListLabelText();
		} else if (e.getActionCommand().equals("Edit Die List") && current != null) {
			// false selects the die list, where the pulse-list branch passes true.
			pListDialog.setParticle(current, false);
			pListDialog.setLocation(getLocation().x
					+ (getWidth() - pListDialog.getWidth()) / 2, getLocation().y
					+ (getHeight() - pListDialog.getHeight()) / 2);
			pListDialog.setVisible(true);
			current.setParticleListLabelText();
		} else if (e.getActionCommand().equals("Exit")) {
			// Hides the window, which ends main's wait loop and triggers the config save.
			dispose();
		}  else if (e.getActionCommand().equals("Open Package...")) {
			// Starts in the last used folder, or the working directory when none is stored.
			JFileChooser chooser = new JFileChooser(settings.getProperty(
					"prevFolder", "."));

			int v = chooser.showOpenDialog(this);
			if (v == JFileChooser.APPROVE_OPTION) {
				File f = chooser.getSelectedFile();
				settings.setProperty("prevFolder", f.getParent());

				try {
					// If loading throws, the assignments below are skipped and the previous file,
					// selection and file name stay as they were.
					particleFile = new ParticleFile(f.getAbsolutePath());
					// Cleared so the next selection change does not copy GUI data into a particle
					// from the previous package.
					current = null;
					currentFileName = f.getAbsolutePath();
					updateParticleList();
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(this,
							"Unable to load package!\n" + e1.getMessage());
				}
			}
		} else if (e.getActionCommand().equals("Save Package")) {
			if (currentFileName == null)
				displaySaveAs();			
			else 
				saveAs( currentFileName );
		} else if (e.getActionCommand().equals("Save Package As...")) {
			displaySaveAs();
		} else if (e.getActionCommand().equals("Delete Selected")) {
			int ind = particleList.getList().getSelectedIndex();
			if (ind >= 0) {
				// Works because list and particle indices match; the list is then rebuilt from the
				// shortened particle list.
				particleFile.getParticles().remove(ind);
				current = null;
				updateParticleList();
			}
		}
	}

	/**
	 * Cancelling the dialog leaves the file unsaved and currentFileName unchanged.
	 */
	private void displaySaveAs() {
		JFileChooser chooser = new JFileChooser(settings.getProperty(
				"prevFolder", "."));

		int v = chooser.showSaveDialog(this);
		if (v == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			settings.setProperty("prevFolder", f.getParent());

			saveAs(f.getAbsolutePath());
		}
	}

	/**
	 * GUI edits are copied in first so the file holds what is on screen; currentFileName changes
	 * only after a successful write, so a failed save keeps the previous target.
	 */
	private void saveAs( String filename ) {
		if (current != null)
			current.copyDataFromGui();

		try {
			particleFile.write(filename);
			currentFileName = filename;
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(this,
					"Unable to save package!\n" + e1.getMessage());
		}
	}

	/**
	 * A single dialog instance is reused, loaded with the given function before each showing.
	 */
	public void displayFunctionEditor( ParticleFunction func ) {
		functionDialog.setParticleFunction(func);
		functionDialog.setVisible(true);
	}
}
