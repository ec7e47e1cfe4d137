package unnamed;

import javax.microedition.lcdui.Display;

/**
 * What every game that the launcher starts extends; it is made by class name, so it keeps a
 * public constructor with no arguments.
 */
public abstract class LaunchableGame {

    // The MIDlet's Display, on which a game shows its screen and hands back to launcherCanvas.
    public static Display sharedContext = null;
    /**
     * Static, so every game made by class name reaches the same launcher canvas.
     */
    public static MenuCanvas launcherCanvas = null;

    public abstract void start();
}
