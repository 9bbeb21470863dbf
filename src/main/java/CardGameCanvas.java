/*
 * Runs a four-seat trick-taking game in which seat 0 is the human and seats 1 to 3 play
 * automatically. The owner array records who holds or has played each card, and trick holds the
 * card each seat has put down; every rule check reads these two arrays. A background thread calls
 * step every 700 ms, which either plays for the computer seat to move or, once four cards lie
 * down, resolves the trick. keyPressed plays for seat 0 on its turn, and both methods are
 * synchronized so they don't interleave on this shared state.
 */
import java.util.Random;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

// Card: suit * 13 + rank (suits S H C D, ranks 2 to A); spades trump; played: owner -1.
public class CardGameCanvas extends Canvas implements Runnable {
    static final int[] SEAT = {0, 27, 0, -27};
    int[] owner = new int[52], trick, taken, score = new int[4];
    int opener, leader, turn, played, selected;
    SpriteSheet cards;
    Random random = new Random();

    public CardGameCanvas(MIDlet midlet) {
        try {
            cards = new SpriteSheet(Image.createImage("/cards.png"), 20, 28);
        } catch (Exception e) {
        }
        deal();
    }

    public void startLoop() {
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
            }
            step();
            repaint();
        }
    }

    void deal() {
        for (int i = 0; i < 52; i++) {
            // This is an inside-out shuffle: slot i joins at a random place j, so each of seats 0
            // to 3 ends up with 13 cards in random order.
            int j = random.nextInt(i + 1);
            owner[i] = owner[j];
            owner[j] = i / 13;
        }
        trick = new int[] {-1, -1, -1, -1};
        taken = new int[4];
        // The opener moves one seat each hand, so the first deal, with opener starting at 0, has
        // seat 1 lead.
        leader = turn = opener = (opener + 1) % 4;
        played = 0;
        selected = -1;
        // Starting from selected = -1, this picks the lowest-numbered card that seat 0 holds.
        select(1);
    }

    synchronized void step() {
        if (played == 4) gather();
        else if (turn > 0) {
            int c = 0;
            while (owner[c] != turn || !legal(turn, c)) c++;
            play(turn, c);
        }
    }

    boolean has(int p, int from, int to) {
        while (from < to) if (owner[from++] == p) return true;
        return false;
    }

    int highest(int s) {
        // The search starts just below the suit's first card, so a result of s*13-1 means the suit
        // is absent; empty slots (-1) divide to suit 0 but never exceed that start.
        int h = s * 13 - 1;
        for (int p = 0; p < 4; p++) if (trick[p] / 13 == s && trick[p] > h) h = trick[p];
        return h;
    }

    boolean legal(int p, int c) {
        // A spade may be led only after a spade has been played this hand, or when the player
        // holds nothing else.
        if (played == 0) return c >= 13 || has(-1, 0, 13) || !has(p, 13, 52);
        // A player who can't follow the led suit must play suit 0, the trumps.
        int led = trick[leader] / 13, s = has(p, led * 13, led * 13 + 13) ? led : 0, end = s * 13 + 13;
        // Once a spade lies on a non-spade trick, any card of the led suit will do; otherwise the
        // card must beat the highest of suit s when the hand can. For example, with 5H led, a seat
        // holding 3H and 9H must play 9H.
        int beat = s > 0 && highest(0) >= 0 ? s * 13 - 1 : highest(s);
        return !has(p, s * 13, end) || c / 13 == s && (c > beat || !has(p, beat + 1, end));
    }

    boolean play(int p, int c) {
        if (!legal(p, c)) return false;
        owner[c] = -1;
        trick[p] = c;
        played++;
        turn = (p + 1) % 4;
        return true;
    }

    void gather() {
        // The highest spade wins the trick; if there is none, the highest card of the led suit
        // wins.
        int w = highest(0) >= 0 ? highest(0) : highest(trick[leader] / 13);
        for (int p = 0; p < 4; p++) {
            if (trick[p] == w) leader = turn = p;
            trick[p] = -1;
        }
        taken[leader]++;
        played = 0;
        // When seat 0 holds no card, the hand ends: tricks are added to scores, and deal starts a
        // new hand and clears taken.
        if (!has(0, 0, 52)) {
            for (int p = 0; p < 4; p++) score[p] += taken[p];
            deal();
        }
    }

    void select(int d) {
        // This walks in direction d to the next card seat 0 holds; if there is none, selected
        // stays unchanged.
        for (int c = selected + d; c >= 0 && c < 52; c += d) if (owner[c] == 0) {
            selected = c;
            return;
        }
    }

    protected synchronized void keyPressed(int key) {
        int a = getGameAction(key);
        if (turn > 0 || played == 4) return;
        if (a == LEFT) select(-1);
        if (a == RIGHT) select(1);
        if (a == FIRE && play(0, selected)) {
            // These two calls move the selection to the held card after the played one, or to the
            // card before it if the played card was last.
            select(-1);
            select(1);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        int w = getWidth(), h = getHeight(), x = 4;
        g.setColor(0x007000);
        g.fillRect(0, 0, w, h);
        String s = "Tricks " + taken[0] + "  Score";
        for (int p = 0; p < 4; p++) {
            // SEAT[p] gives the x offset and the next seat's entry gives the y offset, so seats 0,
            // 1, 2 and 3 sit below, right of, above and left of centre.
            if (trick[p] >= 0) draw(g, trick[p], w / 2 - 10 + SEAT[p], h / 2 - 30 + SEAT[(p + 1) % 4]);
            s += " " + score[p];
        }
        for (int c = 0; c < 52; c++) if (owner[c] == 0) {
            // Hand cards sit 12 px apart, and the selected card is raised 6 px.
            draw(g, c, x, h - (c == selected ? 36 : 30));
            x += 12;
        }
        g.setColor(0xffffff);
        g.drawString(s, 2, 2, 0);
    }

    void draw(Graphics g, int c, int x, int y) {
        cards.setFrame(c);
        cards.setPosition(x, y);
        cards.draw(g, null);
        // Suits 1 and 3, hearts and diamonds, are drawn in red.
        g.setColor(c / 13 % 2 > 0 ? 0xff0000 : 0);
        g.drawChar("23456789TJQKA".charAt(c % 13), x + 2, y + 1, 0);
        g.drawChar("SHCD".charAt(c / 13), x + 2, y + 13, 0);
    }
}
