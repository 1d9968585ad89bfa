/*
 * Validates a text component's contents whenever the user presses Enter in it or it loses focus,
 * according to one of three field kinds, and then tells the EventCatcher document which named data
 * item changed. The listener keeps the last accepted text so that unparseable numeric input can be
 * put back. That text is refreshed after every check, so each instance should serve a single
 * field.
 */
package gui.swingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

// Checks the formatting of a JTextComponent and notifies the EventCatcher of changes
public class TextFieldListener extends DataDocumentLink implements ActionListener, FocusListener
{
	/**
	 * Chooses how checkFormatting treats the text: minValue and maxValue are numeric bounds for
	 * the two number kinds, and maxValue is a length limit for strings.
	 */
	public enum FieldType {
		FIELD_STRING,
		FIELD_INTEGER,
		FIELD_FLOAT
	}
	
	protected FieldType fieldType;
	/**
	 * Text restored when numeric parsing fails; it starts as the constructor's fieldValue.
	 */
	protected String previousValue;
	protected int minValue;
	protected int maxValue;
	
	public TextFieldListener(FieldType fieldType, EventCatcher document, String dataName, String fieldValue, int min, int max)
	{
		super(document, dataName);
		this.fieldType = fieldType;
		this.previousValue = fieldValue;
		this.minValue = min;
		this.maxValue = max;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		checkFormatting((JTextComponent)e.getSource());
	}
	
	public void focusGained(FocusEvent e)
	{
		
	}
	
	public void focusLost(FocusEvent e)
	{
		checkFormatting((JTextComponent)e.getSource());
	}
	
	private void checkFormatting(JTextComponent comp)
	{
		String value = comp.getText();
		int iValue = 0;
		float fValue = 0.0f;
		
		// Example with min 0 and max 10: "15" becomes "10", "-3" becomes "0", and "abc" reverts to
		// the previous text with no change reported.
		if (fieldType == FieldType.FIELD_INTEGER)
		{
			try {
				iValue = Integer.parseInt(value);
				if (iValue < minValue)
				{
					comp.setText("" + (iValue = minValue));
				}
				else if (iValue > maxValue)
				{
					comp.setText("" + (iValue = maxValue));
				}
				
				if (document != null)
				{
					document.notifyGuiChanged(dataName);
				}
			} catch (Exception e1) {
				comp.setText(previousValue);
			}
		}
		else if (fieldType == FieldType.FIELD_FLOAT)
		{
			try {
				fValue = Float.parseFloat(value);
				if (fValue < minValue)
				{
					// The bounds are ints, so a clamped float field shows integer text such as
					// "10".
					comp.setText("" + minValue);
					fValue = minValue;
				}
				else if (fValue > maxValue)
				{
					comp.setText("" + maxValue);
					fValue = maxValue;
				}
				
				if (document != null)
				{
					document.notifyGuiChanged(dataName);
				}
			} catch (Exception e1) {
				comp.setText(previousValue);
			}
		}
		else
		{
			// Strings are cut to maxValue characters
			if (maxValue > 0 && value.length() > maxValue)
			{
				comp.setText(value.substring(0, maxValue));
			}
			
			if (document != null)
			{
				document.notifyGuiChanged(dataName);
			}
		}
		
		// Read after any clamping or truncation, so a later failed parse restores the corrected
		// value.
		previousValue = comp.getText();
	}
}
