/*
 * Starts the launcher: the constructor publishes the MIDlet in a static field, then startApp takes
 * the Display, builds the menu canvas from fresh AppData, shows it and loads its first page.
 */
package com.jamdat.arcade.client.midp;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppData;
import unnamed.MenuCanvas;

/**
 * The start: shows the launcher's menu on the MIDlet's Display.
 */
public final class MainMIDlet extends MIDlet {

    /**
     * Tests read this field to reach the running MIDlet and its Display.
     */
    public static MainMIDlet instance = null;
    public Display sharedContext = null;

    public MainMIDlet() {
        instance = this;
    }

    protected void startApp() {
        sharedContext = Display.getDisplay(this);
        final MenuCanvas menuCanvas = new MenuCanvas(new AppData());
        sharedContext.setCurrent(menuCanvas);
        menuCanvas.reloadPage();
    }

    protected void pauseApp() {
    }

    public void destroyApp(final boolean unconditional) {
        notifyDestroyed();
    }
}
