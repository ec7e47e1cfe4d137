/*
 * Holds the launcher's fixed strings, per-game arrays and images, and the constructor loads every
 * image from resources at the root of the jar. The per-game arrays (names, class names, buy URLs,
 * images, icons and box images) share one index, so game i uses element i of each. All loads sit
 * in one try, so the first resource that fails to load stops the loop, and that image and every
 * later one stay null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The launcher's texts, labels, URLs and images, and the games it starts; "~!" breaks a line.
 */
public final class AppData {

    /**
     * The order here sets the menu order, and the same index picks the class to start and the URL
     * to buy.
     */
    public String[] gameNames = {"Game One", "Game Two", "Game Three"};
    /**
     * These are fully qualified names because the launcher makes a game from its name, so each
     * class must extend LaunchableGame and keep a public no-argument constructor.
     */
    public String[] gameClassNames = {"games.GameOne", "games.GameTwo", "games.GameThree"};
    public String[] buyUrls = {"http://example.com/buy/game-one", "http://example.com/buy/game-two", "http://example.com/buy/game-three"};
    public String buyPageUrl = "http://example.com/buy";

    public String mainTitle = "GAMES";
    public String buyTitle = "BUY";
    public String aboutTitle = "ABOUT";
    public String helpTitle = "HELP";

    public String mainLeftLabel = "Select";
    public String okLabel = "OK";
    public String backLabel = "Back";
    public String menuRightLabel = "Menu";
    public String helpLeftLabel = "Exit";
    public String helpRightLabel = "Back";

    public String aboutText = "Three games in one launcher. Choose a game, play it, and buy the full version when you like it.";
    /**
     * A heading followed by "~!~!" gets a line of its own and an empty line after it; the help
     * page's first wrapped lines are the heading and then "".
     */
    public String helpText = "CHOOSING A GAME~!~!Left and right move through the games and, after them, the about entry. "
            + "The icons at the top show the games beside the selected one.~!~!"
            + "PLAY AND BUY~!~!Down and up move between the Play and Buy buttons. "
            + "Select on Play starts the game; when it ends, the launcher offers to buy it. "
            + "Select on Buy opens the game's buy page and closes the launcher.~!~!"
            + "ABOUT~!~!Select on the about entry shows the launcher's name and version.~!~!"
            + "KEYS~!~!Left soft key: select~!Right soft key: help, or back~!Up and down: scroll a long text~!~!"
            + "On this page the left soft key closes the launcher and the right soft key goes back.";
    /**
     * Shown after the game's name and a space on the buy page, and the whole text is upper-cased
     * there.
     */
    public String buyPageText = "is a demo: buy the full version?";
    public String sendingText = "Sending your order...";
    public String smsSentText = "Your order has been sent. Thank you!";
    public String smsFailedText = "Your order could not be sent. Please try again later.";

    /**
     * Sized 3 to match gameNames; changing the game count means keeping these three arrays and the
     * three string arrays in step.
     */
    public Image[] gameImages = new Image[3];
    public Image[] gameIcons = new Image[3];
    public Image[] buyGameImages = new Image[3];
    public Image buyMenuImage = null;
    public Image buyMenuIcon = null;
    public Image bundleImage = null;
    public Image bulletImage = null;

    public AppData() {
        // A failed load is swallowed here, so the constructor always returns, possibly with some
        // images left null.
        try {
            for (int i = 0; i < gameImages.length; i++) {
                // Resource names count from 1, so index 0 reads "/game1.png", "/icon1.png" and
                // "/box1.png".
                gameImages[i] = Image.createImage("/game" + (i + 1) + ".png");
                gameIcons[i] = Image.createImage("/icon" + (i + 1) + ".png");
                buyGameImages[i] = Image.createImage("/box" + (i + 1) + ".png");
            }
            buyMenuImage = Image.createImage("/buy.png");
            buyMenuIcon = Image.createImage("/buy_icon.png");
            bundleImage = Image.createImage("/bundle.png");
            bulletImage = Image.createImage("/bullet.png");
        } catch (Exception e) {
        }
    }
}
