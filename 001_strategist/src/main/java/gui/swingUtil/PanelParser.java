/*
 * Builds a Swing panel from a plain text description, read from the classpath or else from the
 * working folder. Each line is
 *     type Name | layout constraints | argument | argument ...
 * and adds one element to the current panel, which uses a RiverLayout. Types and arguments:
 *     panel  Name | constraints | border title     starts a nested panel, closed by "end"
 *     tabs   Name | constraints                    starts tabs, closed by "end"; each panel in
 *                                                  it is a tab named by its title
 *     label  Name | constraints | text
 *     button Name | constraints | text              action command is Name
 *     dialog Name | constraints | text | resource | title   opens a child dialog
 *     check  Name | constraints | text              a click calls notifyGuiChanged(Name)
 *     text   Name | constraints | columns
 *     spinner Name | constraints | minimum | maximum
 *     combo  Name | constraints | item | item ...   action command is Name
 *     radio  Name | constraints | option | option ... a click calls notifyGuiChanged(Name)
 *     list   Name | constraints | visible rows
 *     image  Name | constraints | width | height    painted by imageRepainted, in a scroll pane
 * Every element is stored in the catcher's guiElements under its name and reports to the
 * catcher. Blank lines and lines starting with # are skipped.
 */
package gui.swingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import se.datadosen.component.RiverLayout;

public class PanelParser {
	/**
	 * Fills panel, or a new panel when it is null, with the elements described in resource, then
	 * calls catcher.notifyGuiCreated.
	 */
	public static JPanel parsePanelConfig(String resource, EventCatcher catcher, JPanel panel) {
		if (panel == null)
			panel = new JPanel();
		panel.setLayout(new RiverLayout());
		LinkedList<Container> panels = new LinkedList<Container>();
		panels.push(panel);
		String text;
		try (InputStream in = open(resource)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unable to read panel description " + resource, e);
		}
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] parts = line.split("\\|", -1);
			for (int i = 0; i < parts.length; ++i)
				parts[i] = parts[i].trim();
			String[] head = parts[0].split("\\s+");
			String type = head[0];
			if (type.equals("end")) {
				panels.pop();
				continue;
			}
			String name = head[1];
			String constraints = parts.length > 1 ? parts[1] : "";
			String[] args = Arrays.copyOfRange(parts, Math.min(2, parts.length), parts.length);
			Component element = createElement(type, name, args, catcher);
			element.setName(name);
			catcher.guiElements.put(name, element);
			if (panels.peek() instanceof JTabbedPane)
				constraints = args[0];
			panels.peek().add(type.equals("image") ? new JScrollPane(element) : element, constraints);
			if (type.equals("panel") || type.equals("tabs"))
				panels.push((Container) element);
		}
		catcher.notifyGuiCreated();
		return panel;
	}

	private static InputStream open(String resource) throws IOException {
		InputStream in = PanelParser.class.getClassLoader().getResourceAsStream(resource);
		return in != null ? in : new FileInputStream(resource);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Component createElement(String type, final String name, final String[] args, final EventCatcher catcher) {
		switch (type) {
		case "panel":
			JPanel panel = new JPanel(new RiverLayout());
			if (args.length > 0)
				panel.setBorder(BorderFactory.createTitledBorder(args[0]));
			return panel;
		case "tabs":
			return new JTabbedPane();
		case "label":
			return new JLabel(args[0]);
		case "button":
			JButton button = new JButton(args[0]);
			button.setActionCommand(name);
			button.addActionListener(catcher);
			return button;
		case "dialog":
			JButton opener = new JButton(args[0]);
			opener.addActionListener(e -> new DialogEventCatcher(catcher, name).showDialog(args[1], args[2]));
			return opener;
		case "check":
			JCheckBox check = new JCheckBox(args[0]);
			check.addActionListener(e -> catcher.notifyGuiChanged(name));
			return check;
		case "text":
			return new JTextField(Integer.parseInt(args[0]));
		case "spinner":
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(Integer.parseInt(args[0]),
					Integer.parseInt(args[0]), Integer.parseInt(args[1]), 1));
			spinner.addChangeListener(catcher);
			return spinner;
		case "combo":
			JComboBox combo = new JComboBox(args);
			combo.setActionCommand(name);
			combo.addActionListener(catcher);
			return combo;
		case "radio":
			JRadioGroup radio = new JRadioGroup(args);
			radio.addActionListener(e -> catcher.notifyGuiChanged(name));
			return radio;
		case "list":
			JListScrollPane list = new JListScrollPane(new DefaultListModel());
			list.getList().setVisibleRowCount(Integer.parseInt(args[0]));
			return list;
		case "image":
			JImageComponent image = new JImageComponent(catcher, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
			image.addMouseListener(catcher);
			image.addMouseMotionListener(catcher);
			return image;
		default:
			throw new IllegalArgumentException("Unknown panel element type " + type);
		}
	}
}
