/*
 * Holds one particle type's settings and moves them between a little-endian binary stream, this
 * object's fields and a set of Swing widgets. read parses a layout that depends on a version
 * number compared against ParticleFile.FileVersions ordinals, while write always emits the full
 * newest layout in the same field order. createParticleGui builds widgets seeded from the fields
 * and keeps references to them, and copyDataFromGui later parses those widgets back into the
 * fields, so it must run only after createParticleGui. copyDataFromGui reads neither the
 * acceleration functions nor the two particle name lists; the functions reach ParticleEditor
 * through button listeners, and the lists are handed out as live vectors by their getters.
 */
package particles.data;

import common.file.LittleEndianInput;
import common.file.LittleEndianOutput;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import particles.main.ParticleEditor;

public class ParticleData
{
    /**
     * Set by the name constructor, by read or by setName; the GUI shows it only as a label, so no
     * widget edits it.
     */
    protected String name;
    /**
     * Empty-string defaults matter for spawnSoundEffect, which files at or before _070210 do not
     * store, so such files leave it empty.
     */
    protected String animationName = "";
    protected String spawnSoundEffect = "";
    protected boolean isGroundSprite = false;
    protected boolean shouldRenderShadow = false;
    /**
     * Defaults to true, which is the value that files at or before _061207 end up with, since they
     * carry no normalize flag.
     */
    protected boolean shouldNormalizeAccel = true;
    /**
     * Each acceleration is a ParticleFunction that serializes itself; read passes it the file
     * version, write does not, and the GUI edits these objects only through OpenFunctionDialog.
     */
    protected ParticleFunction directedAcceleration = new ParticleFunction(0.0f);
    protected ParticleFunction staticAccelerationX = new ParticleFunction(0.0f);
    protected ParticleFunction staticAccelerationY = new ParticleFunction(0.0f);
    protected ParticleFunction staticAccelerationZ = new ParticleFunction(0.0f);
    /**
     * Min/max pairs such as these angles, powers, pulse settings and offsets are stored and edited
     * independently; nothing here checks that min is at most max.
     */
    protected int minInitialAngle = 0;
    protected int minInitialAngleUp = 0;
    protected int minInitialPower = 0;
    protected int maxInitialAngle = 0;
    protected int maxInitialAngleUp = 0;
    protected int maxInitialPower = 0;
    protected float bounce = 0.0f;
    protected float inherit = 0.0f;
    protected int dieAfterBounces = -1;
    /**
     * Files at or before _060921 hold only a single die time, and read copies it into
     * dieAfterTimeMax so the range collapses to that one value.
     */
    protected int dieAfterTimeMin = 0;
    protected int dieAfterTimeMax = 0;
    protected boolean dieAfterAnimation = false;
    /**
     * Colors keep only RGB; each alpha is a separate 0..255 int, written as its own value and
     * edited with its own slider.
     */
    protected Color initialDiffuseColor = new Color(255, 255, 255);
    protected int initialDiffuseAlpha = 255;
    protected Color finalDiffuseColor = new Color(255, 255, 255);
    protected int finalDiffuseAlpha = 255;
    protected float initialSize = 1.0f;
    protected float finalSize = 1.0f;
    /**
     * Names of particles listed under "Spawn Particles On Death"; read adds to this vector, and
     * write stores its size followed by each name.
     */
    protected Vector<String> onDieParticles = new Vector<String>();
    protected int spinSpeed = 0;
    protected boolean mirrorInXDirection = false;
    protected boolean rotateInDirection = false;
    /**
     * Names shown as the pulse/generator list; serialized as a count followed by the strings, and
     * the last thing read and written.
     */
    protected Vector<String> particleNames = new Vector<String>();
    protected int minPulseParticles = 0;
    protected int maxPulseParticles = 0;
    protected boolean ignoreFirstPulse = false;
    protected int minPulseDuration = 0;
    protected int maxPulseDuration = 0;
    protected int minPulsePause = 0;
    protected int maxPulsePause = 0;
    protected int dieAfterPulses = 0;
    protected int minOffsetX = 0;
    protected int minOffsetY = 0;
    protected int minOffsetZ = 0;
    protected int maxOffsetX = 0;
    protected int maxOffsetY = 0;
    protected int maxOffsetZ = 0;
    
    /**
     * Widget references stay null until createParticleGui assigns them, so copyDataFromGui and
     * setParticleListLabelText throw NullPointerException if called earlier.
     */
    protected JTextField animationNameField;
    protected JButton directedAccelerationField;
    protected JButton staticAccelerationXField;
    protected JButton staticAccelerationYField;
    protected JButton staticAccelerationZField;
    protected JTextField minInitialAngleField;
    protected JTextField minInitialAngleUpField;
    protected JTextField minInitialPowerField;
    protected JTextField maxInitialAngleField;
    protected JTextField maxInitialAngleUpField;
    protected JTextField maxInitialPowerField;
    protected JTextField bounceField;
    protected JTextField inheritField;
    protected JTextField dieAfterBouncesField;
    protected JTextField dieAfterTimeMinField;
    protected JTextField dieAfterTimeMaxField;
    protected JCheckBox dieAfterAnimationBox;
    protected JPanel initialDiffuseColorPanel;
    protected JSlider initialDiffuseAlphaSlider;
    protected JPanel finalDiffuseColorPanel;
    protected JSlider finalDiffuseAlphaSlider;
    protected JTextField initialSizeField;
    protected JTextField finalSizeField;
    protected JTextField spinSpeedField;
    protected JTextField spawnSoundEffectField;
    protected JCheckBox mirrorInXDirectionBox;
    protected JCheckBox rotateInDirectionBox;
    protected JCheckBox isGroundSpriteBox;
    protected JCheckBox shouldRenderShadowBox;
    protected JCheckBox shouldNormalizeAccelBox;
    protected JLabel pulseListLabel;
    protected JLabel onDieListLabel;
    protected JCheckBox isGeneratorBox;
    protected JList particleNamesList;
    protected JTextField minPulseParticlesField;
    protected JTextField maxPulseParticlesField;
    protected JCheckBox ignoreFirstPulseBox;
    protected JTextField minPulseDurationField;
    protected JTextField maxPulseDurationField;
    protected JTextField minPulsePauseField;
    protected JTextField maxPulsePauseField;
    protected JTextField dieAfterPulsesField;
    protected JTextField minOffsetXField;
    protected JTextField minOffsetYField;
    protected JTextField minOffsetZField;
    protected JTextField maxOffsetXField;
    protected JTextField maxOffsetYField;
    protected JTextField maxOffsetZField;
    
    /**
     * Leaves name null and every other field at its initializer value.
     */
    protected ParticleData() {}
    public ParticleData(String name) { this.name = name; }
    /**
     * Java runs the field initializers before this body, so any field that an older file version
     * omits keeps its default after read.
     */
    public ParticleData(LittleEndianInput input, int version) throws IOException { read(input, version); }
    
    /**
     * Reads fields in exactly the order write produces them, skipping the groups a given version
     * lacks. Each gate uses a strict comparison with an enum ordinal, so a file whose version
     * equals the gate constant's ordinal does not contain that group. Booleans are stored as ints,
     * and any nonzero value counts as true.
     */
    public void read(LittleEndianInput input, int version) throws IOException
    {
        this.name = input.readString();
        
        this.animationName = input.readString();
        
        // Only files newer than _070210 store a spawn sound name right after the animation name.
        if (version > ParticleFile.FileVersions._070210.ordinal())
            this.spawnSoundEffect = input.readString();
        
        directedAcceleration.read(input, version);
        staticAccelerationX.read(input, version);
        staticAccelerationY.read(input, version);
        staticAccelerationZ.read(input, version);
        
        // Files newer than _061117 store this flag as an int right after the four acceleration
        // functions; older files leave it false.
        if (version > ParticleFile.FileVersions._061117.ordinal())
            this.isGroundSprite = input.readInt() != 0;
        
        // Shadow and normalize flags arrive together, and only in files newer than _061207.
        if (version > ParticleFile.FileVersions._061207.ordinal())
        {
            this.shouldRenderShadow = input.readInt() != 0;
            this.shouldNormalizeAccel = input.readInt() != 0;
        }
        
        // Files at or before _060919 lack the initial-velocity block, so angles, powers and
        // inherit stay at 0.
        if(version > ParticleFile.FileVersions._060919.ordinal())
        {
            minInitialAngle = input.readInt();
            minInitialAngleUp = input.readInt();
            minInitialPower = input.readInt();
            maxInitialAngle = input.readInt();
            maxInitialAngleUp = input.readInt();
            maxInitialPower = input.readInt();
            inherit = input.readFloat();
        }
        
        // From here on, bounce and the first die-time are present in every version.
        bounce = input.readFloat();
        dieAfterBounces = input.readInt();
        dieAfterTimeMin = input.readInt();
        
        // The max die time and three flags form one group that only files newer than _060921
        // contain.
        if(version > ParticleFile.FileVersions._060921.ordinal())
        {
            // Extended die time
            dieAfterTimeMax = input.readInt();
            
            // Generator properties
            ignoreFirstPulse = input.readInt() != 0;
            
            // Direction properties
            mirrorInXDirection = input.readInt() != 0;
            rotateInDirection = input.readInt() != 0;
        }
        else
        {
            // With no stored maximum, min equals max: a stored min of 500 yields a fixed 500
            // rather than a 500..0 range.
            dieAfterTimeMax = dieAfterTimeMin;
        }
        
        // From here through the sizes, every version shares the same layout.
        dieAfterAnimation = input.readInt() != 0;
        int initialDiffuseColorRed = input.readInt();
        int initialDiffuseColorGreen = input.readInt();
        int initialDiffuseColorBlue = input.readInt();
        // java.awt.Color rejects components outside 0..255 with IllegalArgumentException, so an
        // out-of-range stored value aborts the read at this point.
        initialDiffuseColor = new Color(initialDiffuseColorRed, initialDiffuseColorGreen, initialDiffuseColorBlue);
        initialDiffuseAlpha = input.readInt();
        
        int finalDiffuseColorRed = input.readInt();
        int finalDiffuseColorGreen = input.readInt();
        int finalDiffuseColorBlue = input.readInt();
        finalDiffuseColor = new Color(finalDiffuseColorRed, finalDiffuseColorGreen, finalDiffuseColorBlue);
        finalDiffuseAlpha = input.readInt();
        
        initialSize = input.readFloat();
        finalSize = input.readFloat();
        
        // Newer files store a counted list of on-die names. Files at or before _061117 store one
        // string, and an empty string there means no name, so it adds nothing.
        if (version > ParticleFile.FileVersions._061117.ordinal())
        {
            int onDieListSize = input.readInt();
            for (int i = 0; i < onDieListSize; i ++)
                onDieParticles.add(input.readString());
        }
        else
        {
            // Older files store a single, possibly empty, on-die particle name
            String temp = input.readString();
            // An empty legacy string is skipped, so an old file with no on-die particle gives an
            // empty list rather than a list holding "".
            if (temp.length() > 0)
                onDieParticles.add(temp);
        }
            
        // The spin speed, the pulse block and the offsets are present in every version.
        spinSpeed = input.readInt();
        
        minPulseParticles = input.readInt();
        maxPulseParticles = input.readInt();
        minPulseDuration = input.readInt();
        maxPulseDuration = input.readInt();
        minPulsePause = input.readInt();
        maxPulsePause = input.readInt();
        dieAfterPulses = input.readInt();
        minOffsetX = input.readInt();
        minOffsetY = input.readInt();
        minOffsetZ = input.readInt();
        maxOffsetX = input.readInt();
        maxOffsetY = input.readInt();
        maxOffsetZ = input.readInt();
        
        // The pulse name list comes last as a count followed by that many strings, so a count of 0
        // reads nothing further.
        int particleNamesSize = input.readInt();
        for (int i = 0; i < particleNamesSize; i ++)
            particleNames.add(input.readString());
    }

    /**
     * Always writes the newest layout, including every version-gated group, so output can be read
     * back only with a version beyond all the gates in read. Any field added here has to be added
     * to read at the same position, or every later value will be misread.
     */
    public void write(LittleEndianOutput output) throws IOException
    {
        output.writeString(name);
        
        output.writeString(animationName);
        output.writeString(spawnSoundEffect);
        
        // Functions serialize themselves with no version argument, so they too are written in the
        // newest form.
        directedAcceleration.write(output);
        staticAccelerationX.write(output);
        staticAccelerationY.write(output);
        staticAccelerationZ.write(output);
        // Booleans are written as 1 or 0, matching read's nonzero test.
        output.writeInt(isGroundSprite ? 1 : 0);
        output.writeInt(shouldRenderShadow ? 1 : 0);
        output.writeInt(shouldNormalizeAccel ? 1 : 0);
        
        output.writeInt(minInitialAngle);
        output.writeInt(minInitialAngleUp);
        output.writeInt(minInitialPower);
        output.writeInt(maxInitialAngle);
        output.writeInt(maxInitialAngleUp);
        output.writeInt(maxInitialPower);
        output.writeFloat(inherit);
        
        output.writeFloat(bounce);
        output.writeInt(dieAfterBounces);
        output.writeInt(dieAfterTimeMin);
        output.writeInt(dieAfterTimeMax);
        output.writeInt(ignoreFirstPulse ? 1 : 0);
        output.writeInt(mirrorInXDirection ? 1 : 0);
        output.writeInt(rotateInDirection ? 1 : 0);
        output.writeInt(dieAfterAnimation ? 1 : 0);
        
        // Color is split into three ints and alpha is written separately, mirroring the four reads
        // per color in read.
        output.writeInt(initialDiffuseColor.getRed());
        output.writeInt(initialDiffuseColor.getGreen());
        output.writeInt(initialDiffuseColor.getBlue());
        output.writeInt(initialDiffuseAlpha);
        
        output.writeInt(finalDiffuseColor.getRed());
        output.writeInt(finalDiffuseColor.getGreen());
        output.writeInt(finalDiffuseColor.getBlue());
        output.writeInt(finalDiffuseAlpha);
        
        output.writeFloat(initialSize);
        output.writeFloat(finalSize);
        
        // The on-die list is always written in the counted form, never as the single legacy
        // string.
        output.writeInt(onDieParticles.size());
        for (String particleName : onDieParticles)
            output.writeString(particleName);
        
        output.writeInt(spinSpeed);
        
        output.writeInt(minPulseParticles);
        output.writeInt(maxPulseParticles);
        output.writeInt(minPulseDuration);
        output.writeInt(maxPulseDuration);
        output.writeInt(minPulsePause);
        output.writeInt(maxPulsePause);
        output.writeInt(dieAfterPulses);
        output.writeInt(minOffsetX);
        output.writeInt(minOffsetY);
        output.writeInt(minOffsetZ);
        output.writeInt(maxOffsetX);
        output.writeInt(maxOffsetY);
        output.writeInt(maxOffsetZ);
        
        output.writeInt(particleNames.size());
        // The loop variable name hides the field name only inside this loop, so each written
        // string is a list entry.
        for (String name : particleNames)
            output.writeString(name);
    }

    /**
     * Adds a labelled widget for each editable field to rightPanel, seeded from the current field
     * values, and stores the widgets so copyDataFromGui can read them later. The second argument
     * of each add is a constraint string for rightPanel's layout manager. Calling this again
     * replaces the stored widget references with the new ones.
     */
    public void createParticleGui(JPanel rightPanel, ParticleEditor particleEditor, ParticleFile file)
    {
        rightPanel.add(new JLabel("Particle: " + name), "br");
        
        rightPanel.add(new JLabel("Animation:"), "br");
        animationNameField = new JTextField(animationName);
        rightPanel.add(animationNameField, "tab hfill");
        isGroundSpriteBox = new JCheckBox("Is Ground Sprite", isGroundSprite);
        rightPanel.add(isGroundSpriteBox, "");
        shouldRenderShadowBox = new JCheckBox("Render Shadow", shouldRenderShadow);
        rightPanel.add(shouldRenderShadowBox, "");
        
        rightPanel.add(new JLabel("Direction Movement"), "br");
        rightPanel.add(new JLabel("Acceleration:"), "tab");
        // The button text is the function's toString, and OpenFunctionDialog refreshes it after
        // editing.
        directedAccelerationField = new JButton("" + directedAcceleration);
        directedAccelerationField.addActionListener(new OpenFunctionDialog(particleEditor, directedAcceleration));
        rightPanel.add(directedAccelerationField, "tab");
        shouldNormalizeAccelBox = new JCheckBox("Normalize", shouldNormalizeAccel);
        rightPanel.add(shouldNormalizeAccelBox, "tab");
        rightPanel.add(new JLabel("Inherit:"), "tab");
        inheritField = new JTextField("" + inherit, 6);
        rightPanel.add(inheritField, "tab");
        rightPanel.add(new JLabel("Axis Acceleration:"), "br");
        rightPanel.add(new JLabel("X:"), "tab");
        staticAccelerationXField = new JButton("" + staticAccelerationX);
        staticAccelerationXField.addActionListener(new OpenFunctionDialog(particleEditor, staticAccelerationX));
        rightPanel.add(staticAccelerationXField, "tab");
        rightPanel.add(new JLabel("Y:"), "tab");
        staticAccelerationYField = new JButton("" + staticAccelerationY);
        staticAccelerationYField.addActionListener(new OpenFunctionDialog(particleEditor, staticAccelerationY));
        rightPanel.add(staticAccelerationYField, "tab");
        rightPanel.add(new JLabel("Z:"), "tab");
        staticAccelerationZField = new JButton("" + staticAccelerationZ);
        staticAccelerationZField.addActionListener(new OpenFunctionDialog(particleEditor, staticAccelerationZ));
        rightPanel.add(staticAccelerationZField, "tab");
        
        rightPanel.add(new JLabel("Min Initials:"), "br");
        
        rightPanel.add(new JLabel("Angle:"), "tab");
        minInitialAngleField = new JTextField("" + minInitialAngle, 6);
        rightPanel.add(minInitialAngleField, "tab");
        rightPanel.add(new JLabel("UpAngle:"), "tab");
        minInitialAngleUpField = new JTextField("" + minInitialAngleUp, 6);
        rightPanel.add(minInitialAngleUpField, "tab");
        rightPanel.add(new JLabel("Speed:"), "tab");
        minInitialPowerField = new JTextField("" + minInitialPower, 6);
        rightPanel.add(minInitialPowerField, "tab");
        
        rightPanel.add(new JLabel("Max Initials:"), "br");
        rightPanel.add(new JLabel("Angle:"), "tab");
        maxInitialAngleField = new JTextField("" + maxInitialAngle, 6);
        rightPanel.add(maxInitialAngleField, "tab");
        rightPanel.add(new JLabel("UpAngle:"), "tab");
        maxInitialAngleUpField = new JTextField("" + maxInitialAngleUp, 6);
        rightPanel.add(maxInitialAngleUpField, "tab");
        rightPanel.add(new JLabel("Speed:"), "tab");
        maxInitialPowerField = new JTextField("" + maxInitialPower, 6);
        rightPanel.add(maxInitialPowerField, "tab");
        
        rightPanel.add(new JLabel("Bounce:"), "br");
        bounceField = new JTextField("" + bounce, 6);
        rightPanel.add(bounceField, "tab");
        rightPanel.add(new JLabel("Die after bounces:"), "tab");
        // Fields built without a column count are the ones given the "tab hfill" constraint that
        // ends their row.
        dieAfterBouncesField = new JTextField("" + dieAfterBounces);
        rightPanel.add(dieAfterBouncesField, "tab hfill");
        
        rightPanel.add(new JLabel("Die after time (ms)"), "br");
        rightPanel.add(new JLabel("Min:"), "tab");
        dieAfterTimeMinField = new JTextField("" + dieAfterTimeMin, 6);
        rightPanel.add(dieAfterTimeMinField, "tab");
        rightPanel.add(new JLabel("Max:"), "tab");
        dieAfterTimeMaxField = new JTextField("" + dieAfterTimeMax, 6);
        rightPanel.add(dieAfterTimeMaxField, "tab");
        dieAfterAnimationBox = new JCheckBox("Die On Animation Loop", dieAfterAnimation);
        rightPanel.add(dieAfterAnimationBox, "");
        
        rightPanel.add(new JLabel("Initial Diffuse Color and alpha:"), "br");
        initialDiffuseColorPanel = new JPanel();
        // Clicking the swatch opens a color chooser; cancelling returns null, which keeps the
        // current color. The background is updated along with the field because copyDataFromGui
        // reads the color back from the panel background.
        initialDiffuseColorPanel.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                Color newColor = JColorChooser.showDialog(null, "Initial Color", initialDiffuseColor);
                if (newColor != null)
                {
                    initialDiffuseColor = newColor;
                    initialDiffuseColorPanel.setBackground(newColor);
                }
            }
            // MouseListener requires all five methods, so the unused ones stay empty.
            public void mousePressed(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
        });
        initialDiffuseColorPanel.setBackground(initialDiffuseColor);
        rightPanel.add(initialDiffuseColorPanel, "tab");
        // A JSlider model rejects a starting value outside its 0..255 range, so a stored alpha out
        // of range makes this constructor throw IllegalArgumentException.
        initialDiffuseAlphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, initialDiffuseAlpha);
        rightPanel.add(initialDiffuseAlphaSlider, "tab hfill");
        
        rightPanel.add(new JLabel("Final Diffuse Color and Alpha:"), "br");
        finalDiffuseColorPanel = new JPanel();
        finalDiffuseColorPanel.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                Color newColor = JColorChooser.showDialog(null, "Final Color", finalDiffuseColor);
                if (newColor != null)
                {
                    finalDiffuseColor = newColor;
                    finalDiffuseColorPanel.setBackground(newColor);
                }
            }
            public void mousePressed(MouseEvent e) {}
            public void mouseReleased(MouseEvent e) {}
            public void mouseEntered(MouseEvent e) {}
            public void mouseExited(MouseEvent e) {}
        });
        finalDiffuseColorPanel.setBackground(finalDiffuseColor);
        rightPanel.add(finalDiffuseColorPanel, "tab");
        finalDiffuseAlphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, finalDiffuseAlpha);
        rightPanel.add(finalDiffuseAlphaSlider, "tab hfill");
        
        rightPanel.add(new JLabel("Initial Size:"), "br");
        initialSizeField = new JTextField("" + initialSize, 6);
        rightPanel.add(initialSizeField, "tab");
        rightPanel.add(new JLabel("Final Size:"), "tab");
        finalSizeField = new JTextField("" + finalSize);
        rightPanel.add(finalSizeField, "tab hfill");
        
        rightPanel.add(new JLabel("Spin Speed:"), "br");
        spinSpeedField = new JTextField("" + spinSpeed, 5);
        rightPanel.add(spinSpeedField, "tab");
        
        mirrorInXDirectionBox = new JCheckBox("Mirror in X", mirrorInXDirection);
        rightPanel.add(mirrorInXDirectionBox, "tab");
        rotateInDirectionBox = new JCheckBox("Rotate in Direction", rotateInDirection);
        rightPanel.add(rotateInDirectionBox, "tab");
        
        rightPanel.add(new JLabel("Spawn SFX.wav:"), "br");
        spawnSoundEffectField = new JTextField(spawnSoundEffect);
        rightPanel.add(spawnSoundEffectField, "tab hfill");
        
        rightPanel.add(new JLabel("Spawn Particles On Death:"), "br");
        
        JButton onDieListLabelButton = new JButton("Edit Die List");
        // Both list buttons send their events to particleEditor itself, which handles editing of
        // the name lists; nothing here touches the vectors.
        onDieListLabelButton.addActionListener(particleEditor);
        rightPanel.add(onDieListLabelButton, "tab");
        
        // Initial text is replaced right away by setParticleListLabelText, which needs both labels
        // to exist, so the call has to stay after pulseListLabel is created.
        onDieListLabel = new JLabel("List is empty");
        rightPanel.add(onDieListLabel, "");
        
        rightPanel.add(new JLabel("Generator list:"), "br");
        JButton selectGenerateButton = new JButton("Edit Pulse List");
        selectGenerateButton.addActionListener(particleEditor);
        rightPanel.add(selectGenerateButton, "tab");
        pulseListLabel = new JLabel("List is empty");
        setParticleListLabelText();
        rightPanel.add(pulseListLabel, "");
        
        rightPanel.add(new JLabel("Pulse particles:"), "br");
        rightPanel.add(new JLabel("Min:"), "tab");
        minPulseParticlesField = new JTextField("" + minPulseParticles, 6);
        rightPanel.add(minPulseParticlesField, "tab");
        rightPanel.add(new JLabel("Max:"), "tab");
        maxPulseParticlesField = new JTextField("" + maxPulseParticles, 6);
        rightPanel.add(maxPulseParticlesField, "tab");
        
        ignoreFirstPulseBox = new JCheckBox("Skip first pulse", ignoreFirstPulse);
        rightPanel.add(ignoreFirstPulseBox, "tab");
        
        rightPanel.add(new JLabel("Pulse duration:"), "br");
        rightPanel.add(new JLabel("Min:"), "tab");
        minPulseDurationField = new JTextField("" + minPulseDuration, 6);
        rightPanel.add(minPulseDurationField, "tab");
        rightPanel.add(new JLabel("Max:"), "tab");
        maxPulseDurationField = new JTextField("" + maxPulseDuration, 6);
        rightPanel.add(maxPulseDurationField, "tab");
        
        rightPanel.add(new JLabel("Pulse pause (ms):"), "br");
        rightPanel.add(new JLabel("Min:"), "tab");
        minPulsePauseField = new JTextField("" + minPulsePause, 6);
        rightPanel.add(minPulsePauseField, "tab");
        rightPanel.add(new JLabel("Max:"), "tab");
        maxPulsePauseField = new JTextField("" + maxPulsePause, 6);
        rightPanel.add(maxPulsePauseField, "tab");
        
        rightPanel.add(new JLabel("Die after pulses:"), "br");
        dieAfterPulsesField = new JTextField("" + dieAfterPulses);
        rightPanel.add(dieAfterPulsesField, "tab hfill");
        
        rightPanel.add(new JLabel("Min Offset:"), "br");
        rightPanel.add(new JLabel("X:"), "tab");
        minOffsetXField = new JTextField("" + minOffsetX, 6);
        rightPanel.add(minOffsetXField, "tab");
        rightPanel.add(new JLabel("Y:"), "tab");
        minOffsetYField = new JTextField("" + minOffsetY, 6);
        rightPanel.add(minOffsetYField, "tab");
        rightPanel.add(new JLabel("Z:"), "tab");
        minOffsetZField = new JTextField("" + minOffsetZ, 6);
        rightPanel.add(minOffsetZField, "tab");
        
        rightPanel.add(new JLabel("Max Offset:"), "br");
        rightPanel.add(new JLabel("X:"), "tab");
        maxOffsetXField = new JTextField("" + maxOffsetX, 6);
        rightPanel.add(maxOffsetXField, "tab");
        rightPanel.add(new JLabel("Y:"), "tab");
        maxOffsetYField = new JTextField("" + maxOffsetY, 6);
        rightPanel.add(maxOffsetYField, "tab");
        rightPanel.add(new JLabel("Z:"), "tab");
        maxOffsetZField = new JTextField("" + maxOffsetZ, 6);
        rightPanel.add(maxOffsetZField, "tab");
    }

    /**
     * Updates both list labels from the current vector sizes: 0 gives "List is empty", 1 gives "1
     * particle", and 3 gives "3 particles". Call it after changing either list through the getters
     * so the labels match.
     */
    public void setParticleListLabelText()
    {
        if (particleNames.isEmpty())
            pulseListLabel.setText("List is empty");
        else if (particleNames.size() == 1)
            pulseListLabel.setText("1 particle");
        else
            pulseListLabel.setText("" + particleNames.size() + " particles");
        
        if (onDieParticles.isEmpty())
            onDieListLabel.setText("List is empty");
        else if (onDieParticles.size() == 1)
            onDieListLabel.setText("1 particle");
        else
            onDieListLabel.setText("" + onDieParticles.size() + " particles");
    }

    /**
     * Parses every widget back into its field, in the order of the statements. Integer.parseInt
     * and Float.parseFloat throw NumberFormatException on empty or non-numeric text, and fields
     * assigned before the failing one keep their new values while later ones keep their old
     * values. The acceleration functions, the name and both name lists are not touched here.
     */
    public void copyDataFromGui()
    {
        animationName = animationNameField.getText();
        spawnSoundEffect = spawnSoundEffectField.getText();
        
        isGroundSprite = isGroundSpriteBox.isSelected();
        shouldRenderShadow = shouldRenderShadowBox.isSelected();
        shouldNormalizeAccel = shouldNormalizeAccelBox.isSelected();
        
        minInitialAngle = Integer.parseInt(minInitialAngleField.getText());
        minInitialAngleUp = Integer.parseInt(minInitialAngleUpField.getText());
        minInitialPower = Integer.parseInt(minInitialPowerField.getText());
        maxInitialAngle = Integer.parseInt(maxInitialAngleField.getText());
        maxInitialAngleUp = Integer.parseInt(maxInitialAngleUpField.getText());
        maxInitialPower = Integer.parseInt(maxInitialPowerField.getText());
        bounce = Float.parseFloat(bounceField.getText());
        inherit = Float.parseFloat(inheritField.getText());
        dieAfterBounces = Integer.parseInt(dieAfterBouncesField.getText());
        dieAfterTimeMin = Integer.parseInt(dieAfterTimeMinField.getText());
        dieAfterTimeMax = Integer.parseInt(dieAfterTimeMaxField.getText());
        dieAfterAnimation = dieAfterAnimationBox.isSelected();
        
        // Colors come from the panel backgrounds, so a color picked in the dialog is only taken
        // from the panels here, even though the click handler also sets the field.
        initialDiffuseColor = initialDiffuseColorPanel.getBackground();
        initialDiffuseAlpha = initialDiffuseAlphaSlider.getValue();
        finalDiffuseColor = finalDiffuseColorPanel.getBackground();
        finalDiffuseAlpha = finalDiffuseAlphaSlider.getValue();
        
        initialSize = Float.parseFloat(initialSizeField.getText());
        finalSize = Float.parseFloat(finalSizeField.getText());
        spinSpeed = Integer.parseInt(spinSpeedField.getText());
        
        mirrorInXDirection = mirrorInXDirectionBox.isSelected();
        rotateInDirection = rotateInDirectionBox.isSelected();
        
        minPulseParticles = Integer.parseInt(minPulseParticlesField.getText());
        maxPulseParticles = Integer.parseInt(maxPulseParticlesField.getText());
        ignoreFirstPulse = ignoreFirstPulseBox.isSelected();
        minPulseDuration = Integer.parseInt(minPulseDurationField.getText());
        maxPulseDuration = Integer.parseInt(maxPulseDurationField.getText());
        minPulsePause = Integer.parseInt(minPulsePauseField.getText());
        maxPulsePause = Integer.parseInt(maxPulsePauseField.getText());
        dieAfterPulses = Integer.parseInt(dieAfterPulsesField.getText());
        minOffsetX = Integer.parseInt(minOffsetXField.getText());
        minOffsetY = Integer.parseInt(minOffsetYField.getText());
        minOffsetZ = Integer.parseInt(minOffsetZField.getText());
        maxOffsetX = Integer.parseInt(maxOffsetXField.getText());
        maxOffsetY = Integer.parseInt(maxOffsetYField.getText());
        maxOffsetZ = Integer.parseInt(maxOffsetZField.getText());
    }

    public String getName()
    { return name; }

    public void setName(String name)
    { this.name = name; }

    /**
     * Returns the field's vector itself, so callers that add or remove names change what write
     * saves.
     */
    public Vector<String> getParticleList()
    { return particleNames; }
    
    /**
     * Like getParticleList, this hands out the live on-die vector rather than a copy.
     */
    public Vector<String> getOnDieList()
    { return onDieParticles; }

    /**
     * Inner class that links one acceleration button to the ParticleFunction it shows.
     */
    private class OpenFunctionDialog implements ActionListener
    {
        private ParticleFunction related;
        private ParticleEditor editor;

        public OpenFunctionDialog(ParticleEditor editor, ParticleFunction related)
        {
            this.related = related;
            this.editor = editor;
        }

        /**
         * Passes the shared function object to the editor, then resets the clicked button's text
         * from related.toString() once displayFunctionEditor returns, so the button shows whatever
         * state the function has at that point.
         */
        public void actionPerformed(ActionEvent e)
        {
            editor.displayFunctionEditor(related);
            ((JButton)e.getSource()).setText(related.toString());
        }
    }
}
