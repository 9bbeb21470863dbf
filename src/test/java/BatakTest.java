/*
 * Tests the game in two ways: through the MIDlet running in a headless emulator, and through
 * canvases whose hands are set directly and whose rule methods are called step by step.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class BatakTest {
    @BeforeClass
    public static void startEmulator() {
        Headless.main(new String[] {"--usesystemclassloader", "Batak"});
    }

    static CardGameCanvas game(int... held) {
        CardGameCanvas g = new CardGameCanvas(null);
        // Owner 4 first puts every card outside all four hands, and then held, given as seat and
        // card pairs, is applied; the constructor's deal has already made seat 1 the leader.
        for (int c = 0; c < 52; c++) g.owner[c] = 4;
        for (int i = 0; i < held.length; i += 2) g.owner[held[i + 1]] = held[i];
        return g;
    }

    @Test(timeout = 10000)
    public void startDealsAndComputersPlay() throws Exception {
        Batak m = (Batak) MIDletBridge.getCurrentMIDlet();
        CardGameCanvas g;
        while ((g = (CardGameCanvas) Display.getDisplay(m).getCurrent()) == null) Thread.sleep(100);
        while (g.played == 0) Thread.sleep(100);
        // By the time play starts, the loop has had a computer seat play a card; calling startApp
        // again must leave the same canvas current.
        m.startApp();
        Thread.sleep(500);
        assertSame(g, Display.getDisplay(m).getCurrent());
    }

    @Test
    public void rules() {
        // player 1 leads 5H, holds 7C; 2: 3H 9H JH 4C; 3: 5S 5C; 0: 3S KS 6D
        CardGameCanvas g = game(1, 16, 1, 31, 2, 14, 2, 20, 2, 22, 2, 28, 3, 3, 3, 29, 0, 1, 0, 11, 0, 43);
        // Seat 3 may not lead 5S while it holds 5C and no spade has been played.
        assertTrue(!g.legal(3, 3) && g.play(1, 16));
        // Seat 2 must follow hearts and must overtake 5H, so only 9H or JH is allowed.
        assertTrue(!g.play(2, 28) && !g.play(2, 14) && g.play(2, 20));
        // Seat 3, void in hearts, must trump; after that spade, 3H becomes legal for seat 2
        // because it no longer needs to overtake.
        assertTrue(!g.play(3, 29) && g.play(3, 3) && g.legal(2, 14));
        // Seat 0 must trump above 5S, leaving only KS; seat 1, now void in hearts and spades, may
        // play anything.
        assertTrue(!g.play(0, 43) && !g.play(0, 1) && g.play(0, 11) && g.legal(1, 31));
        g.gather();
        // A spade has now been played, so seat 0 may lead one.
        assertTrue(g.legal(0, 1));
    }

    @Test
    public void tricksAndHandEnd() {
        CardGameCanvas g = game(0, 0);
        g.score[3] = 2;
        g.trick = new int[] {25, 16, 20, 1}; // AH, 5H led by 1, 9H, 3S
        // The lone trump 3S wins this trick for seat 3.
        g.gather();
        assertTrue(g.leader == 3 && g.turn == 3 && g.taken[3] == 1);
        g.owner[0] = -1;
        g.trick = new int[] {33, 37, 25, 28}; // 9C, KC, AH, 4C led by 3
        // KC wins the clubs trick for seat 1; seat 0 holds nothing, so taken is added to score and
        // a new deal clears taken.
        g.gather();
        assertTrue(g.score[1] == 1 && g.score[3] == 3 && g.taken[1] == 0 && g.has(0, 0, 52));
    }
}
