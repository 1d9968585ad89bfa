/*
 * Exercises the particle package format and its editor pieces: particles are built and edited in
 * memory, written to a temporary package file and read back, a function dialog is driven through
 * its fields and painted twice, and a header with a version newer than the current one is written
 * by hand so that reading it must fail. Particles are compared by the bytes their own write method
 * produces, so the bytes helper is the shared measure of equality across the tests.
 */
package particles.data;

import static org.junit.jupiter.api.Assertions.*;

import common.file.LittleEndianFileOutput;
import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParticleFileTest {
	/**
	 * JUnit creates a fresh temporary directory for each test and removes it afterwards, so every
	 * package file written here starts in an empty place.
	 */
	@TempDir File dir;

	/**
	 * Serializes one particle into an in-memory little-endian buffer and returns the raw bytes;
	 * two particles with equal bytes count as holding the same data.
	 */
	static byte[] bytes(ParticleData particle) throws IOException {
		LittleEndianMemOutput out = new LittleEndianMemOutput();
		particle.write(out);
		return out.getByteArray().toByteArray();
	}

	@Test
	void packageWithEditedParticlesSavesOpensBackAndCopies() throws IOException {
		// The package starts as spark and smoke; the copy is appended and index 1 (smoke) removed,
		// leaving spark then spark2, which is why the checks after reading compare index 0 with
		// spark and look for the copy at index 1.
		ParticleFile file = new ParticleFile();
		ParticleData spark = new ParticleData("spark");
		file.getParticles().add(spark);
		file.getParticles().add(new ParticleData("smoke"));
		JPanel panel = new JPanel();
		// Builds the particle's editor controls into the panel; component 2 is used as the
		// animation-name field, and the typed text only reaches the particle once copyDataFromGui
		// runs.
		spark.createParticleGui(panel, null, file);
		((JTextField) panel.getComponent(2)).setText("anim_spark");
		spark.copyDataFromGui();
		spark.directedAcceleration.setAmplitude(2.5f);
		spark.directedAcceleration.setTimeFunction(ParticleFunction.SINE);
		spark.getParticleList().add("smoke");
		spark.getOnDieList().add("smoke");

		// Copies by round trip: spark is written and read straight back with the current format
		// version, and the assertions after reading expect the copy to carry the animation name,
		// function and particle list set above.
		ParticleData copy = new ParticleData(new LittleEndianMemInput(bytes(spark)), ParticleFile.FileVersions.CURRENT.ordinal());
		copy.setName("spark2");
		file.getParticles().add(copy);
		file.getParticles().remove(1);
		String path = new File(dir, "test.pkg").getPath();
		file.write(path);

		ParticleFile back = new ParticleFile(path);
		assertEquals(2, back.getParticles().size());
		assertEquals("spark2", back.getParticles().get(1).getName());
		// Comparing bytes checks every serialized field of the first particle at once.
		assertArrayEquals(bytes(spark), bytes(back.getParticles().get(0)));
		assertEquals("anim_spark", back.getParticles().get(1).animationName);
		assertEquals(spark.directedAcceleration.toString(), back.getParticles().get(1).directedAcceleration.toString());
		assertEquals(Arrays.asList("smoke"), back.getParticles().get(1).getParticleList());
	}

	/** Needs a display, as the editor does: the README runs the tests under xvfb-run. */
	@Test
	void functionDialogKeepsTheFunctionWholeOnBadTextAndPlotsTheSameInAPartialRepaint() {
		FunctionDialog dialog = new FunctionDialog(null);
		ParticleFunction function = new ParticleFunction(1.0f);
		function.setTimeFunction(ParticleFunction.SINE);
		dialog.setParticleFunction(function);
		// Child 1 of the content pane holds the text fields and child 0 the plot; field 2 gets a
		// valid number while field 8 gets text that is not a number.
		Container fields = (Container) dialog.getContentPane().getComponent(1);
		((JTextField) fields.getComponent(2)).setText("3");
		((JTextField) fields.getComponent(8)).setText("fast");
		// Closing with one unparsable field must leave the whole function untouched, so the
		// amplitude is expected to keep its starting 1.0 despite the valid entry.
		dialog.actionPerformed(new ActionEvent(fields.getComponent(11), ActionEvent.ACTION_PERFORMED, "Close"));
		assertEquals(1.0f, function.getAmplitude());

		JComponent view = (JComponent) dialog.getContentPane().getComponent(0);
		// The view is never shown, so it is sized by hand to the same 300 by 200 area as both
		// images.
		view.setSize(300, 200);
		BufferedImage whole = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		view.paint(whole.getGraphics());
		BufferedImage part = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = part.getGraphics();
		// Clips the second paint to the 80 by 80 square at (150, 60), as a partial repaint would;
		// each pixel in x 150..229 and y 60..139 must match the full paint, so the plot may not
		// depend on the clip bounds.
		g.setClip(150, 60, 80, 80);
		view.paint(g);
		for (int x = 150; x < 230; x++)
			for (int y = 60; y < 140; y++)
				assertEquals(whole.getRGB(x, y), part.getRGB(x, y));
	}

	@Test
	void newerPackageVersionIsRefused() throws IOException {
		String path = new File(dir, "new.pkg").getPath();
		LittleEndianFileOutput out = new LittleEndianFileOutput(path);
		// A version one past the current one, followed by a zero, lets the reader meet an unknown
		// version before any particle data.
		out.writeInt(ParticleFile.FileVersions.CURRENT.ordinal() + 1);
		out.writeInt(0);
		out.stream.close();
		assertThrows(IOException.class, () -> new ParticleFile(path));
	}
}
