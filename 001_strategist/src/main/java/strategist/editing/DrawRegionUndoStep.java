/*
 * Holds the points passed to appendPoint for one region and undoes them by removing each from that
 * region, then has the world rebuild region ids with true.
 */
package strategist.editing;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

import strategist.world.Region;
import strategist.world.World;

/**
 * Class representing an undo step to remove a set list of tiles to a region.
 */
public class DrawRegionUndoStep extends StrategistUndoStep {
	private Region region;

	private Vector<Point> addedPoints = new Vector<Point>();

	public DrawRegionUndoStep(World theWorld, Region region) {
		super(theWorld);
		this.region = region;
	}

	public void appendPoint(Point p) {
		// Point.equals compares coordinates, so a tile passed twice is recorded once; each check
		// is a linear scan.
		if (!addedPoints.contains(p)) {
			addedPoints.add(p);
		}
	}

	@Override
	public void restoreStep() {
		Iterator<Point> i = addedPoints.iterator();
		while (i.hasNext()) {
			Point p = i.next();
			region.removeTile(p.x, p.y);
		}

		theWorld.rebuildRegionIds(true);
	}
}
