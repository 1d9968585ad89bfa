/*
 * Keeps the Region object itself rather than an id, so restoreStep hands that same instance back
 * to the world through reAddRegion.
 */
package strategist.editing;

import strategist.world.Region;
import strategist.world.World;

/**
 * Class representing an undo step to create a single region.
 */
public class RemoveRegionUndoStep extends StrategistUndoStep {
	private Region region;

	public RemoveRegionUndoStep(World theWorld, Region region) {
		super(theWorld);
		this.region = region;
	}
	
	@Override
	public void restoreStep() {
		theWorld.reAddRegion(region);
	}
}
