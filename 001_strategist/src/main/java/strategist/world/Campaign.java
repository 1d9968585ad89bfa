/*
 * Turns a text generator file into one binary campaign file. generateCampaign reads the lines in
 * order, switching mode on each bracketed tag and collecting the output name, victory image,
 * background briefing paragraphs, campaign ID and one CampaignMapInfo per [MAP] section with its
 * world, image and paragraphs. It then writes the version, ID, briefings, victory image and map
 * headers, then every world, and last a table of the byte offsets where each world starts. Every
 * file named in the generator is resolved against the generator file's own folder.
 */
package strategist.world;

import common.file.LittleEndianFileInput;
import common.file.LittleEndianFileOutput;
import common.file.LittleEndianOutput;
import common.file.StringIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import strategist.main.StrategistCatcher;

public class Campaign 
{

    /**
     * Format versions of the output file; the only one written here is the ordinal of FV_CURRENT,
     * which is 2.
     */
    public enum ECampaignFVs
    {
        FV_ORIGINAL,
        FV_060426,
        FV_CURRENT
    }    

	/**
	 * Parser modes, set by the last tag seen; lines before any tag are handled as [INFO] because
	 * parsing starts in MODE_OUTPUT_NAME.
	 */
	public static final int MODE_OUTPUT_NAME = 0;
	public static final int MODE_BRIEFING = 1;
	public static final int MODE_MAP_BRIEFING = 3;
	public static final int MODE_CAMPAIGN_ID = 4;
	
	public static final String MODE_INFO_NAME		= "[INFO]";
	public static final String OUTPUT_NAME			= "output=";
	public static final String VICTORY_IMAGE		= "victory=";
	public static final String MAP_FILENAME		= "filename=";
	public static final String MAP_IMAGE			= "image=";
	
	public static void generateCampaign(File generatorFile, StrategistCatcher catcher) throws IOException
	{
		String genName = generatorFile.getPath();
		// Every output, image and world name below is prefixed with this folder.
		String folderPath = generatorFile.getParent() + "/";
		System.out.println(folderPath);
		List lines = StringIO.readFileToStrings(genName);
		
		// 'globals'
		String outputName = "noname.dat";
		BufferedImage victoryImage = null;
		String campaignID = "";
		
		int currentMode = MODE_OUTPUT_NAME;
		Vector campaignBriefings = new Vector();
		
		// Paragraph being built from consecutive non-empty lines, shared by the [BRIEFING] and
		// [MAP] modes.
		String currentGroup = "";
		Vector campaignMaps = new Vector();
		
		CampaignMapInfo currentMap = null;
		
		for (Iterator i = lines.iterator(); i.hasNext();)
		{
			String s = (String) i.next();
			s = s.trim();
			
			// A tag line first finishes the section it ends: an open map is checked and stored,
			// and a pending background paragraph is kept, before the new mode starts.
			if (s.startsWith("["))
			{
				if (currentMap != null)
				{
					if (currentGroup.length() > 0) {
                        // previous group wasn't closed, so close it now
                        currentMap.briefingParagraphs.add(currentGroup);
                    }
					
					// Each map needs a world and at least one paragraph; a failure aborts before
					// the output file is created.
					if (currentMap.world == null) 
						throw new IOException("A map didn't have a source world file!");
					
					if (currentMap.briefingParagraphs.isEmpty()) 
						throw new IOException("A map didn't have any briefing texts!");
					
					campaignMaps.add(currentMap);
					currentMap = null;
				}
				
				if (currentMode == MODE_BRIEFING && currentGroup.length() > 0) {
                    campaignBriefings.add(currentGroup); // close last briefing group
                }
				
				if (s.equals(MODE_INFO_NAME))
				{
					currentMode = MODE_OUTPUT_NAME;
				}
				else if (s.equals("[BRIEFING]"))
				{
					currentMode = MODE_BRIEFING;
					currentGroup = "";
				}
				else if (s.equals("[MAP]"))
				{
					// The paragraph is reset because leaving [BRIEFING] stores it without clearing
					// it, and its text would otherwise open this map's first paragraph.
					currentMode = MODE_MAP_BRIEFING;
					currentMap = new CampaignMapInfo();
					currentGroup = ""; 
				}				
				else if (s.equals("[ID]"))
				{
					currentMode = MODE_CAMPAIGN_ID;
				} else {
					// Any other bracketed line, including a mistyped tag, stops the whole
					// generation.
					throw new IOException("Encountered an unknown [] tag!");
				}
			}
			else
			{
				switch (currentMode)
				{
					case MODE_OUTPUT_NAME:
						if (s.length() > 0)
						{
							// Lines matching neither key are ignored here; with several output=
							// lines the last one wins.
							if (s.startsWith(OUTPUT_NAME))
								outputName = s.substring(OUTPUT_NAME.length());
							else if (s.startsWith(VICTORY_IMAGE))
							{
								String name = s.substring(VICTORY_IMAGE.length());
								try
                                {
                                    victoryImage = ImageIO.read(new File(folderPath + name));
                                }
                                catch (IOException e)
                                {
                                    // Rethrown with the file name so the message shows which
                                    // victory image could not be read.
                                    throw new IOException("Unable to read source image file \"" + name + "\" for victory screen!");
                                }

							}
						}
						break;
					case MODE_BRIEFING:
						if (s.length() > 0) {
                            // Lines of one paragraph are joined with single spaces: "Hello" then
                            // "world" give "Hello world".
                            if (currentGroup.length() > 0) {
                                currentGroup += " ";
                            }
                            currentGroup += s;
                        } else if (currentGroup.length() > 0) { // empty line, i.e. new group!
                            campaignBriefings.add(currentGroup);
                            currentGroup = "";
                        }
						break;
					case MODE_MAP_BRIEFING:
						if (s.length() > 0) // not an empty line
                        { 
  							if (s.startsWith(MAP_FILENAME))
							{
								String worldName = s.substring(MAP_FILENAME.length());
								// The World is built from this file here, so its mapName and
								// mapAuthor are at hand when the map headers are written.
								LittleEndianFileInput input = new LittleEndianFileInput(folderPath + worldName);
								
								try {
									currentMap.world = new World(input, catcher);
								} finally {
									// Closed as soon as the World is built or fails, since the
									// file is not read again.
									input.stream.close();
								}
							}
							else if (s.startsWith(MAP_IMAGE))
							{
								String imgName = s.substring(MAP_IMAGE.length());
								try
                                {
                                    currentMap.image = ImageIO.read(new File(folderPath + imgName));
                                }
                                catch (IOException e)
                                {
                                    throw new IOException("Unable to read source image file \"" + imgName + "\" for campaign map!");
                                }
							}
							else  // normal briefing sentence
							{
							    // Any line that is neither filename= nor image= is briefing text
							    // for this map.
							    if (currentGroup.length() > 0) {
                                    currentGroup += " ";
                                }
							    currentGroup += s;
							}
						} else { // empty line
						    // Blank lines only close a paragraph that has text, so several blank
						    // lines in a row add nothing.
						    if (currentGroup.length() > 0) { // not an empty group
						        currentMap.briefingParagraphs.add(currentGroup);
						        currentGroup = "";
						    }
						}
						break;
					case MODE_CAMPAIGN_ID:
					    if (s.length() > 0) {
					        // Only the last non-empty line under [ID] is kept.
					        campaignID = s;
					    }
				}
			}
		}
		
		
		// The end of the file closes the last section the same way a tag line would.
		if (currentMap != null)
		{
		    if (currentGroup.length() > 0) {
                // current group wasn't closed, so close it now
                currentMap.briefingParagraphs.add(currentGroup);
            }
		    
			if (currentMap.world == null) 
				throw new IOException("A map didn't have a source world file!");
			
			if (currentMap.briefingParagraphs.isEmpty()) 
			    throw new IOException("A map didn't have any briefing texts!");
			
			campaignMaps.add(currentMap);
			currentMap = null;
		}
		
		if (currentMode == MODE_BRIEFING && currentGroup.length() > 0) {
            campaignBriefings.add(currentGroup); // close last briefing group
        }
		
		// Checked after parsing, so a missing [ID] still stops generation before any output file
		// is opened.
		if (campaignID.length() < 1) throw new IOException("The campaign didn't have an [ID] tag!");
		
		LittleEndianFileOutput output = new LittleEndianFileOutput(folderPath + outputName);
		
		// Save:
		// 1. Format version and campaign ID
		// 2. Background briefing (lots of paragraphs as rows)
		// 3. Victory image (4 bytes * (w*h))
		// 4. Number of maps
		// 5. Briefings for each map:
		//		a. map name
		//		b. map author
		//		c. no of paragraphs
		//		d. briefing paragraphs (lots of rows)
		//		e. size of image (2 * 4 bytes) + (w*h * 4bytes)
		// 6. contents
		// 7. stream position values
		
		// SAVE ALL THE STUFF!
		
		output.writeInt(ECampaignFVs.FV_CURRENT.ordinal()); // version number
		
		output.writeString(campaignID);
		
		// write background briefing
		output.writeInt(campaignBriefings.size());
		for (Iterator i = campaignBriefings.iterator(); i.hasNext(); ) {
		    String briefing = (String) i.next();
            output.writeString(briefing);
		}
		
		// write victory image
        
		writeImage(output, victoryImage);		
		
		// write number of maps
		output.writeInt(campaignMaps.size());
		
		// write map info
		for (Iterator i = campaignMaps.iterator(); i.hasNext();)
		{
			CampaignMapInfo info = (CampaignMapInfo) i.next();
			
			output.writeString(info.world.mapName);
			output.writeString(info.world.mapAuthor);
			
			output.writeInt(info.briefingParagraphs.size());
			for (Iterator j = info.briefingParagraphs.iterator(); j.hasNext(); ) {
			    String briefing = (String) j.next();
                output.writeString(briefing);
			}
			
			writeImage(output, info.image);

		}
		
		Vector positions = new Vector(); // positions in the file for each world
		
		// write the worlds and store their positions in an array
		for (Iterator i = campaignMaps.iterator(); i.hasNext();)
		{
			CampaignMapInfo info = (CampaignMapInfo) i.next();
			
			// The byte count written so far is where this world starts; these offsets go after the
			// last world, one int each in map order.
			positions.add(output.stream.size());
			
			info.world.saveMap(output);
		}
		
		// save positions
		for (Iterator i = positions.iterator(); i.hasNext(); )
		{
			Integer n = (Integer) i.next();
			
			output.writeInt(n);
		}
		
		
		System.out.println(output.stream.size());
		
		output.stream.flush();
		output.stream.close();
	}
	
	/**
	 * Data gathered for one [MAP] section until it is checked and moved to campaignMaps.
	 */
	private static class CampaignMapInfo
	{
		public World world = null;
		public BufferedImage image = null;
		public Vector<String> briefingParagraphs = new Vector<String>();
	}

    private static void writeImage(LittleEndianOutput output, BufferedImage image) throws IOException 
    {
        // A missing image is written as width and height 0 with no pixels, so every image entry
        // still starts with the same two size ints.
        if (image == null) {
            output.writeInt(0);
            output.writeInt(0);
        } else {
            
            output.writeInt(image.getWidth());
            output.writeInt(image.getHeight());
            
            for (int y=0; y<image.getHeight(); y++) {
                for (int x=0; x<image.getWidth(); x++) {
                    // Pixels go row by row as ARGB ints from getRGB: a 3 by 2 image writes 8 size
                    // bytes plus 6 times 4 pixel bytes, 32 bytes in all.
                    output.writeInt(image.getRGB(x, y));
                }
            }
        }
    }
    
}
