// Nokia UI API stand-in.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(Graphics g) {
        // The returned stub supports only drawImage, unlike Nokia's full DirectGraphics interface.
        return new DirectGraphics(g);
    }
}
