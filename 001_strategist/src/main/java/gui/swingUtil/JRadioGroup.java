package gui.swingUtil;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** A row of radio buttons of which one is selected, by index; the first starts selected. */
public class JRadioGroup extends JPanel {
	protected JRadioButton[] buttons;

	public JRadioGroup(String[] options) {
		ButtonGroup group = new ButtonGroup();
		buttons = new JRadioButton[options.length];
		for (int i = 0; i < options.length; ++i) {
			buttons[i] = new JRadioButton(options[i], i == 0);
			group.add(buttons[i]);
			add(buttons[i]);
		}
	}

	/** The listener hears each click on a button; setSelection fires nothing. */
	public void addActionListener(ActionListener listener) {
		for (JRadioButton button : buttons)
			button.addActionListener(listener);
	}

	public int getSelection() {
		for (int i = 0; i < buttons.length; ++i)
			if (buttons[i].isSelected())
				return i;
		return -1;
	}

	public void setSelection(int index) {
		buttons[index].setSelected(true);
	}
}
