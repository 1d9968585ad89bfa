/*
 * Scenario action that shows a message on screen, either as a message box or as an endgame
 * scroller, chosen by an index into EVENT_TYPES. createDialog builds a combo box for the kind and
 * a wrapping text area for the text. The combo box updates the kind at once, while the text is
 * copied back only when refreshTriggerValues runs, so createDialog must be called before either of
 * them. write stores the superclass data, then the kind as an int and the text as a wide string.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import strategist.world.World;

/**
 * <code>Action</code> that allows the scenario designer to display some text
 * inside a dialog on the screen.
 *
 */
public class DisplayEventAction extends Action implements ActionListener {
	/**
	 * Order matters: event holds an index into this array, and that index is what gets saved.
	 */
	public static final String[] EVENT_TYPES = {
		"Message Box", "Endgame Scroller"
	};
    private int event = 0;
 	private String message = "Your message here";
   	private JComboBox eventTypes;
   	private JTextArea messageArea;
   	
   	public DisplayEventAction() {
   		super();
   	}
   	
   	public DisplayEventAction(String msg) {
   		super();
   		this.message = msg;
   	}
   	
    public String getDescription() {
		// Keeps the whole message when it is shorter than 30 characters and otherwise only its
		// first 29, shows newlines as backslashes and always ends with an ellipsis; a 40-character
		// message shows characters 0 to 28 followed by "...".
		return "Display event [" + EVENT_TYPES[event] + "] \"" + 
			message.substring(0, message.length() < 30 ? message.length() : 29).replace('\n', '\\') +	
			"...\"";
    }

    public int getId() {
    	return ID_DISPLAY_EVENT;
    }
 
    public void createDialog(JPanel panel) {
      	super.createDialog(panel);
      	
     	// The text area is created before the combo box gets this listener, so actionPerformed can
     	// always reach it.
     	messageArea = new JTextArea(this.message);
      	messageArea.setWrapStyleWord(true);
      	messageArea.setLineWrap(true);
      	messageArea.setAutoscrolls(true);
      	messageArea.setColumns(30);
      	messageArea.setRows(10);
      	JScrollPane pane = new JScrollPane(messageArea);
      
      	eventTypes = new JComboBox(EVENT_TYPES);
      	eventTypes.setEditable(false);
      	eventTypes.addActionListener(this);
      	eventTypes.setSelectedIndex(event);      
      
      	panel.add(new JLabel("Event: "), "left br");
      	panel.add(eventTypes, "tab");
   		panel.add(new JLabel("Message: "), "left br");
    	panel.add(pane, "center br");
	} 

    /**
     * Overridden to refresh the <code>Trigger</code> message whenever it
     * is saved by the user after editing the message <code>JTextArea</code>.
     */
	public void refreshTriggerValues() {
		message = messageArea.getText();
	}

	/**
	 * Overridden to handle differences in file save format from older versions
	 * of the file format.
	 * @param version The world file version.
	 */
    public void read(LittleEndianInput in, int version) throws IOException {
    	event = in.readInt();
    	// Handle old versions that did not have endgame messages as different from
    	// normal screen messages
    	if(version <= World.EFileVerions.FV_070322.ordinal())
    		event = 0;
    	
    	message = in.readWideString();
    }

    public void write(LittleEndianOutput out) throws IOException {
    	super.write(out);
    	out.writeInt(event);
    	out.writeWideString(message);
    }
    
    /**
     * Stores the selected event type and selects the message text.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == eventTypes) {
        	// The selected index maps straight onto EVENT_TYPES.
        	event = eventTypes.getSelectedIndex();
        	// Automatically highlight the text so the user does not have to
        	// manually select it before typing in a replacement message
        	messageArea.setSelectionStart(0);
        	messageArea.setSelectionEnd(messageArea.getText().length());
        	messageArea.requestFocus();
        }
    }
}
