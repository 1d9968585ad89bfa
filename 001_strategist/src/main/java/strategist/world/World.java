/*
 * Holds one game map as a 44 by 36 tile grid and keeps two per-tile arrays in step with a list of
 * regions: a terrain code and the id of the region that owns each tile. Edits to regions, whether
 * adding, erasing, moving or changing tiles, go through this class, and each one ends by calling
 * rebuildRegionIds so the grids match the region list again. The loading constructor and saveMap
 * use one field order: identifier, format version, uncompressed length, then a compressed block
 * holding names, music, counts, ten player slots, regions and the scenario. A private nested
 * generator can also fill the terrain and regions with a random map.
 */
package strategist.world;

import common.compress.SimplePress;
import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;
import common.file.LittleEndianMemInput;
import common.file.LittleEndianMemOutput;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import strategist.main.StrategistCatcher;
import strategist.player.PlayerData;
import strategist.scenario.GameNumberCondition;
import strategist.scenario.MapScenario;
import strategist.scenario.PlayerNumberCondition;
import strategist.scenario.Trigger;
import strategist.scenario.WinAction;

/**
 * Tile (tx, ty) is stored at index tx + ty*WORLD_WIDTH in both grids; for example (3, 2) is at 3 +
 * 2*44 = 91 of the 1584 entries.
 */
public class World {
	
	//-------------------------------------------------------------------------------------------------------
	// Information
	//-------------------------------------------------------------------------------------------------------
	
	public static enum EFileVerions {
		FV_ORIGINAL,	// Original version, no change.
		FV_060211,
		FV_060323,
		FV_060324,
		FV_060328,
		FV_060329,
		FV_060411,
		FV_060419,
		FV_060426,
		FV_070209,
		FV_070317,
		FV_070322,
		FV_CURRENT		// Current version.
	}
	
	public final static int WORLD_FILE_IDENT = 0x00004ABC;
	/**
	 * Equals 12, the ordinal of FV_CURRENT, with the enum as shown.
	 */
	public final static int WORLD_FILE_VERSION = EFileVerions.FV_CURRENT.ordinal(); // Always the highest amount
	
	public final static int WORLD_WIDTH = 44;
	public final static int WORLD_HEIGHT = 36;
	public final static int WORLD_SIZE = WORLD_WIDTH * WORLD_HEIGHT;
	public final static int TT_WATER = 0;
	public final static int TT_NORMAL = 1;
	
	public final static int TILE_SIZE = 16;
	/**
	 * Pixel size of the whole map: 44*16 = 704 wide and 36*16 = 576 high.
	 */
	public final static int WORLD_PIXEL_WIDTH = WORLD_WIDTH * TILE_SIZE;
	public final static int WORLD_PIXEL_HEIGHT = WORLD_HEIGHT * TILE_SIZE;
	
	// Map properties
	protected int[] terrainData = new int[WORLD_SIZE];
	/**
	 * Left null until the first rebuildRegionIds call, which every constructor makes before any
	 * region lookup; -1 marks a tile that no region owns.
	 */
	protected int[] regionIdData;
	/**
	 * Kept in insertion order; when two regions list the same tile, the later one wins in the id
	 * grid because rebuildRegionIds writes them in this order.
	 */
	protected Vector<Region> regions = new Vector<Region>();
	/**
	 * The next id for addNewRegion; after loading or generating, it is set to one more than the
	 * largest region id.
	 */
	protected int nextRegionId = 0; // Used to assign region id numbers
	/**
	 * Ten fixed slots, filled by every constructor; getPlayer indexes this array directly.
	 */
	protected PlayerData[] players = new PlayerData[10];
	protected MapScenario scenario = new MapScenario();
	/**
	 * Returned by getPlayer for any negative index.
	 */
	protected final PlayerData neutralPlayer = new PlayerData(-1); // Never stored anywhere except to return it
	
	// Map information
	public String mapName = "A new map";
	public String mapAuthor = "A clever mapper";
	
	public String mapMusic = "mus_game01.mp3";
	
	//-------------------------------------------------------------------------------------------------------
	// Constructors
	//-------------------------------------------------------------------------------------------------------
	public World() {
		// Sets up the id grid, all -1 because there are no regions yet, and leaves the terrain all
		// water.
		rebuildRegionIds(false);
		// Create all the players
		for (int i=0; i<players.length; ++i)
			players[i] = new PlayerData(i);
		
		// Create default winning conditions
		createDefaultWinConditions();
	}
	
	/**
	 * type picks a heightmap shape (WMS_ constants), countrySize indexes the five-entry
	 * countrySizes array, and waterLevel must be 0 to 2 because the generator also reads
	 * waterAmounts[waterLevel + 1].
	 */
	public World(int type, int countrySize, int waterLevel) {
		// Create all the players
		for (int i=0; i<players.length; ++i)
			players[i] = new PlayerData(i);
		
		// The generator calls getRegionAt and getTerrainAt while it grows regions, so the id grid
		// must exist and be all -1 first.
		rebuildRegionIds(false);
		// Runs the whole generation from its constructor, writing this World's terrain and
		// regions; the object itself is not kept.
		new WorldRandomizer(type, countrySize, waterLevel);
		// Generated ids count up from 0 in list order, so the last element has the largest id.
		nextRegionId = regions.lastElement().getRegionId() + 1;
		
		// Rebuilt again so the id grid and terrain match the final region list.
		rebuildRegionIds(false);
		
		// Create default winning conditions
		createDefaultWinConditions();
	}
	
	// Load a world from a file
	public World(LittleEndianFileInput file, StrategistCatcher log) throws IOException {
		// Read identifier
		file.readInt();
		
		// Read version
		int version = file.readInt();
		// With the shown enum, files with version 4 (FV_060328) or lower are rejected; version 5
		// is the first accepted.
		if (version <= EFileVerions.FV_060328.ordinal())
			throw new IOException("Incompatible file version: " + version + " (must be at least " + (EFileVerions.FV_060328.ordinal() + 1) + ")");
		
		// Read uncompressed data length, unused in decompression
		if (version > EFileVerions.FV_060329.ordinal())
			file.readInt();
		
		// Read the compressed data into the output stream
		ByteArrayOutputStream decompressed = new ByteArrayOutputStream();
		// Everything after the short header is one compressed stream, unpacked into memory before
		// any field is parsed.
		SimplePress.decompressData(decompressed, file.stream);
		
		LittleEndianMemInput mem = new LittleEndianMemInput(decompressed.toByteArray());
		
		// Read map name and author
		mapName = mem.readString();
		// The rest of the block is read in the exact order saveMap writes it; a change on one side
		// needs the same change on the other.
		mapAuthor = mem.readString();
		
		// Music is read only for formats after FV_070317; older files keep the default mapMusic.
		if (version > EFileVerions.FV_070317.ordinal()) {
		    mapMusic = mem.readString();
		}
		
		// Read the number of regions and player slots
		int regCount = mem.readInt();
		// Skipped here because saveMap writes a count derived from the player data that follows.
		mem.readInt(); // Number of players, redetermined later
		
		// Load in the players
		for (int i=0; i<players.length; ++i) {
			players[i] = new PlayerData(i);
			// All ten slots are read whatever the stored player count; PlayerData.read gets the
			// version to handle older layouts.
			players[i].read(mem, i, version);
		}
		
		// Read in the regions
		for (int i=0; i<regCount; ++i) {
			Region newReg = new Region(mem, version);
			// A region with no tiles is logged and left out, so regions.size() can end up smaller
			// than regCount.
			if (newReg.getTileList().isEmpty())
				log.addLog("Region " + newReg.getRegionId() + " was erased due to zero tile positions.");
			else
				regions.add(newReg);
		}
		
		// Load in the map scenario
		if (version > EFileVerions.FV_060323.ordinal())
			scenario.read(mem, version);
		
		// Terrain is not stored in the file, so it is cleared and rebuilt: every region tile
		// becomes TT_NORMAL and every other tile water.
		rebuildRegionIds(true);
		// One more than the largest id, since undo can put a lower id last; a map with no
		// regions leaves nextRegionId at 0.
		for (Region r: regions)
			nextRegionId = Math.max(nextRegionId, r.getRegionId() + 1);
		
		// Fix for versions up to FV_060324 which are missing the default winning conditions
		if (version <= EFileVerions.FV_060324.ordinal())
			createDefaultWinConditions();
	}
	
	/**
	 * Appends a fresh default trigger to the scenario's trigger list; used by both non-loading
	 * constructors and for loaded files at FV_060324 or older.
	 */
	private void createDefaultWinConditions() {
		// Create default winning conditions on the default trigger
		Trigger defaultTrigger = new Trigger("Default Defeat Trigger", 1);
		defaultTrigger.getConditions().add(new GameNumberCondition(0, 2, 1));
		defaultTrigger.getConditions().add(new PlayerNumberCondition(0, 1, 2, 0));
		defaultTrigger.getActions().add(new WinAction(0, 1));
		scenario.getTriggers().add(defaultTrigger);
	}
	
	//-------------------------------------------------------------------------------------------------------
	// File saving
	//-------------------------------------------------------------------------------------------------------
	// Saves this instance to the given file
	public void saveMap(LittleEndianFileOutput file) throws IOException {
		// Header written uncompressed: identifier, then the format version, which always becomes
		// the current ordinal.
		file.writeInt(WORLD_FILE_IDENT);
		file.writeInt(WORLD_FILE_VERSION);
		
		// Create the memory buffer to process data before compression
		LittleEndianMemOutput tmpMem = new LittleEndianMemOutput();
		
		tmpMem.writeString(mapName);
		tmpMem.writeString(mapAuthor);
		
		tmpMem.writeString(mapMusic);
		
		// Write number of regions and players
		tmpMem.writeInt(regions.size());
		// The human slot count is written, but the loading constructor skips this value.
		tmpMem.writeInt(calculateNumberOfHumanSlots());
		
		// Write out the players
		for (int i=0; i<players.length; ++i) {
			// All ten slots are written, active or not, matching the fixed loop when loading.
			players[i].write(tmpMem);
		}
		
		// Saves region data
		for (Region r: regions) {
			r.saveRegion(tmpMem);
		}
		
		// Write scenario
		scenario.write(tmpMem);
		
		// Convert the uncompressed buffer into an input stream
		ByteArrayInputStream uncompressed = new ByteArrayInputStream(tmpMem.getByteArray().toByteArray());
		
		// available() on a fresh ByteArrayInputStream is the full byte count, because nothing has
		// been read from it yet.
		System.out.println("Size before compression: " + uncompressed.available());
		
		// Must come before compressData, which consumes the stream and would leave available() at
		// 0; loading skips this value.
		file.writeInt(uncompressed.available());
		
		// Compress the uncompressed data and write directly to the file
		SimplePress.compressData(file.stream, uncompressed);
	}
	
	//-------------------------------------------------------------------------------------------------------
	// Map information fetching
	//-------------------------------------------------------------------------------------------------------
	public int getTerrainAt(int tx, int ty) {
		// Coordinates outside the map read as water, so a border tile's neighbour checks need no
		// bounds tests.
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return TT_WATER;
		return terrainData[tx + ty*WORLD_WIDTH];
	}
	
	/**
	 * Writes outside the map are silently ignored.
	 */
	public void setTerrainAt(int tx, int ty, int val) {
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return;
		terrainData[tx + ty*WORLD_WIDTH] = val;
	}
	
	/**
	 * Outside the map gives -1, the same as an unowned tile.
	 */
	public int getRegionIdAt(int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return -1;
		return regionIdData[tx + ty*WORLD_WIDTH];
	}
	
	/**
	 * Linear search by id; returns null when no region has that id, including for -1.
	 */
	public Region getRegion(int id) {
		for (Region r: regions)
			if (r.getRegionId() == id)
				return r;
		return null;
	}
	
	// Returns the region at the spot
	public Region getRegionAt(int tx, int ty) {
		// Returns null for unowned tiles and for coordinates outside the map.
		return getRegion(getRegionIdAt(tx, ty));
	}
	
	// Adds a new region to the spot given the 4 map tiles spanned
	// If the region can't be added, it returns null
	public Region addNewRegion(int tx, int ty) {
		// Rejects the request unless all four tiles of the 2 by 2 block are water and unowned;
		// tiles outside the map count as both.
		if (!validSpotForNewRegion(tx, ty))
			return null;
		
		Point[] newTiles = {
			new Point(tx, ty),
			new Point(tx+1, ty),
			new Point(tx, ty+1),
			new Point(tx+1, ty+1)
		};
		// The region covers (tx, ty) to (tx+1, ty+1), and nextRegionId moves past the id it takes.
		Region newReg = new Region(nextRegionId++, newTiles);
		regions.add(newReg);
		// A clear is not needed here: adding a region only marks its tiles as land.
		rebuildRegionIds(false);
		return newReg;
	}
	
	/**
	 * Puts back a Region that already has an id, such as one returned by eraseRegion, and does not
	 * touch nextRegionId.
	 */
	public void reAddRegion(Region r) {
		regions.add(r);
		rebuildRegionIds(false);
	}
	
	public Region eraseRegion(int regId) {
		// Find the named region
		Region erasing = getRegion(regId);
		if (erasing == null)
			return null;
		
		// Perform the erase
		regions.remove(erasing);
		// Terrain is cleared and rebuilt so the erased region's tiles go back to water.
		rebuildRegionIds(true);
		return erasing;
	}
	
	public int getNumberOfRegions() {
		return regions.size();
	}
	
	/**
	 * Returns the live list, not a copy; a caller that changes it must call rebuildRegionIds so
	 * the grids match again.
	 */
	public List<Region> getRegions() {
		return regions;
	}
	
	/**
	 * Any index from 10 up is out of the array's bounds.
	 */
	public PlayerData getPlayer(int index) {
		if (index < 0)
			return neutralPlayer;
		return players[index];
	}
	
	public PlayerData[] getPlayers() {
		return players;
	}
	
	public MapScenario getScenario() {
		return scenario;
	}
	
	//-------------------------------------------------------------------------------------------------------
	// Special functions
	//-------------------------------------------------------------------------------------------------------
	// Checks to see if this spot is valid for a new region
	public boolean validSpotForNewRegion(int tx, int ty) {
		// Only valid if all four tiles are water spots, with region id of -1
		if (getTerrainAt(tx, ty) != TT_WATER ||
		    getTerrainAt(tx+1, ty) != TT_WATER ||
		    getTerrainAt(tx, ty+1) != TT_WATER ||
		    getTerrainAt(tx+1, ty+1) != TT_WATER)
			return false;
		
		// Tiles already owned by a region are refused, even after the terrain check.
		if (getRegionIdAt(tx, ty) >= 0 ||
		    getRegionIdAt(tx+1, ty) >= 0 ||
		    getRegionIdAt(tx, ty+1) >= 0 ||
		    getRegionIdAt(tx+1, ty+1) >= 0)
			return false;
		
		return true;
	}
	
	/**
	 * Counts slots that are active and whose type equals the HUMAN ordinal; only saveMap uses this
	 * count here.
	 */
	public int calculateNumberOfHumanSlots() {
		int num = 0;
		for (int i=0; i<players.length; ++i)
			if (players[i].isActive() && players[i].getType() == PlayerData.PlayerType.HUMAN.ordinal())
				++num;
		return num;
	}
	
	/**
	 * Counts active slots of any type.
	 */
	public int calculateNumberOfPlayerSlots() {
		int num = 0;
		for (int i=0; i<players.length; ++i)
			if (players[i].isActive())
				++num;
		return num;
	}
	
	// Adds the given tile to the region id, returns true if successfully added
	public boolean addTileToRegion(int tx, int ty, int regId) {
		// Fails for coordinates outside the map, for a tile some region already owns, or for an
		// unknown region id; otherwise the result depends on Region.addTile.
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return false;
		// No same tile adding
		if (getRegionIdAt(tx, ty) >= 0)
			return false;
		
		// Find the proper region
		Region reg = getRegion(regId);
		if (reg == null)
			return false;
		
		if (reg.addTile(tx, ty)) {
			// Only adds land, so the terrain does not need clearing.
			rebuildRegionIds(false);
			return true;
		}
		return false;
	}
	
	// Removes the given tile from the region id, returns true if successfully removed
	public boolean removeTileFromRegion(int tx, int ty, int regId) {
		// Only succeeds when the tile currently belongs to regId in the id grid.
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return false;
		// Only tiles of this region can be removed
		if (getRegionIdAt(tx, ty) != regId)
			return false;
		
		// Find the proper region
		Region reg = getRegion(regId);
		if (reg == null)
			return false;
		
		if (reg.removeTile(tx, ty)) {
			// Clearing the terrain before rebuilding turns the removed tile back into water.
			rebuildRegionIds(true);
			return true;
		}
		return false;
	}
	
	// Redetermines the regions occupying the map tiles
	public void rebuildRegionIds(boolean clearTerrain) {
		// Starts from a new array, so ids of removed or moved tiles never linger.
		regionIdData = new int[WORLD_SIZE];
		// Clear out the terrain too
		if (clearTerrain)
			terrainData = new int[WORLD_SIZE];
		
		// Mark all region ids to unoccupied
		for (int i=0; i<regionIdData.length; ++i)
			regionIdData[i] = -1;
		
		// Each region tile is marked with its owner and set to land; with clearTerrain true,
		// terrain outside regions ends up all water.
		for (Region r: regions) {
			for (Point tilePos: r.getTileList()) {
				setRegionIdAt(tilePos.x, tilePos.y, r.getRegionId());
				setTerrainAt(tilePos.x, tilePos.y, TT_NORMAL);
			}
		}
	}
	
	/**
	 * Writes outside the map are ignored, so stray tile positions cannot break the grid.
	 */
	private void setRegionIdAt(int tx, int ty, int regionId) {
		if (tx < 0 || ty < 0 || tx >= WORLD_WIDTH || ty >= WORLD_HEIGHT)
			return;
		regionIdData[tx + ty*WORLD_WIDTH] = regionId;
	}
	
	// Moves a region by a tile offset, if the position is valid for the new spot
	public void moveRegion(int regId, int dx, int dy) {
		// Find the named region
		Region reg = getRegion(regId);
		// An unknown id leaves everything unchanged.
		if (reg == null)
			return;
		
		Vector<Point> newList = new Vector<Point>();
		// Iterate through the points and test them for validity
		for (Point localPos: reg.getTileList()) {
			// Each destination must be on the map and unowned or owned by this same region, so a
			// region may move onto its own old tiles but never onto another region's.
			int checkId = getRegionIdAt(localPos.x + dx, localPos.y + dy);
			if (checkId != regId && checkId != -1)
				return; // Invalid spot!
			if (localPos.x + dx < 0 || localPos.y + dy < 0 || localPos.x + dx >= WORLD_WIDTH || localPos.y + dy >= WORLD_HEIGHT)
				return;
			newList.add(new Point(localPos.x + dx, localPos.y + dy));
		}
		reg.setNewTiles(newList);
		// A clear is needed so the tiles the region left become water again.
		rebuildRegionIds(true);
	}
	
	//-------------------------------------------------------------------------------------------------------
	// Wrapper Classes
	//-------------------------------------------------------------------------------------------------------
	// Random map generator: builds terrain from a heightmap and grows regions on the land
	private class WorldRandomizer {
		
		/**
		 * Values for the type argument: anything not 1, 2 or 3 gets the plain heightmap with no
		 * edge skew.
		 */
		public final static int WMS_NORMAL = 0;
		public final static int WMS_MIDDLESEA = 1;
		public final static int WMS_ISLAND = 2;
		public final static int WMS_RIVER = 3;
		
		protected Random rand = new Random();
		
		// Map tuning information
		protected float[] waterAmounts = {0.5f, 0.3f, 0.15f, 0.0f};
		/**
		 * Indexed by the size argument, so it must be 0 to 4; growth depth is also limited to
		 * twice this value.
		 */
		protected int[] countrySizes = {9, 7, 6, 4, 3}; // spacing between region seeds, in map tiles
		/**
		 * Neighbour steps for directions 0 to 3: right, down, left, up.
		 */
		protected int[][] stepOff = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
		
		/**
		 * Order matters: terrain must exist before tiny areas are removed, and regions only grow
		 * on the terrain left after that.
		 */
		public WorldRandomizer(int type, int size, int waterType) {
			buildHeightmap(type, waterType);
			removeTinyAreas();
			createRandomRegions(size);
		}
		
		private void buildHeightmap(int type, int waterType) {
			float[] heightData = new float[WORLD_SIZE];
			
			// Generate terrain into a temporary place
			generateHeightmap(heightData, WORLD_WIDTH, WORLD_HEIGHT, type);
			
			// Threshold search: heights above hTarg become land, and hTarg is halved between
			// bottomEdge and topEdge until the water fraction fits.
			float hTarg = 0.3f;
			float topEdge = 1.0f;
			float bottomEdge = 0.0f;
			final float maxWater = waterAmounts[waterType];
			// For example, waterType 1 accepts a water fraction strictly between 0.15 and 0.3.
			final float minWater = waterAmounts[waterType + 1];
			
			while (true) {
				// Create island in output
				int landNum = 0;
				int waterNum = 0;
				for (int y=0; y<WORLD_HEIGHT; ++y) {
					for (int x=0; x<WORLD_WIDTH; ++x) {
						if (heightData[x + y*WORLD_WIDTH] > hTarg) {
							terrainData[x + y*WORLD_WIDTH] = TT_NORMAL;
							++landNum;
						}
						else {
							terrainData[x + y*WORLD_WIDTH] = TT_WATER;
							++waterNum;
						}
					}
				}
				
				// A value within the target, return the result
				float ratioWater = (float)waterNum / (WORLD_SIZE);
				// Both bounds are exclusive, so a fraction exactly equal to a bound keeps
				// searching.
				if (ratioWater < maxWater && ratioWater > minWater)
					return; // Returned the amount needed
				
				// Determine if to adjust water or land level
				if (ratioWater > maxWater) {
					// Adjust water down: Not enough land generated
					topEdge = hTarg;
					hTarg = bottomEdge + (topEdge - bottomEdge) * 0.5f;
					
					// Find out if overshot
					if (topEdge - bottomEdge < 0.05f)
						return;
				}
				else {
					// Adjust water up: Not enough water generated
					bottomEdge = hTarg;
					// Too little water: the lower edge rises to hTarg, so the next threshold is
					// higher and more tiles become water.
					hTarg = bottomEdge + (topEdge - bottomEdge) * 0.5f;
					
					// Find out if overshot
					if (topEdge - bottomEdge < 0.05f)
						return;
				}
			}
		}
		
		private void removeTinyAreas() {
			// Second buffer: each pass reads only terrainData and writes copyTo, so changes within
			// a pass never affect that pass's neighbour counts.
			int[] copyTo = new int[WORLD_SIZE];
			
			boolean isChanged = true;
			// Iterate among all tiles, fill in water tiles with too little connected water around them
			while (isChanged) {
				isChanged = false;
				for (int y=0; y<WORLD_HEIGHT; ++y) {
					for (int x=0; x<WORLD_WIDTH; ++x) {
						int tile = x + y*WORLD_WIDTH;
						// Land tiles: Copy into buffer without modification
						if (terrainData[tile] != TT_WATER)
							copyTo[tile] = terrainData[tile];
						else {
							// Count waters surrounding
							int surround = 0;
							// Also check for external connectivity
							boolean externalWater = false;
							
							if (y>0) {
								if (x>0 && terrainData[tile - 1 - WORLD_WIDTH] == TT_WATER)
									++surround;
								if (x<WORLD_WIDTH-1 && terrainData[tile + 1 - WORLD_WIDTH] == TT_WATER)
									++surround;
								
								if (terrainData[tile - WORLD_WIDTH] == TT_WATER) {
									++surround;
									externalWater = true;
								}
							}
							if (y<WORLD_HEIGHT-1) {
								if (x>0 && terrainData[tile - 1 + WORLD_WIDTH] == TT_WATER)
									++surround;
								if (x<WORLD_WIDTH-1 && terrainData[tile + 1 + WORLD_WIDTH] == TT_WATER)
									++surround;
								
								if (terrainData[tile + WORLD_WIDTH] == TT_WATER) {
									++surround;
									externalWater = true;
								}
							}
							
							if (x>0 && terrainData[tile-1] == TT_WATER) {
								++surround;
								externalWater = true;
							}
							if (x<WORLD_WIDTH-1 && terrainData[tile+1] == TT_WATER) {
								++surround;
								externalWater = true;
							}
							
							if (surround >= 2 && externalWater)
								copyTo[tile] = TT_WATER;
							else {
								copyTo[tile] = TT_NORMAL;
								isChanged = true;
							}
						}
					}
				}
				// Exchange buffers
				int[] temp = terrainData;
				terrainData = copyTo;
				copyTo = temp;
			}
			
			// Iterate among all tiles, eliminate isolated land tiles
			isChanged = true;
			// A land tile with fewer than two land neighbours of eight becomes water, with tiles
			// outside the map counting as land.
			while (isChanged) {
				isChanged = false;
				for (int y=0; y<WORLD_HEIGHT; ++y) {
					for (int x=0; x<WORLD_WIDTH; ++x) {
						int tile = x + y*WORLD_WIDTH;
						if (terrainData[tile] == TT_WATER)
							copyTo[tile] = terrainData[tile];
						else {
							// Count land surrounding
							int surround = 0;
							
							if (y>0) {
								// Tiles outside the map are counted as land
								if (x<=0 || terrainData[tile - 1 - WORLD_WIDTH] != TT_WATER)
									++surround;
								if (x>=WORLD_WIDTH-1 || terrainData[tile + 1 - WORLD_WIDTH] != TT_WATER)
									++surround;
								
								if (terrainData[tile - WORLD_WIDTH] != TT_WATER)
									++surround;
							}
							else
								surround += 3;
							if (y<WORLD_HEIGHT-1) {
								// Tiles outside the map are counted as land
								if (x<=0 || terrainData[tile - 1 + WORLD_WIDTH] != TT_WATER)
									++surround;
								if (x>=WORLD_WIDTH-1 || terrainData[tile + 1 + WORLD_WIDTH] != TT_WATER)
									++surround;
								
								if (terrainData[tile + WORLD_WIDTH] != TT_WATER)
									++surround;
							}
							else
								surround += 3;
							
							if (x<=0 || terrainData[tile-1] != TT_WATER)
								++surround;
							if (x>=WORLD_WIDTH-1 || terrainData[tile+1] != TT_WATER)
								++surround;
							
							if (surround < 2) {
								copyTo[tile] = TT_WATER;
								isChanged = true;
							}
							else
								copyTo[tile] = TT_NORMAL;
						}
					}
				}
				// Exchange buffers
				int[] temp = terrainData;
				// The final swap leaves the last pass's result in the outer terrainData field.
				terrainData = copyTo;
				copyTo = temp;
			}
		}
		
		private void createRandomRegions(int size) {
			// Blanket the map entirely with rand distro'd 1x1 regions with country size separation
			// Uniformly separated will lead to stupid straight line borders
			int regId = 0;
			// Splits the map into countrySize by countrySize cells and places at most one seed per
			// cell; for size 0 (9 tiles) that is 5 columns by 4 rows, up to 20 seeds.
			final int countrySize = countrySizes[size];
			for (int topLeftY = 0; topLeftY < WORLD_HEIGHT; topLeftY += countrySize)
				for (int topLeftX = 0; topLeftX < WORLD_WIDTH; topLeftX += countrySize) {
					// A cell on the right or bottom edge can pick a tile beyond the map, which
					// reads as water and gets no seed.
					int tx = topLeftX + rand.nextInt(countrySize);
					int ty = topLeftY + rand.nextInt(countrySize);
					if (getTerrainAt(tx, ty) != TT_WATER) {
						Point start = new Point(tx, ty);
						// Ids are handed out in list order starting at 0, which lets the World
						// constructor derive nextRegionId from the last element.
						Region buildFrom = new Region(regId++, new Point[] {start});
						buildFrom.genNode = new Region.RegionNode(tx, ty, null, rand);
						regions.add(buildFrom);
					}
				}
			
			// After this blanket terraforming, each region grows independently from each other
			boolean isDone = false;
			// Round robin: each pass gives every still-growing region one growth step, so no
			// region fills the map before its neighbours start.
			while (!isDone) {
				isDone = true;
				for (Region r: regions) {
					if (r.isDone)
						continue;
					r.isDone = true;
					if (r.genNode != null) {
						// A false result ends that region's growth for good by dropping its
						// generator node.
						if (!buildRegionNode(r, r.genNode, countrySize*2))
							r.genNode = null;
					}
					if (r.genNode != null) {
						r.isDone = false;
						isDone = false;
					}
				}
			}
			
			// Now erase unclaimed land
			for (int y=0; y<WORLD_HEIGHT; ++y)
				for (int x=0; x<WORLD_WIDTH; ++x) {
					int tile = x + y*WORLD_WIDTH;
					// Land that no region reached is turned back into water, so every land tile
					// ends up owned by some region.
					if (terrainData[tile] != TT_WATER && getRegionAt(x,  y) == null)
						terrainData[tile] = TT_WATER;
				}
		}
		
		// This will add layers of circles to create a low frequency semi-circular hump from a random pt
		private void generateHeightmap(float[] outputData, int width, int height, int type) {
			// 4000 base passes is magic to produce potatoes.
			
			// Set up the starting and ending positions of the seeds and size
			final int xStartPos = -width/2;
			// Circle centres fall in x from -22 to 65 and y from -18 to 53 for the 44 by 36 map,
			// so circles centred off the map still raise its edges.
			final int xEndPos = width*2;
			final int yStartPos = -height/2;
			final int yEndPos = height*2;
			final int minRadius = 2;
			final int maxRadius = 6;
			// Computed as (nextInt(36) - 36) / 18 for this map, so it ranges from -2.0 to about
			// -0.056.
			final float tiltDir = (float)(-height/2 + rand.nextInt(height) - height/2) / (height/2);
			// A whole number from -5 to 5.
			final int tiltSlope = rand.nextInt(11) - 5;
			
			// Add random semicircles to the map
			for (int i=0; i<4000; ++i) {
				int x = xStartPos + rand.nextInt(xEndPos);
				int y = yStartPos + rand.nextInt(yEndPos);
				
				// Base height added by one circle: a whole number 1 to 5 before any shape factor.
				float intensity = rand.nextInt(5) + 1;
				
				if (type == WMS_MIDDLESEA) {
					// Skew intensity up towards the edges of the map
					float px = (float)(x - width/2) / (width/2);
					float py = (float)(y - height/2) / (height/2);
					if (px < 0.0f)
						px = -px;
					if (py < 0.0f)
						py = -py;
					// px and py are 0 at the centre and 1 at the edges, so the factor goes from 2
					// at the centre to 4 in a corner; edges rise and the middle stays low.
					intensity *= (px*px + py*py + 2.0f);
				}
				else if (type == WMS_ISLAND) {
					// Skew intensity down towards the edges of the map
					float px = (float)(x - width/2) / (width/2);
					float py = (float)(y - height/2) / (height/2);
					if (px < 0.0f)
						px = -px;
					if (py < 0.0f)
						py = -py;
					// The factor is 1.5 at the centre and 0.5 at a corner, so height and land
					// gather in the middle.
					intensity *= ((1.0f-px)*(1.0f-py) + 0.5f);
				}
				else if (type == WMS_RIVER) {
					// Skew to create a river along a tilted line across the map
					float mx = (float)(x - width/2) / (width/2);
					float my = (float)(y - height/2) / (height/2);
					// Rotate and project
					float rx = (mx + tiltSlope*(my-tiltDir)) / (1+tiltSlope*tiltSlope);
					float ry = tiltSlope*rx;
					float px = rx - mx;
					float py = ry - my;
					// Circles near that point add less height, so low ground forms a channel along
					// the tilted line.
					intensity *= (px*px + py*py + 0.7F);
				}
				
				// Radius is 2 plus nextInt(6), so 2 to 7 tiles.
				placeFilledCircle(x, y, minRadius + rand.nextInt(maxRadius),
						intensity, outputData, width, height);
			}
			
			// Normalize to 0.0 -> 1.0 heightmap
			float maxVal = 0.0f;
			// The loop shifts every value by minVal and divides by maxVal - minVal; when the span
			// is zero the data is left as is.
			float minVal = 1000000.0f;
			for (int y=0; y<height; ++y)
				for (int x=0; x<width; ++x) {
					if (outputData[x + y*width] > maxVal)
						maxVal = outputData[x + y*width];
					if (outputData[x + y*width] < minVal)
						minVal = outputData[x + y*width];
				}
			// Adjust to within the range of 0 to 1
			if (maxVal > minVal) {
				float range = maxVal - minVal;
				for (int y=0; y<height; ++y)
					for (int x=0; x<width; ++x) {
						outputData[x + y*width] -= minVal;
						outputData[x + y*width] /= range;
					}
			}
		}
		
		/**
		 * Adds intensity to every cell of a filled disc; discs wholly outside the grid are
		 * skipped.
		 */
		private void placeFilledCircle(int x, int y, int radius, float intensity, float[] outputData, int width, int height) {
			// Guard against going out of bounds
			if (x+radius<0 || x-radius >= width || y+radius<0 || y-radius>=height)
				return;
			// Midpoint circle algorithm modified to create filled circle
			int xVal = 0;
			int yVal = radius;
			// Midpoint decision value: negative means the next step keeps the same yVal.
			int accum = 1 - radius;
			drawHLine(x-yVal, y, yVal*2-1, intensity, outputData, width, height);
			
			++xVal;
			while (yVal > xVal) {
				if (accum < 0) {
					// Only the rows at y ± xVal are filled on this step, each as wide as yVal
					// allows.
					drawXLines(xVal, yVal, x, y, intensity, outputData, width, height);
					accum += xVal*2 + 3;
					++xVal;
				}
				else {
					// The rows at y ± yVal are filled before yVal shrinks, then the rows at y ±
					// xVal.
					drawYLines(xVal, yVal, x, y, intensity, outputData, width, height);
					drawXLines(xVal, yVal, x, y, intensity, outputData, width, height);
					accum += 2*(xVal - yVal) + 5;
					++xVal;
					--yVal;
				}
			}
			// Fills the last rows when xVal and yVal meet on the diagonal.
			if (yVal == xVal)
				drawYLines(xVal, yVal, x, y, intensity, outputData, width, height);
		}
		
		/**
		 * Adds intensity along one row, clipped to the grid; overlapping calls add up rather than
		 * overwrite.
		 */
		private void drawHLine(int x, int y, int length, float intensity, float[] outputData, int width, int height) {
			if (y < 0 || y >= height)
				return;
			// Perform clipping.
			if (x+length < 0 || x >= width)
				return;
			// For example, x = -3 with length 10 becomes x = 0 with length 7.
			if (x < 0) {
				length += x;
				x = 0;
			}
			// Trims the run so it stops at the last column.
			if (x+length >= width)
				length = width - x;
			
			// Fill a line inside the boundaries with increased height
			int tile = x + y*width;
			for (int i=0; i<length; ++i)
				outputData[tile++] += intensity;
		}
		
		/**
		 * The two rows above and below the centre at distance xVal, spanning about yVal to each
		 * side.
		 */
		private void drawXLines(int xVal, int yVal, int x, int y, float intensity, float[] outputData, int width, int height) {
			drawHLine(x - yVal, y - xVal, yVal*2-1, intensity, outputData, width, height);
			drawHLine(x - yVal, y + xVal, yVal*2-1, intensity, outputData, width, height);
		}
		
		/**
		 * The two rows at distance yVal, spanning about xVal to each side.
		 */
		private void drawYLines(int xVal, int yVal, int x, int y, float intensity, float[] outputData, int width, int height) {
			drawHLine(x - xVal, y - yVal, xVal*2-1, intensity, outputData, width, height);
			drawHLine(x - xVal, y + yVal, xVal*2-1, intensity, outputData, width, height);
		}
		
		// Attempts to add to a given region, returns true on a success
		// This function descends until success or failure
		private boolean buildRegionNode(Region reg, Region.RegionNode gen, int maxCountrySize) {
			// Each node tries directions starting from curDir and moving on one at a time; a step
			// that fails marks that direction and calls itself again, so at most four tries happen
			// before all four attempts are set and it returns false.
			if (gen.depth > maxCountrySize) return false; // Largest region exceeded: terminate growth
			// Check to see if all four directions failed
			if (gen.attempts[0] && gen.attempts[1] && gen.attempts[2] && gen.attempts[3])
				return false; // No more growth: Terminate growth
			
			// Attempt to build to a node one time only
			if (gen.children[gen.curDir & 3] != null) {
				// If the node succeeded, bump up to next direction it
				if (buildRegionNode(reg, gen.children[gen.curDir & 3], maxCountrySize)) {
					// After a successful step through a child, the next call starts from the next
					// direction, so growth rotates between the children instead of following one
					// path.
					gen.curDir++;
					return true;
				}
				else {
					// Node choice failed: mark it and move on
					gen.children[gen.curDir & 3] = null;
					// Dropping the child and marking the direction stops this node from going that
					// way again.
					gen.attempts[gen.curDir & 3] = true;
				}
			}
			
			// Not created: attempt to create, check to see if its valid
			int stepX = stepOff[gen.curDir & 3][0];
			int stepY = stepOff[gen.curDir & 3][1];
			int newTx = gen.pos.x + stepX;
			int newTy = gen.pos.y + stepY;
			
			// Max sizes exceeded: go forward to attempts
			if ((stepX != 0 && reg.getSpan().getWidth() >= Region.MAX_REGION_SIZE) ||
				(stepY != 0 && reg.getSpan().getHeight() >= Region.MAX_REGION_SIZE)) {
				gen.attempts[gen.curDir & 3] = true;
				++gen.curDir;
				return buildRegionNode(reg, gen, maxCountrySize);
			}
			
			Region targetReg = getRegionAt(newTx, newTy);
			// A new child needs a direction not yet tried, land terrain, and a tile no region
			// owns.
			if (!gen.attempts[gen.curDir & 3] && getTerrainAt(newTx, newTy) != TT_WATER &&
					targetReg == null) {
				Region.RegionNode child = new Region.RegionNode(newTx, newTy, gen, rand);
				gen.children[gen.curDir & 3] = child;
				// Add the tile to the map, it is empty land and not taken
				addTileToRegion(newTx, newTy, reg.getRegionId());
				// Only one tile is added per call; the growth loop calls again in later passes.
				return true; // go to this in the next iteration
			}
			else if (targetReg != null && targetReg.getRegionId() != reg.getRegionId()) {
				// Tile taken by another region: leave it as it is
			}
			
			// The unsuccessful direction was tried, incr it
			gen.attempts[gen.curDir & 3] = true;
			++gen.curDir;
			return buildRegionNode(reg, gen, maxCountrySize);
		}
	}
	
}
