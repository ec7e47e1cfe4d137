/*
 * Draws text with a bitmap font held as one horizontal image strip per colour, and measures how
 * wide such text will be. The static initializer loads the strips. drawString uses the glyph table
 * to find each character's slice of the strip and draws only that slice through a clip window.
 * stringWidth uses the same table and the same one-pixel gap between characters, so callers can
 * centre text before drawing it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {

    public static Image whiteFont = null;
    public static Image blueFont = null;
    // Pairs of x offset and width in the font strip for each character from ' ' upward
    public final static short[] glyphTable = new short[]{
            12, 4, 340, 2, 17, 3, 403, 9,
            420, 5, 375, 10, 385, 7, 392, 2,
            368, 4, 372, 3, 412, 8, 70, 5,
            330, 3, 352, 6, 333, 2, 347, 4,
            152, 5, 157, 4, 161, 5, 166, 5,
            171, 6, 177, 5, 182, 5, 187, 5,
            192, 5, 197, 5, 338, 2, 335, 3,
            74, 4, 79, 5, 86, 4, 342, 5,
            394, 9, 0, 6, 6, 6, 12, 6,
            18, 6, 24, 5, 29, 5, 34, 6,
            40, 6, 46, 2, 48, 4, 52, 6,
            58, 5, 63, 8, 71, 6, 77, 6,
            83, 6, 89, 6, 95, 6, 101, 6,
            107, 6, 113, 6, 119, 6, 125, 10,
            134, 6, 141, 6, 147, 5, 151, 2,
            73, 5, 79, 2, 84, 5, 90, 3,
            0, 0, 202, 5, 207, 5, 212, 5,
            217, 5, 222, 5, 227, 5, 232, 5,
            237, 5, 242, 2, 244, 4, 248, 5,
            253, 2, 255, 8, 263, 5, 268, 5,
            273, 5, 278, 5, 283, 4, 287, 5,
            292, 4, 296, 5, 301, 6, 307, 8,
            315, 5, 320, 6, 326, 4, 68, 2,
            358, 11, 80, 2, 85, 5, 358, 11,
            640, 7, 648, 7
    };
    
    static {
        // If any load throws, the catch leaves every image not yet assigned as null, and
        // drawString then draws nothing with it.
        try {
            whiteFont = Image.createImage("/fwhite.png");
            blueFont = Image.createImage("/fblue.png");
            // yellow and red are loaded but not kept
            Image.createImage("/fyellow.png");
            Image.createImage("/fred.png");
        } catch (Exception e) {
        	
        }
    }

    public static final void drawString(final Graphics g, final String str, int drawX, final int drawY, final Image fontImage) {
        // With a null font image nothing is drawn and the clip is left untouched.
        if (fontImage != null && glyphTable != null) {
            
            // The caller's clip is saved here because each glyph narrows the clip, and it is put
            // back after the loop.
            final int clipX = g.getClipX();
            final int clipY = g.getClipY();
            final int clipWidth = g.getClipWidth();
            final int clipHeight = g.getClipHeight();
            
            int charWidth;
            int glyphIndex;
            
            final int length = str.length();
            for (int i = 0; i < length; i++) {
                final char character;
                // Characters below the space or past the end of the table are skipped and take up
                // no width.
                if ((glyphIndex = (character = str.charAt(i)) - 32) < 0 || glyphIndex * 2 >= glyphTable.length) {
                    continue;
                }
                charWidth = glyphTable[glyphIndex * 2 + 1];
                // A space draws nothing but still advances by its table width.
                if (character != ' ') {
                    g.setClip(drawX, drawY, charWidth, fontImage.getHeight());
                    // Shifting the strip left by the glyph offset puts that glyph under the clip
                    // window.
                    g.drawImage(fontImage, drawX - glyphTable[glyphIndex * 2], drawY, Graphics.TOP | Graphics.LEFT);
                }
                // Each glyph advances by its width plus a one-pixel gap, which is what stringWidth
                // adds up.
                drawX += charWidth + 1; 
            }
            
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
    
    /**
     * Returns the pixel width drawString would take, or 0 for null; '(' and ')' are measured as
     * '<' and '>', and '_' as a space; for example "AB" gives (6+1)+(6+1) = 14.
     */
    public static final int stringWidth(final String str) {
        if (str != null && glyphTable != null) {
            int glyphIndex;
            int width = 0;
            final int length = str.length();
            char character;
            for (int i = 0; i < length; i++) {
                if ((character = str.charAt(i)) == '(') {
                    character = '<';
                } else if (character == ')') {
                    character = '>';
                } else if (character == '_') {
                    character = ' ';
                }
                if ((glyphIndex = character - 32) >= 0 && glyphIndex * 2 < glyphTable.length) {
                    width += glyphTable[glyphIndex * 2 + 1] + 1;
                }
            }
            return width;
        }
        return 0;
    }
}
