package gui.swingUtil;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/** An area of a fixed size that its catcher paints through imageRepainted, under its component name. */
public class JImageComponent extends JComponent {
	protected EventCatcher catcher;

	public JImageComponent(EventCatcher catcher, int width, int height) {
		this.catcher = catcher;
		setPreferredSize(new Dimension(width, height));
	}

	@Override
	protected void paintComponent(Graphics g) {
		catcher.imageRepainted(getName(), this, g);
	}
}
