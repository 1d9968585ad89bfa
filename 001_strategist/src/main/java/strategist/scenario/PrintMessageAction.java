/*
 * Action that prints a text message, edited in one field and stored as a wide string. The message
 * is copied from the field only when refreshTriggerValues runs, so that call must come after
 * createDialog.
 */
package strategist.scenario;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrintMessageAction extends Action
{
	private String message = "Your message here";
	
	private JTextField messageField;
	
	public PrintMessageAction() {}
	
	public PrintMessageAction(String message)
	{
		this.message = message;
	}
	
	public String getDescription()
	{
		return "Print message \"" + this.message + "\"";
	}
	
	public int getId()
	{
		return ID_PRINT_MESSAGE;
	}
	
	public void createDialog(JPanel panel)
	{
		super.createDialog(panel);
		
		panel.add(new JLabel("Message: "), "left br");
		this.messageField = new JTextField(this.message, 30);
		this.messageField.setSelectionStart(0);
		panel.add(this.messageField);
	}
	
	public void refreshTriggerValues()
	{
		// Empty text is stored as it is, unlike the region-ID fields elsewhere, which keep their
		// old value when empty.
		this.message = this.messageField.getText();
	}
	
	public void read(LittleEndianInput in, int version)
		throws IOException
	{
		// The message is read as a wide string, matching writeWideString in write.
		this.message = in.readWideString();
	}
	
	public void write(LittleEndianOutput out)
		 throws IOException
	{
		super.write(out);
		out.writeWideString(this.message);
	}
}
