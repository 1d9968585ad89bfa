/*
 * A modal dialog that edits one ParticleFunction and plots it. The text fields and combo boxes are
 * copied into the function only when Repaint View or Close is pressed. Repaint View then triggers
 * the label's paintComponent, which calls repaintFunction to draw axes and three curves sampled
 * through getFunctionValue. setParticleFunction loads a function into the controls and keeps the
 * reference, so later button presses change the caller's object in place.
 */
package particles.data;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.datadosen.component.RiverLayout;

public class FunctionDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 611394202857798991L;

	private JLabel functionView;
	/**
	 * Limited to two fraction digits in the constructor and used for the y-axis labels.
	 */
	private DecimalFormat format = new DecimalFormat();

	/**
	 * Default shown until setParticleFunction supplies the function to edit.
	 */
	private ParticleFunction functionData = new ParticleFunction(1.0f);

	private JTextField amplitudeEdit;
	private JTextField frequencyEdit;
	private JTextField offsetEdit;
	private JComboBox capFunction;
	private JComboBox timeFunction;

	// Step time for plotting functions
	private static final double STEP_TIME = 0.06;

	public FunctionDialog(Frame parent) throws HeadlessException
	{
		super(parent, "Function Editor", true);
		setSize(new Dimension(600, 400));
		setLayout(new BorderLayout());

		functionView = new JLabel()
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				// Drawing after super means the plot covers whatever the label itself painted.
				repaintFunction((Graphics2D)g);
			}
		};
		add(functionView, BorderLayout.CENTER);

		JPanel lowerPanel = new JPanel();
		lowerPanel.setLayout(new RiverLayout());
		add(lowerPanel, BorderLayout.SOUTH);

		JButton repaintButton = new JButton("Repaint View");
		repaintButton.addActionListener(this);
		lowerPanel.add(repaintButton, "left br");

		lowerPanel.add(new JLabel("Amplitude:"), "br");

		amplitudeEdit = new JTextField("" + functionData.getAmplitude(), 10);
		lowerPanel.add(amplitudeEdit, "tab");

		lowerPanel.add(new JLabel("Cap:"), "tab");

		// The item order matches NONE, ABS and CLAMP, so the selected index is stored directly as
		// the cap code.
		capFunction = new JComboBox(new String[] {	"None",
													"Abs",
													"Clamp" });
		capFunction.setSelectedIndex(functionData.getClampFunction());
		lowerPanel.add(capFunction, "tab");

		lowerPanel.add(new JLabel("Func:"), "tab");

		// The order matches CONSTANT through INVEXP, so indices double as time function codes in
		// both directions.
		timeFunction = new JComboBox(new String[] {	"Constant",
													"Linear",
													"Sine",
													"Triangle",
													"Square",
													"Pulse",
													"Exp",
													"1/Exp" });
		timeFunction.setSelectedIndex(functionData.getTimeFunction());
		lowerPanel.add(timeFunction, "tab");

		lowerPanel.add(new JLabel("Frequency:"), "br");

		frequencyEdit = new JTextField("" + functionData.getFrequency(), 10);
		lowerPanel.add(frequencyEdit, "tab");

		lowerPanel.add(new JLabel("Offset:"), "br");

		offsetEdit = new JTextField("" + functionData.getOffset(), 10);
		lowerPanel.add(offsetEdit, "tab");

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		lowerPanel.add(closeButton, "right br");

		format.setMaximumFractionDigits(2);
	}

	public void setParticleFunction(ParticleFunction particleFunction)
	{
		amplitudeEdit.setText("" + particleFunction.getAmplitude());
		frequencyEdit.setText("" + particleFunction.getFrequency());
		offsetEdit.setText("" + particleFunction.getOffset());
		timeFunction.setSelectedIndex(particleFunction.getTimeFunction());
		capFunction.setSelectedIndex(particleFunction.getClampFunction());

		functionData = particleFunction;
	}

	private void repaintFunction(Graphics2D g)
	{
		// The whole label is the drawing area, so a partial repaint draws the same plot.
		Rectangle viewRect = new Rectangle(functionView.getSize());
		g.setPaint(Color.white);
		g.fillRect(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
		g.setPaint(Color.black);

		g.setFont(new Font("Verdana", Font.PLAIN, 9));
		FontMetrics metrics = g.getFontMetrics();
		int leftBorder = 10;
		int topBorder = 10;

		String functionName = "Function " + functionData.toString() + ": ";
		// The compound assignment truncates the text height to an int.
		topBorder += metrics.getStringBounds(functionName, g).getHeight();

		g.drawString(functionName, leftBorder, topBorder);
		topBorder += 15;

		// Function area bounds
		Rectangle r = new Rectangle(leftBorder, topBorder, viewRect.width - leftBorder - 10, viewRect.height - topBorder - 10);

		double valueRange = 100; // plotted values go from -valueRange to valueRange
		double maxTime = 2.0;

		double zeroY = r.y + r.getHeight() / 2.0;
		// Negative because screen y grows downward. With a plot height of 200, yMult is -1, so a
		// value of 100 lands at r.y and -100 lands at the bottom edge.
		double yMult = -(r.getHeight() / (valueRange * 2));

		// Yaxis marks
		double labelLength = 0;
		// Draws five labels, at -100, -50, 0, 50 and 100. The widest label's width then moves the
		// plot right so the grid starts after the labels.
		for (double y = -valueRange; y <= valueRange; y += (valueRange * 0.5))
		{
			String num = format.format(y);
			// Measure this label and find the widest one
			Rectangle2D bounds = metrics.getStringBounds(num, g);
			g.drawString(num, r.x, (int)(zeroY + y * yMult));
			if (labelLength < bounds.getWidth())
			{
				labelLength = bounds.getWidth();
			}
		}

		// Move everything by the y-axis label size
		r.x += labelLength;
		r.width -= labelLength;

		// Draw row marks
		for (double y = -valueRange; y <= valueRange; y += (valueRange * 0.5))
		{
			g.drawLine(r.x, (int)(zeroY + y * yMult), r.x + r.width, (int)(zeroY + y * yMult));
		}

		// Draw y-axis line
		g.drawLine(r.x, (int)(zeroY + (-valueRange) * yMult), r.x, (int)(zeroY + valueRange * yMult));

		// Maps the two-second window across the plot width; the column marks fall at 0.5, 1.0, 1.5
		// and 2.0.
		double xMult = r.getWidth() / maxTime;

		// Draw column marks
		for (double x = maxTime * 0.25; x <= maxTime; x += (maxTime * 0.25))
		{
			g.drawLine(r.x + (int)(xMult * x), r.y, r.x + (int)(xMult * x), r.y + r.height);
		}

		// Draw data: function (red), integral (blue), double integral (green)
		double oldx = r.x;
		double oldMainY = zeroY;
		double oldIntY = zeroY;
		double oldDoubleIntY = zeroY;
		double integral = 0.0, doubleIntegral = 0.0;
		// Seeds the pulse edge test just below zero. With offset 0, the first sample time 0 floors
		// to 0 while floor(-0.01) is -1, so a pulse is drawn at the start.
		double previousTime = -STEP_TIME / 6;
		// Takes about 34 samples from 0 to 1.98. The time passed to the function is scaled by
		// frequency and shifted by offset, while the x position uses the unscaled base.
		for (double base = 0; base < maxTime; base += STEP_TIME)
		{
			double x = r.x + base * xMult;
			double time = base * functionData.getFrequency() + functionData.getOffset();

			double functionValue = getFunctionValue(time, previousTime);
			previousTime = time;

			// Running Riemann sums: each step adds value times STEP_TIME, and the double integral
			// accumulates the updated integral the same way. Example: a constant 1 gives 0.06
			// after the first step and 0.0036 for the double integral.
			integral += functionValue * STEP_TIME;

			double y = zeroY + functionValue * yMult;
			g.setPaint(Color.red);
			g.drawLine((int)Math.round(oldx), (int)Math.round(oldMainY), (int)Math.round(x), (int)Math.round(y));
			oldMainY = y;

			y = zeroY + integral * yMult;
			g.setPaint(Color.blue);
			g.drawLine((int)Math.round(oldx), (int)Math.round(oldIntY), (int)Math.round(x), (int)Math.round(y));
			oldIntY = y;

			doubleIntegral += integral * STEP_TIME;
			y = zeroY + doubleIntegral * yMult;
			g.setPaint(Color.green);
			g.drawLine((int)Math.round(oldx), (int)Math.round(oldDoubleIntY), (int)Math.round(x), (int)Math.round(y));
			oldDoubleIntY = y;

			oldx = x;
		}
	}

	/**
	 * Computes the raw time function, applies the cap, then scales by amplitude, so the cap sees
	 * the unscaled value. For example, with amplitude -2 and CLAMP, a sine plots only as zero or
	 * negative values. previousTime is used only by PULSE.
	 */
	private double getFunctionValue(double time, double previousTime)
	{
		double res = 1.0;
		// A code above CONSTANT that matches no case leaves res at 1.
		if (functionData.getTimeFunction() > ParticleFunction.CONSTANT)
		{
			switch (functionData.getTimeFunction())
			{
				case ParticleFunction.LINEAR:
					res = time;
					break;
				case ParticleFunction.SINE:
					res = Math.sin(time);
					break;
				case ParticleFunction.TRIANGLE:
				{
					// Snaps to the even integer at or below time, so tPeriod lies in [0, 2) for a
					// period-two wave that peaks at 1 at 0.5 and at -1 at 1.5. Example: 3.7 floors
					// to 3, 3 & 1 is 1, so tPeriod is 1.7 and the result is -0.6.
					int converted = (int)Math.floor(time);
					double tPeriod = time - (converted - (converted & 1));
					if (tPeriod < 0.5)
					{
						res = tPeriod * 2;
					}
					else if (tPeriod < 1.5)
					{
						res = 2 * (1 - tPeriod);
					}
					else
					{
						res = 2 * (tPeriod - 2);
					}
				}
				break;
				case ParticleFunction.SQUARE:
				{
					// Fractional part of time: the first half of each unit period gives 1 and the
					// second half gives -1.
					double tPeriod = time - (int)Math.floor(time);
					if (tPeriod < 0.5)
					{
						res = 1;
					}
					else
					{
						res = -1;
					}
				}
				break;
				case ParticleFunction.PULSE:
				{
					// A pulse is emitted whenever the time crosses an integer
					int converted = (int)Math.floor(time);
					// The sign alternates with the parity of the integer reached: crossing into 2
					// gives +50/3 and crossing into 3 gives -50/3. Samples between crossings give
					// 0.
					if (converted != (int)Math.floor(previousTime))
					{
						if ((converted & 1) == 0)
						{
							res = 50 / 3.0;
						}
						else
						{
							res = -50 / 3.0;
						}
					}
					else
					{
						res = 0;
					}
				}
				break;
				case ParticleFunction.EXP:
					res = Math.exp(time);
					break;
				case ParticleFunction.INVEXP:
				{
					// Zero or negative time gives 0 rather than exp(-time).
					if (time > 0)
					{
						res = 1 / Math.exp(time);
					}
					else
					{
						res = 0;
					}
				}
				break;
			}
		}
		if (functionData.getClampFunction() > ParticleFunction.NONE)
		{
			switch (functionData.getClampFunction())
			{
				case ParticleFunction.ABS:
					if (res < 0.0)
					{
						res = -res;
					}
					break;
				case ParticleFunction.CLAMP:
					if (res < 0.0)
					{
						res = 0.0;
					}
					break;
			}
		}
		return res * functionData.getAmplitude();
	}

	public void actionPerformed(ActionEvent e)
	{
		// A JButton's action command defaults to its label text, so these strings must stay equal
		// to the button captions.
		if (e.getActionCommand().equals("Repaint View"))
		{
			// Copies every control back into functionData before repainting, so the plot reflects
			// the current fields; non-numeric text is logged and leaves all three numbers as they
			// were.
			try
			{
				float amplitude = Float.parseFloat(amplitudeEdit.getText());
				float frequency = Float.parseFloat(frequencyEdit.getText());
				float offset = Float.parseFloat(offsetEdit.getText());
				functionData.setAmplitude(amplitude);
				functionData.setFrequency(frequency);
				functionData.setOffset(offset);
			}
			catch (NumberFormatException ex)
			{
				ex.printStackTrace();
			}
			functionData.setClampFunction(capFunction.getSelectedIndex());
			functionData.setTimeFunction(timeFunction.getSelectedIndex());
			functionView.repaint();
		}
		else if (e.getActionCommand().equals("Close"))
		{
			// Same write-back as Repaint View, after which the dialog is hidden rather than
			// disposed so it can be shown again.
			try
			{
				float amplitude = Float.parseFloat(amplitudeEdit.getText());
				float frequency = Float.parseFloat(frequencyEdit.getText());
				float offset = Float.parseFloat(offsetEdit.getText());
				functionData.setAmplitude(amplitude);
				functionData.setFrequency(frequency);
				functionData.setOffset(offset);
			}
			catch (NumberFormatException ex)
			{
				ex.printStackTrace();
			}
			functionData.setClampFunction(capFunction.getSelectedIndex());
			functionData.setTimeFunction(timeFunction.getSelectedIndex());
			this.setVisible(false);
		}
	}
}
