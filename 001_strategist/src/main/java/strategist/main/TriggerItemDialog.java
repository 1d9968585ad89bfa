/*
 * Builds and shows a modal editor for one trigger item, letting the item fill a panel with its own
 * controls and adding a Close button beneath it. The dialog is centred over the owning frame and
 * shown from the constructor. Because it is modal, the constructor returns only after the dialog
 * is disposed. Pressing Close first asks the item to copy field values back with
 * refreshTriggerValues. Closing from the window frame only disposes, so values that the item's
 * listeners have not already stored are dropped.
 */
package strategist.main;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

import strategist.scenario.TriggerItem;

public class TriggerItemDialog extends JDialog implements ActionListener, WindowListener {

    private TriggerItem item;

    static final long serialVersionUID = 0L;

    public TriggerItemDialog(JFrame mapFrame, TriggerItem item, String title) {
        // The last argument makes the dialog modal, so the setVisible call at the end of this
        // constructor blocks until dispose is called.
        super(mapFrame, title, true);
        this.item = item;
        setSize(new Dimension(400, 400));
        setLayout(new RiverLayout());
        addWindowListener(this);

        JPanel dialogPanel = new JPanel();
        // The item adds its own labels and inputs to the panel and keeps references to them for
        // its later refreshTriggerValues and listener calls.
        item.createDialog(dialogPanel);
        add(dialogPanel, "left");

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        add(closeButton, "br right");

        // pack resizes the dialog to its preferred size, which replaces the fixed 400x400 set
        // above; the centring below uses these packed bounds.
        pack();
        Rectangle mainBounds = mapFrame.getBounds();
        // Example: with the frame at x=100 and width 800 and the dialog 300 wide, x = 100 + (800 -
        // 300) / 2 = 350.
        setLocation(mainBounds.x + (mainBounds.width - getBounds().width) / 2, mainBounds.y + (mainBounds.height - getBounds().height) / 2);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        // The button's action command defaults to its label, so this compares against the text
        // "Close".
        if (event.getActionCommand().equals("Close")) {
            this.item.refreshTriggerValues();
            this.dispose();
        }
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    /**
     * Unlike the Close button, this path skips refreshTriggerValues.
     */
    public void windowClosing(WindowEvent event) {
        dispose();
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

}
