// A plain stand-in for the games that the launcher starts: they are separate products that this
// project does not hold. It shows a screen naming the game and, on any key, hands back to the
// launcher's buy page for that game, as a game does when it ends.
package games;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.LaunchableGame;

public abstract class StandInGame extends LaunchableGame {

    private final String name;

    protected StandInGame(final String name) {
        this.name = name;
    }

    public void start() {
        sharedContext.setCurrent(new Canvas() {
            protected void paint(final Graphics g) {
                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xFFFFFF);
                g.drawString(name, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString("Press a key to end", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
            }

            protected void keyPressed(final int keyCode) {
                launcherCanvas.pageState = 6;
                launcherCanvas.reloadPage();
                sharedContext.setCurrent(launcherCanvas);
            }
        });
    }
}
