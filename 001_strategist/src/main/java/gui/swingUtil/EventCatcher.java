/*
 * Receives the events of a panel built by PanelParser. The parser stores every named element in
 * guiElements, registers this catcher as the listener of each and calls notifyGuiCreated once the
 * panel is complete. Subclasses override the notices they need; the rest do nothing.
 */
package gui.swingUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class EventCatcher implements ActionListener, MouseListener, MouseMotionListener, CaretListener, ChangeListener {
	/** The window the panel lives in; dialogs opened from the panel belong to it. */
	public JFrame parentFrame;
	/** Every named element of the panel, by its name in the panel description. */
	public Map<String, Component> guiElements = new HashMap<String, Component>();

	public EventCatcher(JFrame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/** Called once every element of the panel is in guiElements. */
	public void notifyGuiCreated() {}
	/** Called when the user changed the value of the named element. */
	public void notifyGuiChanged(String elementName) {}
	public void notifyWindowClosed() {}
	/** Called when a dialog opened by the named button closes with the given JOptionPane option. */
	public void notifyChildDialogClosed(String elementName, int option, DialogEventCatcher sender) {}
	/** Called when the named image component paints itself. */
	public void imageRepainted(String elementName, JImageComponent img, Graphics g) {}

	public void actionPerformed(ActionEvent e) {}
	public void caretUpdate(CaretEvent e) {}
	public void stateChanged(ChangeEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
