/*
 * Holds one map region's tile coordinates, bounding span, owner, troop count, buildings, name and
 * lock flag, and reads and writes them as little-endian data. addTile, removeTile and setNewTiles
 * each recompute span from the tiles so the two stay in step. The stream constructor skips fields
 * that older file versions lack, but saveRegion always writes every field, so saved data must be
 * read back with a version newer than FV_070209.
 */
package strategist.world;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class Region {

	/**
	 * Limit, in tiles, on both the width and the height of span; addTile refuses any tile that
	 * would exceed it.
	 */
	public static final int	MAX_REGION_SIZE	= 14;
	public static final int	NEUTRAL_OWNER	= -1;
	public static final int	NO_MARKER		= -1;

	protected int regionId				= -1;
	protected Vector<Point> tiles		= new Vector<>();
	/**
	 * The array constructor leaves span at this 1x1 box at the origin until a tile method
	 * recomputes it.
	 */
	protected Rectangle span			= new Rectangle(0, 0, 1, 1);
	protected int troopCount			= 0;
	protected int owner					= NEUTRAL_OWNER;
	protected boolean hasCC				= false;
	protected boolean hasHarbour		= false;
	protected int industryCount			= 0;
	protected int upgradeMarker			= NO_MARKER;
	protected String regionName 		= "";
	protected boolean isLocked 			= false;
	
	// For region creation
	public boolean isDone				= false;
	public RegionNode genNode			= null;

	
	public Region(int regionId, Point[] initialTiles) {
		this.regionId = regionId;
		
		for (Point p : initialTiles) {
			tiles.add(p);
		}
	}
	
	
	public Region(LittleEndianInput in, int fileVersion) throws IOException {
		this.regionId = in.readInt();
		this.troopCount = in.readInt();
		this.owner = in.readInt();
		// Booleans are stored as ints: any nonzero value reads as true, and saveRegion writes 1 or
		// 0.
		this.hasCC = (in.readInt() != 0);
		this.hasHarbour = (in.readInt() != 0);
		// Later fields appear only in newer versions; older files leave zero industries, an empty
		// name and NO_MARKER.
		this.isLocked = (in.readInt() != 0);
		
		// Version check
		// Added industry count
		if (fileVersion > World.EFileVerions.FV_060419.ordinal()) {
			this.industryCount = in.readInt();
		}
		
		if (fileVersion > World.EFileVerions.FV_060426.ordinal()) {
			// String is now saved in unicode
			this.regionName = in.readWideString();
		}
		
		if (fileVersion > World.EFileVerions.FV_070209.ordinal()) {
			this.upgradeMarker = in.readInt();
		}

		// Bounds start outside any valid coordinate so the first kept tile sets them; if no tile
		// is kept, span becomes (1000, 1000) with width and height -1000.
		int minX = 1000, maxX = -1, minY = 1000, maxY = -1; 
		
		int numTiles = in.readInt();
		for (int t = 0; t < numTiles; t++) {
			int x = in.readInt();
			int y = in.readInt();
			
			// Tiles outside the 44 x 36 map are skipped
			if (x < 0 || y < 0 || x >= World.WORLD_WIDTH || y >= World.WORLD_HEIGHT) {
				System.out.println("Hmm");
			}
			else {
				tiles.add(new Point(x, y));
			
				if (x < minX)
					minX = x;
				if (x > maxX)
					maxX = x;
				if (y < minY)
					minY = y;
				if (y > maxY)
					maxY = y;
			}
		}
		
		span = new Rectangle(minX, minY, maxX-minX+1, maxY-minY+1);
	}
	
	/**
	 * Same field order the stream constructor reads for the newest version, then the tile count
	 * and x,y pairs.
	 */
	public void saveRegion(LittleEndianOutput out) throws IOException {
		out.writeInt(regionId);
		out.writeInt(troopCount);
		out.writeInt(owner);
		out.writeInt(hasCC ? 1 : 0);
		out.writeInt(hasHarbour ? 1 : 0);
		out.writeInt(isLocked ? 1 : 0);
		out.writeInt(industryCount);
		out.writeWideString(regionName);
		out.writeInt(upgradeMarker);
		
		out.writeInt(tiles.size());
		for (Point p : tiles) {
			out.writeInt(p.x);
			out.writeInt(p.y);
		}
	}
	
	
	/**
	 * Returns the live vector, so changing it directly leaves span stale.
	 */
	public List<Point> getTileList() {
		return tiles;
	}
	
	public int getRegionId() {
		return regionId;
	}
	
	public Rectangle getSpan() {
		return span;
	}
	
	/**
	 * A tile is accepted only if it is new, touches an existing tile by side or corner, and keeps
	 * span within MAX_REGION_SIZE; an empty region has nothing to touch, so it cannot grow this
	 * way.
	 */
	public boolean addTile(int x, int y) {
		boolean goodAdd = false;
		// Bounds start at the new tile so the size check covers the box including it.
		int minx = x, miny = y, maxx = x, maxy = y;
		
		for (Point t : tiles) {
			if (t.x == x && t.y == y) {
				return false; // Already there, skip it 
			}
			
			if (x >= t.x - 1 && x <= t.x + 1 && y >= t.y - 1 && y <= t.y + 1) {
				goodAdd = true;
			}
			
			if (t.x < minx)
				minx = t.x;
			if (t.x > maxx)
				maxx = t.x;
			if (t.y < miny)
				miny = t.y;
			if (t.y > maxy)
				maxy = t.y;
		}
		
		if (!goodAdd) return false;
		
		// Example: tiles spanning x 3 to 16 give width 14 and pass; adding x 17 gives 15 and is
		// refused, leaving tiles and span unchanged.
		if (maxx - minx + 1 > MAX_REGION_SIZE || maxy - miny + 1 > MAX_REGION_SIZE) return false;
		
		span = new Rectangle(minx, miny, maxx-minx+1, maxy-miny+1);
		tiles.add(new Point(x, y));
		
		return true;
	}
	
	public boolean removeTile(int x, int y) {
		// Bounds skip the matching tile, so span is rebuilt from the remaining ones; removing the
		// last tile leaves a negative-size span.
		int minx = 1000, miny = 1000, maxx = -1, maxy = -1, idx = 0, dupIdx = -1;
		
		for (Point t : tiles) {
			if (t.x == x && t.y == y) {
				// idx counts only non-matching tiles, so for a single match it equals that tile's
				// position.
				dupIdx = idx;
			}
			else {
				if (t.x < minx)
					minx = t.x;
				if (t.x > maxx)
					maxx = t.x;
				if (t.y < miny)
					miny = t.y;
				if (t.y > maxy)
					maxy = t.y;
				
				idx++;
			}
		}
		
		// Recomputed even when the tile is absent, in which case span covers all tiles.
		span = new Rectangle(minx, miny, maxx-minx+1, maxy-miny+1);
		
		if (dupIdx >= 0) {
			tiles.remove(dupIdx);
			return true;
		}
		
		return false;
	}
	
	public void setNewTiles(Vector<Point> newTiles) {
		// Keeps the given vector itself, so later changes to it by the caller skip the span
		// update; no adjacency or size check is made.
		this.tiles = newTiles;
		
		int minx = 1000, miny = 1000, maxx = -1, maxy = -1;
		for (Point t : tiles) {
			if (t.x < minx)
				minx = t.x;
			if (t.x > maxx)
				maxx = t.x;
			if (t.y < miny)
				miny = t.y;
			if (t.y > maxy)
				maxy = t.y;
		}
		
		span = new Rectangle(minx, miny, maxx-minx+1, maxy-miny+1);
	}
	
	public boolean isHasCC() {
		return hasCC;
	}

	public void setHasCC(boolean hasCC) {
		this.hasCC = hasCC;
	}

	public boolean isHasHarbour() {
		return hasHarbour;
	}

	public void setHasHarbour(boolean hasHarbour) {
		this.hasHarbour = hasHarbour;
	}
	
	public boolean hasIndustries() {
		return industryCount > 0;
	}

	public void setIndustryCount(int industryCount) {
		this.industryCount = industryCount;
	}
	
	public int getIndustryCount() {
		return industryCount;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getTroopCount() {
		return troopCount;
	}

	public void setTroopCount(int troopCount) {
		this.troopCount = troopCount;
	}

	public int getUpgradeMarker() {
		return upgradeMarker;
	}

	public void setUpgradeMarker(int upgradeMarker) {
		this.upgradeMarker = upgradeMarker;
	}

	public boolean isLocked() {
		return isLocked;
	}
	
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public static class RegionNode {
		public Point pos = new Point();
		public RegionNode[] children = { null, null, null, null };
		public boolean[] attempts = { false, false, false, false };
		public int curDir, endDir;
		public int depth;

		public RegionNode(int x, int y, RegionNode parent, Random rand) {
			pos.x = x;
			pos.y = y;

			// Example: a root with endDir 2 has curDir 3; its child gets curDir 2, endDir 3 and
			// depth 1.
			if (parent != null) {
				curDir = parent.curDir - 1;
				endDir = parent.endDir + 1;

				depth = parent.depth + 1;
			}
			else {
				// The root picks endDir from 0 to 3 and sets curDir one past it.
				endDir = rand.nextInt(4);
				curDir = endDir + 1;
				depth = 0;
			}
		}
	}	
}
