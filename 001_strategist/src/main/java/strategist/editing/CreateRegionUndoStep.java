/*
 * Keeps only the region's id, so restoreStep erases by id; the id must still name the same region
 * when undo runs.
 */
package strategist.editing;

import strategist.world.World;

/**
 * Class representing an undo step to destroy a single region.
 */
public class CreateRegionUndoStep extends StrategistUndoStep {
	private int regionId;

	public CreateRegionUndoStep(World theWorld, int regionId) {
		super(theWorld);
		this.regionId = regionId;
	}

	@Override
	public void restoreStep() {
		theWorld.eraseRegion(regionId);
	}
}
