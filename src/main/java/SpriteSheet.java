/*
 * Draws one frame of a grid-shaped sprite sheet by clipping to the frame's rectangle and shifting
 * the whole sheet so only that cell shows. setSheet and setImage derive the grid from the frame
 * size and reset the frame map; setFrame picks an entry of that map, and draw turns the entry into
 * a row and column.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
    private int[] frameMap = null;        
    private int frameWidth;                              
    private int frameHeight;                             
    private int rows;                                    
    private int columns;                                 
    private int frameCount;                              
    private int currentFrame = 0;                        
    private int mirrored;                                
    private Image sheet = null;           
    public Image image = null;            
    private int imageWidth;                              
    private int imageHeight;                             
    public int x;                                        
    public int y;                                        
    public int scale = 1;                                
    public int offset = 0;                               
    public boolean visible = true;                       

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        setSheet(image, frameWidth, frameHeight);
    }    

    public void setSheet(Image image, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.setImage(image);
    }             

    public void setImage(Image sheet) {
        System.gc();
        try {
            this.sheet = sheet;
            image = sheet;
            imageWidth = this.sheet.getWidth();
            imageHeight = this.sheet.getHeight(); 
            // Integer division drops partial frames: a 100x70 sheet with 32x32 frames gives 2
            // rows, 3 columns and 6 frames.
            rows = this.sheet.getHeight() / frameHeight; 
            columns = this.sheet.getWidth() / frameWidth;  
            frameCount = (imageWidth / frameWidth) * (imageHeight / frameHeight);             
            // A new image replaces any custom frame map with the identity map for the new frame
            // count.
            setFrameMap(null);
        } 
        catch (Exception e) {
        }    
        System.gc();
    }    
    
    // Frame map entries are 1-based indices into the sheet
    public final void setFrameMap(int[] frameMap) {
                             
        if (frameMap == null) {
            // For a frameCount of 4 this builds {1,2,3,4}.
            this.frameMap = new int[frameCount];
            for (int i=0; i<frameCount; i++) {
                this.frameMap[i] = i+1;    
            }    
        }
        else {
            this.frameMap = new int[frameMap.length];
            System.arraycopy(frameMap, 0, this.frameMap, 0, frameMap.length);
        }
    }
   
    
    public final void setFrame(int frameIndex) { 
            // The index selects an entry of the frame map, so it must be below the map's length
            // when draw runs.
            currentFrame = frameIndex;
    }    

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }        

    public final void draw(Graphics g, DirectGraphics dg) {
        // The caller's clip is saved here and restored after drawing, so the frame clip does not
        // affect later painting.
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipWidth = g.getClipWidth();
        int prevClipHeight = g.getClipHeight();              
        

        int spriteFrame = frameMap[currentFrame] - 1;
        
        // A nonzero mirrored value counts the cell from the end of the map: with 6 entries, cell 1
        // becomes cell 4.
        if (mirrored != 0)
            spriteFrame = frameMap.length - spriteFrame - 1;
        
        // Cells are numbered row by row, so with 3 columns cell 4 is column 1 of row 1.
        int frameColumn = spriteFrame % columns;     
        int frameRow = spriteFrame / columns;
        g.clipRect(x, y, frameWidth, frameHeight);
        // Shifting the sheet up and left by the cell's offset places that cell at (x, y), inside
        // the clip; mirrored is passed on as the drawing manipulation.
        DirectUtils.getDirectGraphics(g).drawImage(sheet, x - (frameColumn * frameWidth), y - (frameRow * frameHeight), Graphics.TOP | Graphics.LEFT, mirrored);
        g.setClip(prevClipX, prevClipY, prevClipWidth, prevClipHeight); 
    }    

}
