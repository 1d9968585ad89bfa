/*
 * Shows a modal dialog for editing one Trigger: its name, its type, whether it repeats, and its
 * ordered lists of conditions and actions. Every button, the combo box and the check box report to
 * actionPerformed, which tells them apart by action command or by source. Type and repeat changes
 * are written to the trigger at once, but the name is written only in close(). Condition and
 * action changes go straight into the trigger's lists, and the matching update method then
 * rebuilds the shown descriptions. The constructor does not return until the dialog is disposed,
 * because it is modal and is shown at the end of construction.
 */
package strategist.main;

import gui.swingUtil.JListScrollPane;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

import strategist.scenario.Action;
import strategist.scenario.AddMissionObjectiveAction;
import strategist.scenario.AlwaysCondition;
import strategist.scenario.ChangeMusicAction;
import strategist.scenario.ChangePlayerTeamAction;
import strategist.scenario.ChangeRegionNameAction;
import strategist.scenario.ChangeRegionOwnerAction;
import strategist.scenario.ClearRegionAction;
import strategist.scenario.CloseMissionObjectiveAction;
import strategist.scenario.Condition;
import strategist.scenario.DelayAction;
import strategist.scenario.DisplayEventAction;
import strategist.scenario.ExplosionAction;
import strategist.scenario.FlagAction;
import strategist.scenario.FlagCondition;
import strategist.scenario.GameNumberCondition;
import strategist.scenario.GameRuleAction;
import strategist.scenario.MapScenario;
import strategist.scenario.MissionObjectiveCondition;
import strategist.scenario.ModifyDevelopmentAction;
import strategist.scenario.ModifyUnitsAction;
import strategist.scenario.ModifyUpgradeMarkerAction;
import strategist.scenario.OrSeparationCondition;
import strategist.scenario.ParticleRegionAction;
import strategist.scenario.ParticleTileAction;
import strategist.scenario.PlayerNumberCondition;
import strategist.scenario.PlayerTurnStartedTest;
import strategist.scenario.PrintMessageAction;
import strategist.scenario.RegionDevelopmentTest;
import strategist.scenario.RegionNameCondition;
import strategist.scenario.RegionOwnerTest;
import strategist.scenario.RegionUnitTest;
import strategist.scenario.RegionUpgradeMarkerTest;
import strategist.scenario.SetAIFocusAction;
import strategist.scenario.SharewareCondition;
import strategist.scenario.Trigger;
import strategist.scenario.WinAction;

/**
 * A dialog which edits a Trigger object.
 *
 */
public class EditTriggerDialog extends JDialog
	implements ActionListener, WindowListener, MouseListener {

	/* Required for serializable */
	static final long serialVersionUID = 0;

	/**
	 * The trigger being edited. All of the dialog's edits are applied to this object directly, so
	 * there is no separate cancel path.
	 */
	private Trigger trigger;

	/**
	 * The index selected here is stored as the trigger type. The constructor preselects it with
	 * getType, so the type numbers must line up with positions in Trigger.TYPES.
	 */
	private JComboBox triggerType;
	private JCheckBox repeatCheckBox;
	/**
	 * Each list shows one description per item, at the same index as that item in the trigger's
	 * conditions or actions list. The button handlers rely on this to map a list selection to an
	 * item.
	 */
	private JListScrollPane conditionsList,
			actionsList;
	private JTextField triggerName;
	/**
	 * Passed as the owner of every TriggerItemDialog opened from here, in place of this dialog.
	 */
	private JFrame parentFrame;

	/**
	 * Creates a new EditTriggerDialog.
	 */
	public EditTriggerDialog(JFrame parent, MapScenario scenario,
		Trigger trig) {
		// The true argument makes the dialog modal, so the setVisible(true) at the end of the
		// constructor blocks the caller until close() disposes the dialog.
		super(parent,"Edit Trigger",true);

		trigger = trig;
		parentFrame = parent;

		// pack() below replaces this size with the layout's preferred size, so this size does not
		// set the final dimensions.
		setSize(new Dimension(400, 400));

		// RiverLayout reads the string constraints passed to add: "br" starts a new row, "hfill"
		// stretches the component across the row, and "left"/"right" align it.
		setLayout(new RiverLayout());
		addWindowListener(this);

		add(new JLabel("Trigger Name:"),"left");
		// The field starts with the current name, but edits reach the trigger only when close()
		// runs.
		triggerName = new JTextField(trig.getName());
		add(triggerName,"hfill");

		add(new JLabel("Trigger Type:"),"br");
		triggerType = new JComboBox(Trigger.TYPES);
		triggerType.setSelectedIndex(trig.getType());
		// The combo box and check box keep their default action commands, which match none of the
		// button commands. Their events therefore fall through to the source checks at the end of
		// actionPerformed.
		triggerType.addActionListener(this);
		add(triggerType,"hfill");
		repeatCheckBox = new JCheckBox("Trigger is repeatable",trig.isRepeatable());
		repeatCheckBox.addActionListener(this);
		add(repeatCheckBox,"left br");

		add(new JLabel("Conditions:"),"left br");
		conditionsList = new JListScrollPane(new DefaultListModel());
		conditionsList.getList().setVisibleRowCount(5);
		conditionsList.getList().addMouseListener(this);
		add(conditionsList,"br hfill");

		// One button variable is reused for all the buttons. Each gets an explicit action command
		// so the condition and action buttons, which share labels such as "Edit", can be told
		// apart.
		JButton button = new JButton("Add");
		button.setActionCommand("Add Condition");
		button.addActionListener(this);
		add(button,"br right");
		button = new JButton("Edit");
		button.setActionCommand("Edit Condition");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Remove");
		button.setActionCommand("Remove Condition");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Move Up");
		button.setActionCommand("Move Up Condition");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Move Down");
		button.setActionCommand("Move Down Condition");
		button.addActionListener(this);
		add(button,"");

		add(new JLabel("Actions:"),"left br");
		actionsList = new JListScrollPane(new DefaultListModel());
		actionsList.getList().setVisibleRowCount(5);
		actionsList.getList().addMouseListener(this);
		add(actionsList,"br hfill");

		button = new JButton("Add");
		button.setActionCommand("Add Action");
		button.addActionListener(this);
		add(button,"br right");
		button = new JButton("Edit");
		button.setActionCommand("Edit Action");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Remove");
		button.setActionCommand("Remove Action");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Move Up");
		button.setActionCommand("Move Up Action");
		button.addActionListener(this);
		add(button,"");
		button = new JButton("Move Down");
		button.setActionCommand("Move Down Action");
		button.addActionListener(this);
		add(button,"");

		// No action command is set, so it defaults to the label "Close", which actionPerformed
		// tests for.
		button = new JButton("Close");
		button.addActionListener(this);
		add(button,"br right");

		// The lists are filled only after both scroll panes exist, so the trigger's existing items
		// are shown when the dialog opens.
		updateConditionsList();
		updateActionsList();

		pack();
		// Centers the dialog on the parent using the packed size. For example, a parent at x=100
		// with width 800 and a dialog 400 wide gives x = 100 + (800 - 400) / 2 = 300.
		Rectangle bounds = parent.getBounds();
		setLocation(
			bounds.x + (bounds.width - getBounds().width) / 2,
			bounds.y + (bounds.height - getBounds().height) / 2);
		setVisible(true);
	}

	/**
	 * Called when an action occurs.
	 */
	public void actionPerformed(ActionEvent event) {
		// Each branch compares the full command string, so the strings here must match those set
		// in the constructor exactly.
		if (event.getActionCommand().equals("Close")) {
			close();
		} else if (event.getActionCommand().equals("Add Condition")) {
			addNewCondition();
		} else if (event.getActionCommand().equals("Edit Condition")) {
			int selected = conditionsList.getList().getSelectedIndex();
			// getSelectedIndex is -1 when nothing is selected, so this bound check also covers an
			// empty selection or a list out of step with the trigger.
			if (selected >= 0 && selected < trigger.getConditions().size()) {
				new TriggerItemDialog(parentFrame,
					trigger.getConditions().get(selected),
					"Edit Condition");
				// Rebuilt after the item dialog's constructor returns, so the shown description is
				// taken from the item as it is then.
				updateConditionsList();
			}
		} else if (event.getActionCommand().equals("Remove Condition")) {
			int selected = conditionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getConditions().size()) {
				trigger.getConditions().remove(selected);
				updateConditionsList();
			}
		} else if (event.getActionCommand().equals("Move Up Condition")) {
			int selected = conditionsList.getList().getSelectedIndex();
			// The lower bound of 1 stops the first row from moving up. For example, selected=2
			// removes the item at 2, reinserts it at 1, and then reselects 1, because rebuilding
			// the model clears the selection.
			if (selected >= 1 && selected < trigger.getConditions().size()) {
				Condition temp = trigger.getConditions().remove(
					selected);
				trigger.getConditions().add(selected - 1,temp);
				updateConditionsList();
				conditionsList.getList().setSelectedIndex(selected - 1);
			}
		} else if (event.getActionCommand().equals("Move Down Condition")) {
			int selected = conditionsList.getList().getSelectedIndex();
			// Comparing against size-1 stops the last row from moving down. With an empty list the
			// bound is -1, so nothing passes.
			if (selected >= 0 && selected < trigger.getConditions().size() - 1) {
				Condition temp = trigger.getConditions().remove(
					selected);
				trigger.getConditions().add(selected + 1,temp);
				updateConditionsList();
				conditionsList.getList().setSelectedIndex(selected + 1);
			}
		} else if (event.getActionCommand().equals("Add Action")) {
			addNewAction();
		} else if (event.getActionCommand().equals("Edit Action")) {
			int selected = actionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getActions().size()) {
				new TriggerItemDialog(parentFrame,trigger.getActions().get(selected),"Edit Action");
				updateActionsList();
			}
		} else if (event.getActionCommand().equals("Remove Action")) {
			int selected = actionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getActions().size()) {
				trigger.getActions().remove(selected);
				updateActionsList();
			}
		} else if (event.getActionCommand().equals("Move Up Action")) {
			int selected = actionsList.getList().getSelectedIndex();
			if (selected >= 1 && selected < trigger.getActions().size()) {
				Action temp = trigger.getActions().remove(selected);
				trigger.getActions().add(selected - 1,temp);
				updateActionsList();
				actionsList.getList().setSelectedIndex(selected - 1);
			}
		} else if (event.getActionCommand().equals("Move Down Action")) {
			int selected = actionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getActions().size() - 1) {
				Action temp = trigger.getActions().remove(selected);
				trigger.getActions().add(selected + 1,temp);
				updateActionsList();
				actionsList.getList().setSelectedIndex(selected + 1);
			}
		} else if (event.getSource() == triggerType) {
			// Type and repeat flag are stored as soon as they change, unlike the name.
			trigger.setType(triggerType.getSelectedIndex());
		} else if (event.getSource() == repeatCheckBox) {
			trigger.setRepeatable(repeatCheckBox.isSelected());
		}
	}

	/**
	 * Used by both the Close button and the window close box, so a typed name is saved either way.
	 */
	private void close() {
		trigger.setName(triggerName.getText());
		dispose();
	}

	/**
	 * Clears the list and refills it from the trigger, so the displayed rows always follow the
	 * current order of the trigger's conditions.
	 */
	private void updateConditionsList() {
		conditionsList.getModel().clear();
		for (Condition trigItem : trigger.getConditions()) {
			conditionsList.getModel().addElement(trigItem.getDescription());
		}
	}

	/**
	 * Works like updateConditionsList, but for the actions list, using each Action's description.
	 */
	private void updateActionsList() {
		actionsList.getModel().clear();
		for (Action action : trigger.getActions()) {
			actionsList.getModel().addElement(action.getDescription());
		}
	}

	private void addNewCondition() {
		// The chosen label both picks the class below and forms the "New ..." title. Any label
		// added here needs a matching branch, or condItem stays null and nothing is added.
		Object[] possibleValues = { "Always", "OR", "Mission Objective Test", "Player/Team Value Test", "Game Value Test", "Region Owner Test", "Region Unit Test", "Region Development Test", "Flag Test", "Player Turn Started", "Region Upgrade Marker Test", "Region Name Test" };
		// Sorting orders the choices alphabetically and makes the first sorted entry, "Always",
		// the default selection.
		Arrays.sort(possibleValues);

		String condKind = (String)JOptionPane.showInputDialog(this,
			"Choose which condition kind you want:","Add New Condition",
			JOptionPane.PLAIN_MESSAGE,null,possibleValues,possibleValues[0]);

		// showInputDialog returns null when the user cancels, so nothing is added in that case.
		if (condKind != null && condKind.length() > 0) {
			Condition condItem = null;
			if (condKind.equals("Always")) {
				condItem = new AlwaysCondition();
			} else if (condKind.equals("Player/Team Value Test")) {
				condItem = new PlayerNumberCondition();
			} else if (condKind.equals("Game Value Test")) {
				condItem = new GameNumberCondition();
			} else if (condKind.equals("Region Owner Test")) {
				condItem = new RegionOwnerTest();
			} else if (condKind.equals("Region Unit Test")) {
				condItem = new RegionUnitTest();
			} else if (condKind.equals("Region Development Test")) {
				condItem = new RegionDevelopmentTest();
			} else if (condKind.equals("Flag Test")) {
				condItem = new FlagCondition();
			} else if (condKind.equals("Player Turn Started")) {
				condItem = new PlayerTurnStartedTest();
			} else if (condKind.equals("Region Upgrade Marker Test")) {
				condItem = new RegionUpgradeMarkerTest();
			} else if (condKind.equals("Mission Objective Test")) {
				condItem = new MissionObjectiveCondition();
			} else if (condKind.equals("OR")) {
				condItem = new OrSeparationCondition();
			} else if (condKind.equals("Region Name Test")) {
				condItem = new RegionNameCondition();
			} else if (condKind.equals("Not Registered")) {
				//non-registration detection
				condItem = new SharewareCondition();
			}

			// The item is added before its editor opens, so it stays in the list even if the
			// editor is closed without changes.
			if (condItem != null) {
				trigger.getConditions().add(condItem);
				new TriggerItemDialog(parentFrame,condItem,"New " + condKind);
			}

			// Runs even when no class matched, in which case it only refreshes the list.
			updateConditionsList();
		}
	}

	private void addNewAction() {
		// As with conditions, every label needs a matching branch below. After sorting, "Add
		// Mission Objective" becomes the default choice.
		Object[] possibleValues = { "Victory / Defeat", "Add Mission Objective", "Close Mission Objective", "Print Message", "Display Event", "Modify Units", "Explosion", "Modify Development", "Set/Unset Flag", "Change Game Rule", "Change Region Owner", "Set AI Focus", "Change Player Team", "Clear Region", "Modify Upgrade Marker", "Play Particle at Tile", "Play Particle in Region", "Change Region Name", "Delay", "Change Music" };
		Arrays.sort(possibleValues);

		String actKind = (String)JOptionPane.showInputDialog(this,
			"Choose which action kind you want:","Add New Action",
			JOptionPane.PLAIN_MESSAGE,null,possibleValues,possibleValues[0]);

		// A null result means the choice was cancelled, and no action is created.
		if (actKind != null && actKind.length() > 0) {
			Action actItem = null;
			if (actKind.equals("Victory / Defeat")) {
				actItem = new WinAction();
			} else if (actKind.equals("Print Message")) {
				actItem = new PrintMessageAction();
			} else if (actKind.equals("Display Event")) {
				actItem = new DisplayEventAction();
			} else if (actKind.equals("Modify Units")) {
				actItem = new ModifyUnitsAction();
			} else if (actKind.equals("Explosion")) {
				actItem = new ExplosionAction();
			} else if (actKind.equals("Modify Development")) {
				actItem = new ModifyDevelopmentAction();
			} else if (actKind.equals("Set/Unset Flag")) {
				actItem = new FlagAction();
			} else if (actKind.equals("Change Game Rule")) {
				actItem = new GameRuleAction();
			} else if (actKind.equals("Change Region Owner")) {
				actItem = new ChangeRegionOwnerAction();
			} else if (actKind.equals("Set AI Focus")) {
				actItem = new SetAIFocusAction();
			} else if (actKind.equals("Change Player Team")) {
				actItem = new ChangePlayerTeamAction();
			} else if (actKind.equals("Clear Region")) {
				actItem = new ClearRegionAction();
			} else if (actKind.equals("Modify Upgrade Marker")) {
				actItem = new ModifyUpgradeMarkerAction();
			} else if (actKind.equals("Add Mission Objective")) {
				actItem = new AddMissionObjectiveAction();
			} else if (actKind.equals("Close Mission Objective")) {
				actItem = new CloseMissionObjectiveAction();
			} else if (actKind.equals("Play Particle at Tile")) {
				actItem = new ParticleTileAction();
			} else if (actKind.equals("Play Particle in Region")) {
				actItem = new ParticleRegionAction();
			} else if (actKind.equals("Change Region Name")) {
				actItem = new ChangeRegionNameAction();
			} else if (actKind.equals("Delay")) {
				actItem = new DelayAction();
			} else if (actKind.equals("Change Music")) {
				actItem = new ChangeMusicAction();
			}

			if (actItem != null) {
				trigger.getActions().add(actItem);
				new TriggerItemDialog(parentFrame,actItem,"New " + actKind);
			}

			updateActionsList();
		}
	}

	public void windowActivated(WindowEvent event) {}
	public void windowClosed(WindowEvent event) {}
	/**
	 * Closing by the window frame goes through close(), so the typed name is kept the same as with
	 * the Close button.
	 */
	public void windowClosing(WindowEvent event) {
		close();
	}
	public void windowDeactivated(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event) {}

	/**
	 * On a double-click, the selection was already set by the first click, so this opens the same
	 * editor as the Edit buttons for that row.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getSource() == conditionsList.getList() &&
				event.getClickCount() == 2) {
			int selected = conditionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getConditions().size()) {
				new TriggerItemDialog(parentFrame,
					trigger.getConditions().get(selected),
					"Edit Condition");
				updateConditionsList();
			}
		} else if (event.getSource() == actionsList.getList() &&
				event.getClickCount() == 2) {
			int selected = actionsList.getList().getSelectedIndex();
			if (selected >= 0 && selected < trigger.getActions().size()) {
				new TriggerItemDialog(parentFrame,trigger.getActions().get(selected),"Edit Action");
				updateActionsList();
			}
		}
	}

	public void mousePressed(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
}
