/*
 * Catcher of a child dialog that PanelParser opens from a button: the dialog shows its own panel
 * with OK and Cancel, and on closing hands the chosen option and itself to the parent catcher.
 */
package gui.swingUtil;

import javax.swing.JOptionPane;

public class DialogEventCatcher extends EventCatcher {
	protected EventCatcher parent;
	protected String elementName;

	public DialogEventCatcher(EventCatcher parent, String elementName) {
		super(parent.parentFrame);
		this.parent = parent;
		this.elementName = elementName;
	}

	/** Shows the dialog built from resource and reports how it was closed. */
	public void showDialog(String resource, String title) {
		int option = JOptionPane.showConfirmDialog(parentFrame, PanelParser.parsePanelConfig(resource, this, null),
				title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		parent.notifyChildDialogClosed(elementName, option, this);
	}
}
