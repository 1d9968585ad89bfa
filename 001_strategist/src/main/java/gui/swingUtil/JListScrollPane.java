/*
 * Shows a DefaultListModel in a scrolling JList; getModel casts whatever model the list holds, so
 * it fails if that model was replaced with another kind.
 */
package gui.swingUtil;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** A list over a DefaultListModel, inside a scroll pane. */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JListScrollPane extends JScrollPane {
	protected JList list;

	public JListScrollPane(DefaultListModel model) {
		list = new JList(model);
		setViewportView(list);
	}

	public JList getList() {
		return list;
	}

	public DefaultListModel getModel() {
		return (DefaultListModel) list.getModel();
	}
}
