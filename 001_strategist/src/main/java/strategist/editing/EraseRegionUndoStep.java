/*
 * Holds the points passed to appendPoint for one region and undoes them by adding each back, then
 * rebuilds region ids with false, unlike the draw step.
 */
package strategist.editing;

import java.awt.Point;
import java.util.Vector;

import strategist.world.Region;
import strategist.world.World;

/**
 * Class representing an undo step to add a set list of tiles to a region.
 */
public class EraseRegionUndoStep extends StrategistUndoStep {
	private Region region;

	private Vector<Point> erasedPoints = new Vector<Point>();

	public EraseRegionUndoStep(World theWorld, Region region) {
		super(theWorld);
		this.region = region;
	}

	public void appendPoint(Point p) {
		// Duplicate coordinates are dropped, so each tile is re-added only once.
		if (!erasedPoints.contains(p)) {
			erasedPoints.add(p);
		}
	}

	@Override
	public void restoreStep() {
		// addTile refuses a tile that touches no tile of the region yet, so passes repeat while one
		// still re-adds a tile; every erased tile comes back whichever way the erase was dragged.
		boolean added = true;
		while (added) {
			added = false;
			for (Point p : erasedPoints) {
				added |= region.addTile(p.x, p.y);
			}
		}

		theWorld.rebuildRegionIds(false);
	}
}
