/*
 * MIDlet entry point that builds the card game canvas once, starts its loop and puts it on screen
 * each time the app starts.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Batak extends MIDlet
{
    private CardGameCanvas canvas;


    public void startApp() throws MIDletStateChangeException
    {
        // startApp also runs on resume, so this guard keeps one canvas and one loop.
        if (canvas == null)
        {
            canvas = new CardGameCanvas(this);
            canvas.startLoop();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }


    public void pauseApp()
    {
    }


    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
    }
}
