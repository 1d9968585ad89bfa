/*
 * Modal dialog that edits one of a particle's name lists, either its particle list or its on-die
 * list. setParticle selects the list and fills the combo with the names of the other particles in
 * the editor's file. Add and Delete change that list and then rebuild the displayed model from it.
 * setParticle must run before any button other than Close, since editList starts null.
 */
package particles.data;

import gui.swingUtil.JListScrollPane;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import particles.main.ParticleEditor;

import se.datadosen.component.RiverLayout;

// Dialog for particle list management
public class ParticleListDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 499281605059205670L;

	private ParticleEditor parent;

	private ParticleData editedParticle;

	/**
	 * The list chosen in setParticle; Add and Delete change this object directly.
	 */
	private Vector<String> editList;

	private JListScrollPane particleList;
	private JComboBox particleName;

	public ParticleListDialog(ParticleEditor parent) throws HeadlessException
	{
		super(parent, "Particle List", true);
		this.parent = parent;
		setSize(new Dimension(400, 400));

		setLayout(new RiverLayout());

		particleList = new JListScrollPane(new DefaultListModel<String>());
		add(particleList, "center hfill vfill");

		JButton addButton = new JButton("Add This:");
		addButton.addActionListener(this);
		add(addButton, "left br");

		particleName = new JComboBox(new DefaultComboBoxModel());
		add(particleName, "hfill");

		JButton deleteButton = new JButton("Delete Selected");
		deleteButton.addActionListener(this);
		add(deleteButton, "left br");

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(this);
		add(closeButton, "right br");
	}

	/**
	 * Passing true picks getParticleList and false picks getOnDieList.
	 */
	public void setParticle(ParticleData particle, boolean useParticleList)
	{
		editedParticle = particle;
		if (useParticleList)
			editList = editedParticle.getParticleList();
		else
			editList = editedParticle.getOnDieList();
		updateList();

		// Update combo
		DefaultComboBoxModel model = (DefaultComboBoxModel)particleName.getModel();
		model.removeAllElements();

		for (ParticleData p : parent.getFile().getParticles())
		{
			// List can't contain itself
			if (p != particle)
			{
				model.addElement(p.getName());
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Add This:"))
		{
			Object selected = particleName.getSelectedItem();
			if (selected != null)
			{
				String s = selected.toString();
				// There is no duplicate check, so a name can be added more than once.
				editList.add(s);
				updateList();
			}
		}
		else if (e.getActionCommand().equals("Delete Selected"))
		{
			// The displayed model is rebuilt from editList in order, so the JList index is also
			// the editList index.
			int i = particleList.getList().getSelectedIndex();
			if (i >= 0)
			{
				editList.remove(i);
				updateList();
			}
		}
		else if (e.getActionCommand().equals("Close"))
		{
			this.setVisible(false);
		}
	}

	private void updateList()
	{
		// Clears and refills the whole model, which keeps it in the same order as editList.
		particleList.getModel().clear();
		for (String s : editList)
		{
			particleList.getModel().addElement(s);
		}
	}
}
