// Nokia UI API stand-in; any manipulation draws as a mirror.
package com.nokia.mid.ui;

import javax.microedition.lcdui.*;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {
    private Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        // Rotations and vertical flips, which the Nokia API applies, all come out as a horizontal
        // mirror.
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                manipulation == 0 ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR, x, y, anchor);
    }
}
