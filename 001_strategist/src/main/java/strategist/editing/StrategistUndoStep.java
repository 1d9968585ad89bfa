/*
 * Base class that stores the World an undo step acts on; subclasses supply restoreStep and act on
 * theWorld inside it, with the world fixed at construction.
 */
package strategist.editing;

import common.editing.EditUndoStep;

import strategist.world.World;

/**
 * This class provides an abstract class which represents an EditUndoStep for
 * Strategist.
 */
public abstract class StrategistUndoStep implements EditUndoStep  {
	/**
	 * The world on which this EditUndoStep is performed
	 */
	protected World theWorld;

	/**
	 * Creates a new StrategistUndoStep which performs operations on the
	 * specified world
	 * 
	 * @param theWorld
	 *            the world on which the operation is performed
	 */
	public StrategistUndoStep(World theWorld)  {
		this.theWorld = theWorld;
	}
}
