/*
 * Drives the launcher end to end under headless MicroEmulator. Each test gets a freshly started
 * MIDlet, presses keys on its menu canvas, then paints the canvas into a 240×320 image and
 * compares single pixels with the top-left colour of the expected image. A Message listener
 * collects the emulator's platformRequest texts, reflection reads the canvas's wrapped lines, and
 * a MIDlet with no context counts as ended. Every key press and paint runs through callSerially on
 * the event thread.
 */
package com.jamdat.arcade.client.midp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.AppData;
import unnamed.FontRenderer;
import unnamed.MenuCanvas;

/**
 * The launcher's jobs, each on a MIDlet that MicroEmulator starts afresh with the suite's attributes.
 */
public class LauncherTest {

    /**
     * Key codes handed straight to the launcher's keyPressed for the arrows, select and both soft
     * keys.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * A Vector is used so the emulator's thread can add while the test thread reads; it is shared
     * by all tests and cleared in start.
     */
    private static final Vector requests = new Vector();

    static {
        // The listener is registered once per class load, not once per test.
        Message.addListener((level, title, text, throwable) -> requests.addElement(text));
    }

    private AppData data;
    private MenuCanvas launcher;

    @Before
    public void start() throws Exception {
        // Clearing this first keeps the wait below from picking up the previous test's MIDlet.
        MainMIDlet.instance = null;
        launcher = null;
        // Starts the MIDlet by class name with the manifest as JAD properties, which the about
        // page reads for MIDlet-Name and MIDlet-Version.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
                "--propertiesjad", "src/main/midlet/MANIFEST.MF", "com.jamdat.arcade.client.midp.MainMIDlet"});
        // Polls every 10 ms, up to 1000 times (about 10 s), until startApp has shown a MenuCanvas;
        // if none appears, launcher stays null and the test fails on first use.
        for (int wait = 0; wait < 1000 && launcher == null; wait++) {
            Thread.sleep(10);
            if (MainMIDlet.instance != null && MainMIDlet.instance.sharedContext.getCurrent() instanceof MenuCanvas) {
                launcher = (MenuCanvas) MainMIDlet.instance.sharedContext.getCurrent();
            }
        }
        // Cleared after start-up, so assertRequested counts only requests the test itself causes.
        requests.removeAllElements();
        // A separate AppData loads the same resources, which gives the expected images and texts.
        data = new AppData();
    }

    // Keys and paints go through the emulator's event thread, as the phone delivers them.
    private void onEventThread(final Runnable action) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The action queues behind pending events, and the latch counts down in finally, so await
        // returns even if the action throws.
        MainMIDlet.instance.sharedContext.callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        // Fails the test if the action has not finished within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void press(final int... keys) throws Exception {
        onEventThread(() -> {
            for (int key : keys) {
                // Several keys run in one event-thread turn, with no paint between them.
                launcher.keyPressed(key);
            }
        });
    }

    private void open(final int pageState) throws Exception {
        onEventThread(() -> {
            // The byte cast matches the canvas's page-state field; reloadPage then builds that
            // page.
            launcher.pageState = (byte) pageState;
            launcher.reloadPage();
        });
    }

    private int pixel(final int x, final int y) throws Exception {
        // A fresh 240×320 image, the size the pixel coordinates in the tests assume.
        final Image screen = Image.createImage(240, 320);
        onEventThread(() -> launcher.paint(screen.getGraphics()));
        return colour(screen, x, y);
    }

    private static int colour(final Image image, final int x, final int y) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha so colours compare as 0xRRGGBB, for example 0xFF336699 becomes 0x336699.
        return rgb[0] & 0xFFFFFF;
    }

    private static int colour(final Image image) {
        // An image's top-left pixel stands for its colour in every comparison.
        return colour(image, 0, 0);
    }

    private static int colour(final String resource) throws Exception {
        return colour(Image.createImage(resource));
    }

    private Vector lines() throws Exception {
        // textLines is private, so reflection reads the canvas's Vector of wrapped lines.
        final Field textLines = MenuCanvas.class.getDeclaredField("textLines");
        textLines.setAccessible(true);
        return (Vector) textLines.get(launcher);
    }

    private String text() throws Exception {
        final StringBuilder text = new StringBuilder();
        for (Object line : lines()) {
            // Joins the lines with no separator, so line breaks and empty lines leave no trace in
            // the result.
            text.append(line);
        }
        return text.toString();
    }

    private boolean ended() {
        // A null context means notifyDestroyed has run and the launcher has ended.
        return MIDletBridge.getMIDletContext(MainMIDlet.instance) == null;
    }

    // The emulator reports a platformRequest from a thread of its own.
    private void assertRequested(final String url) throws Exception {
        // Waits up to 500 × 10 ms for the first request, then requires exactly one, ending with
        // the given URL.
        for (int wait = 0; wait < 500 && requests.isEmpty(); wait++) {
            Thread.sleep(10);
        }
        assertEquals(1, requests.size());
        assertTrue(requests.elementAt(0).toString(), requests.elementAt(0).toString().endsWith(url));
    }

    private void assertMenuOn(final int item) throws Exception {
        // Entries 1 to 3 are the games and entry 4 is drawn with buyMenuImage; state 1 is the
        // menu, and the screen centre must match the entry's image, so item 2 checks
        // gameImages[1].
        final Image[] images = {data.gameImages[0], data.gameImages[1], data.gameImages[2], data.buyMenuImage};
        assertEquals(1, launcher.pageState);
        assertEquals(colour(images[item - 1]), pixel(120, 160));
    }

    // The emulator's event thread carries out setCurrent: waits until the screen is no longer this one.
    private Displayable shownAfter(final Displayable screen) throws Exception {
        // Polls up to 500 × 10 ms and returns whatever is current then, even if unchanged, so the
        // caller's assert fails.
        for (int wait = 0; wait < 500 && MainMIDlet.instance.sharedContext.getCurrent() == screen; wait++) {
            Thread.sleep(10);
        }
        return MainMIDlet.instance.sharedContext.getCurrent();
    }

    private void playGameTwoAndReturn() throws Exception {
        press(SELECT);
        final Displayable game = shownAfter(launcher);
        // Canvas.keyPressed is protected, so reflection calls it on the game's screen, which hands
        // back to the launcher's buy page.
        final Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        onEventThread(() -> {
            try {
                keyPressed.invoke(game, SELECT);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertSame(launcher, shownAfter(game));
    }

    @Test
    public void startsOnTheMainMenu() throws Exception {
        // A fresh launcher opens on entry 2, with the three game icons across the top and Play
        // highlighted above Buy.
        assertMenuOn(2);
        assertEquals(colour(data.gameIcons[0]), pixel(60, 30));
        assertEquals(colour(data.gameIcons[1]), pixel(120, 30));
        assertEquals(colour(data.gameIcons[2]), pixel(180, 30));
        assertEquals(colour("/left.png"), pixel(5, 30));
        assertEquals(colour("/right.png"), pixel(235, 30));
        assertEquals(colour("/button_selected.png"), pixel(120, 230));
        assertEquals(colour("/button_unselected.png"), pixel(120, 250));
        // Both soft-key labels are drawn in the white font at the bottom corners.
        assertEquals(colour(FontRenderer.whiteFont), pixel(3, 310));
        assertEquals(colour(FontRenderer.whiteFont), pixel(237, 310));
    }

    @Test
    public void leftAndRightBrowseTheEntriesAndWrap() throws Exception {
        // From entry 2, two steps right reach entry 4, which has no Play or Buy button; one more
        // step wraps to entry 1, and LEFT wraps back to 4.
        press(RIGHT, RIGHT);
        assertMenuOn(4);
        assertEquals(colour(data.gameIcons[0]), pixel(180, 30));
        assertNotEquals(colour("/button_selected.png"), pixel(120, 230));
        assertNotEquals(colour("/button_unselected.png"), pixel(120, 250));
        press(RIGHT);
        assertMenuOn(1);
        // On entry 1, the left icon slot shows the last entry's icon.
        assertEquals(colour(data.buyMenuIcon), pixel(60, 30));
        assertEquals(colour("/button_selected.png"), pixel(120, 230));
        press(LEFT);
        assertMenuOn(4);
    }

    @Test
    public void downAndUpMoveTheHighlightBetweenPlayAndBuy() throws Exception {
        // Two DOWN presses leave Buy highlighted, so the highlight stops at Buy and does not wrap.
        press(DOWN, DOWN);
        assertEquals(colour("/button_unselected.png"), pixel(120, 230));
        assertEquals(colour("/button_selected.png"), pixel(120, 250));
        press(UP);
        assertEquals(colour("/button_selected.png"), pixel(120, 230));
        assertEquals(colour("/button_unselected.png"), pixel(120, 250));
    }

    @Test
    public void playStartsTheSelectedGame() throws Exception {
        press(SELECT);
        // The game object is made from gameClassNames[1], the class of the selected entry 2.
        assertEquals(data.gameClassNames[1], launcher.currentGame.getClass().getName());
        assertNotSame(launcher, shownAfter(launcher));
        assertFalse(ended());
        // A game may show the launcher's menu again: its buttons and soft-key labels are back.
        open(1);
        assertEquals(colour("/button_selected.png"), pixel(120, 230));
        assertEquals(colour(FontRenderer.whiteFont), pixel(3, 310));
    }

    @Test
    public void afterAGameTheBuyPageBuysOrEnds() throws Exception {
        playGameTwoAndReturn();
        // The game hands back with state 6, the buy page.
        assertEquals(6, launcher.pageState);
        assertEquals((data.gameNames[1] + " " + data.buyPageText).toUpperCase(), text());
        press(SELECT);
        assertRequested(data.buyUrls[1]);
        assertTrue(ended());

        // Starts a fresh MIDlet by hand for the second half.
        start();
        playGameTwoAndReturn();
        press(RIGHT_SOFT);
        // A fixed pause, because a request that never comes cannot be awaited.
        Thread.sleep(200);
        assertEquals(0, requests.size());
        assertTrue(ended());
    }

    @Test
    public void buyOnTheMenuRequestsTheGamesUrlAndEnds() throws Exception {
        // RIGHT reaches entry 3 and DOWN highlights Buy, so the URL is buyUrls[2].
        press(RIGHT, DOWN, SELECT);
        assertRequested(data.buyUrls[2]);
        assertTrue(ended());
    }

    @Test
    public void theLastEntryOpensTheAboutPage() throws Exception {
        // LEFT twice from entry 2 wraps to entry 4, and SELECT there opens the about page, state
        // 3.
        press(LEFT, LEFT, SELECT);
        assertEquals(3, launcher.pageState);
        final Vector lines = lines();
        // The about lines begin with the suite's name and, two elements later, "Version: " and its
        // version.
        assertEquals(MainMIDlet.instance.getAppProperty("MIDlet-Name"), lines.elementAt(0));
        assertEquals("Version: " + MainMIDlet.instance.getAppProperty("MIDlet-Version"), lines.elementAt(2));
        assertTrue(text().endsWith(data.aboutText));
        // Going back returns to the entry the page was opened from.
        press(RIGHT_SOFT);
        assertMenuOn(4);
    }

    @Test
    public void helpReturnsToTheMenuOrEnds() throws Exception {
        // State 4 is the help page; RIGHT_SOFT goes back to entry 2, and from help LEFT_SOFT ends
        // the MIDlet.
        press(RIGHT_SOFT);
        assertEquals(4, launcher.pageState);
        press(RIGHT_SOFT);
        assertMenuOn(2);
        press(RIGHT_SOFT, LEFT_SOFT);
        assertTrue(ended());
    }

    @Test
    public void textPagesWrapKeepTheWholeTextAndScroll() throws Exception {
        press(RIGHT_SOFT);
        final Vector lines = lines();
        // Wrapping only splits the text and adds no characters, so the joined lines equal helpText
        // with its markers removed.
        assertEquals(data.helpText.replace("~!", ""), text());
        assertEquals("", lines.elementAt(1));
        for (Object line : lines) {
            // Each wrapped line plus a 10-pixel margin fits inside the 240-pixel width.
            assertTrue((String) line, FontRenderer.stringWidth((String) line) + 10 < 240);
        }
        // up.png's colour marks the scroll arrows: the top one shows only after scrolling down,
        // and the bottom one only while lines remain below.
        final int arrow = colour("/up.png");
        assertNotEquals(arrow, pixel(235, 25));
        assertEquals(arrow, pixel(235, 297));
        press(DOWN);
        assertEquals(arrow, pixel(235, 25));
        // As many DOWN presses as there are lines reach the end of the text.
        for (int i = 0; i < lines.size(); i++) {
            press(DOWN);
        }
        assertNotEquals(arrow, pixel(235, 297));
    }

    @Test
    public void theBuyMenuChoosesAGameAndBuysOrGoesBack() throws Exception {
        open(2);
        // In the buy menu, state 2, the highlight border starts on the bundle row, sampled at x
        // 11, and the game row shows the menu's selected game.
        final int border = pixel(11, 233);
        assertNotEquals(colour(data.bundleImage), border);
        assertEquals(colour(data.bundleImage), pixel(40, 233));
        assertEquals(colour(data.buyGameImages[1]), pixel(11, 87));
        // UP moves the border to the game row, and RIGHT steps to the next game, so SELECT buys
        // game three.
        press(UP);
        assertEquals(border, pixel(11, 87));
        assertEquals(colour(data.bundleImage), pixel(11, 233));
        press(RIGHT);
        assertEquals(colour(data.buyGameImages[2]), pixel(40, 87));
        press(SELECT);
        assertRequested(data.buyUrls[2]);
        assertTrue(ended());

        start();
        open(2);
        // RIGHT_SOFT leaves the buy menu for the main menu, still on entry 2.
        press(RIGHT_SOFT);
        assertMenuOn(2);
    }

    @Test
    public void orderPagesEndOnSelect() throws Exception {
        // States 8 to 10 are the order pages: on sending SELECT does nothing, while on sent and
        // failed it ends the MIDlet.
        open(8);
        assertEquals(data.sendingText, text());
        press(SELECT);
        assertFalse(ended());
        open(9);
        assertEquals(data.smsSentText, text());
        press(SELECT);
        assertTrue(ended());

        start();
        open(10);
        assertEquals(data.smsFailedText, text());
        press(SELECT);
        assertTrue(ended());
    }

    @Test
    public void softKeysWithoutALabelDoNothing() throws Exception {
        press(LEFT, LEFT, SELECT);
        // Plain codes 7, 5 and 6 change nothing: the about page stays in state 3 and the sent page
        // does not end.
        press(7);
        assertEquals(3, launcher.pageState);
        press(5);
        press(RIGHT_SOFT);
        assertMenuOn(4);

        open(8);
        open(9);
        press(6);
        assertFalse(ended());
    }
}
