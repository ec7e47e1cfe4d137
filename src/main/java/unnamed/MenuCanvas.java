/*
 * Runs a full-screen launcher of pages: a carousel of games with launch and buy buttons, a
 * two-choice buy dialog, a buy page, and scrolling text pages. pageState selects the page;
 * reloadPage calls loadPageInfo, whose prepare method fills the shared page fields (type, texts,
 * soft-key targets, item arrays), then wraps the body text and works out how many lines fit.
 * drawPage renders from those fields by pageType, and handleAction changes selection or pageState
 * and calls reloadPage again, so the page fields have to be set before a paint is meaningful.
 * Starting a game hands control to a LaunchableGame created by reflection.
 */
package unnamed;

import com.jamdat.arcade.client.midp.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

    /**
     * Defaults only; the constructor replaces both with the real canvas size.
     */
    private static short screenWidth = 176;
    private static short screenHeight = 204;
    
    private AppData appData = null;    
    public LaunchableGame currentGame = null;

    static {
        String[] versionNames = {"V25", "V24", "V26"};
        String[] demoMenuLabels = {"PLAY DEMO", "BUY FULL VERSION"};
    }
    /**
     * Static, so the blue set by prepareBuyPage stays in place for every later page.
     */
    private static int backgroundColor = 0xffffff;
    /**
     * Static 1-based item number stored when a game is launched; prepareBuyPage uses it to pick a
     * buy URL.
     */
    private static byte savedBuyItem = 0;
    
    /**
     * Page selector read by loadPageInfo: 1, 2, 3, 4, 6, 8, 9 and 10 each run one prepare method,
     * and any other value leaves the page fields as they were.
     */
    public byte pageState = 1;
    private byte titleHeight = 0;
    private short footerY = 0;
    
    /**
     * Layout selector for drawPage and handleAction: 0 is the game carousel, 1 the buy page, 2 the
     * buy dialog, 3 a scrolling text page.
     */
    private byte pageType = -1;
    private String titleText = null;
    private String bodyText = null;
    private String leftSoftText = null; 
    private String rightSoftText = null; 
    /**
     * Targets for Fire on type-3 pages and for the Back key: 0 stays put, 7 ends the MIDlet, any
     * other value becomes pageState.
     */
    private byte nextPageOnFire = 0;
    private byte nextPageOnSoft = 0;
    
    /**
     * Parallel arrays indexed by selectedItem - 1; an itemTypes value of 0 makes the target a
     * pageState number, 1 makes the Fire key open buyUrls, and 4 makes the target a game class
     * name.
     */
    public Image[] menuImages = null;
    public Image[] menuIcons = null;
    public byte[] itemTypes = null;
    public String[] itemTargets = null;
    
    private Image titleImage = null;
    private Image leftArrow = null;
    private Image rightArrow = null;
    private Image upArrow = null;
    private Image downArrow = null;
    private Image selectedButton = null;
    private Image unselectedButton = null;
    
    private Vector textLines = null;
    /**
     * Running y position shared by drawPage and drawBuyDialog; each one sets it again before use.
     */
    private int drawY = 0;
    /**
     * 1-based number of the first text line shown.
     */
    private byte scrollOffset = 1;
    private byte visibleLines = 0;
    /**
     * Buy-dialog choice: 1 is the single-game option, 2 the bundle.
     */
    private byte cursorRow = 2;
    /**
     * 1-based index into the item arrays; savedSelectedItem holds the value from the last Fire so
     * Back can restore it.
     */
    private byte selectedItem = 2;
    private byte savedSelectedItem = 2;
    /**
     * Carousel button row, 0 or 1; row 1 opens the buy URL instead of starting the game.
     */
    private byte buttonIndex = 0;
    private byte selectedBuyItem = 0;
    private int lineCount = 0;
    
    public int buttonY = 210;
    public String buyText1 = "Buy this game";
    public String buyPrice1 = "for $4.99";
    public String buyText2 = "Buy all three";
    public String buyPrice2 = "for $9.99";

    /**
     * Full-screen mode is set before getWidth and getHeight so the stored size covers the whole
     * display. Images that fail to load stay null. The LaunchableGame statics link games to the
     * shared context and to this canvas. Page fields remain unset until reloadPage runs.
     */
    public MenuCanvas(final AppData appData) {
        this.appData = appData;
        setFullScreenMode(true);
        screenWidth = (short) getWidth();
        screenHeight = (short) getHeight();
        try {
        	Image.createImage("/gradient.png");
        	titleImage = Image.createImage("/title.png");
        
        	leftArrow = Image.createImage("/left.png");
        	rightArrow = Image.createImage("/right.png");
        	upArrow = Image.createImage("/up.png");
        	downArrow = Image.createImage("/down.png");
        	selectedButton = Image.createImage("/button_selected.png");
        	unselectedButton = Image.createImage("/button_unselected.png");        	
        	Image.createImage("/O2.png");
        } catch (Exception e) {}
        
        LaunchableGame.sharedContext = MainMIDlet.instance.sharedContext;
        LaunchableGame.launcherCanvas = this;
        
        MainMIDlet.instance.getAppProperty("MIDlet-Version");
    }
    
    /**
     * Rebuilds the current page: scrolling returns to the top and any running game reference is
     * dropped before loadPageInfo sets the new page. With the default height of 204 and a 30-pixel
     * title, footerY is 186, titleHeight is 34, and visibleLines is (186 - 34) / 13 = 11.
     */
    public final void reloadPage() {
    	System.out.println("In start App Launcher");
        try {
            scrollOffset = 1; 
            currentGame = null;
            if (textLines != null) {
                textLines.removeAllElements();
            }
            
            // Must run first, since the wrap below uses the bodyText and pageType it sets.
            loadPageInfo();
            footerY = (short) (screenHeight - 18);
            
            if (bodyText != null && !bodyText.equals("")) {
                textLines = wrapText(bodyText);
                lineCount = textLines.size();
            }
            
            // On the carousel every menu image counts as a line, which feeds the down-arrow test
            // in drawPage.
            if (pageType == 0) {
                lineCount += menuImages.length;
            }
            if (titleImage != null) {
                titleHeight = (byte) (titleImage.getHeight() + 4);
            }
            visibleLines = (byte) ((footerY - titleHeight) / 13);
            
            repaint();
        } catch (Exception e) {
        	
        }
        System.gc();
    }

    public final void paint(Graphics g) {
        try {
            // The clip is reset to the full screen first, because the carousel buttons leave a
            // narrowed clip after the previous paint.
            g.setClip(0, 0, screenWidth, screenHeight);
        	g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);

            drawPage(g);
        } catch (Exception e) {
        	
        }
    }

    public final void drawPage(final Graphics g) {
        System.out.println("In draw mPageType:" + pageType);
        drawY = 0;   
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        if (titleImage != null) {
            g.drawImage(titleImage, screenWidth / 2, drawY, Graphics.HCENTER | Graphics.TOP);
            if (titleText != null) {
                FontRenderer.drawString(g, titleText, screenWidth / 2 - FontRenderer.stringWidth(titleText) / 2, drawY + titleImage.getHeight() / 2 - FontRenderer.whiteFont.getHeight() / 2, FontRenderer.whiteFont);
            }
            drawY += titleImage.getHeight() + 4;
        } else {
            drawY = titleHeight;
        }

        // i counts lines from 1, so line i is element i - 1 of textLines.
        int i = scrollOffset;
        while (i < scrollOffset + visibleLines) {
            
            g.setClip(0, 0, screenWidth, screenHeight);

            if (textLines != null && i <= textLines.size()) {
                String line = (String) textLines.elementAt(i - 1);
                
                if (pageType == 1) {
                    FontRenderer.drawString(g, line, screenWidth / 2 - FontRenderer.stringWidth(line) / 2, drawY, FontRenderer.whiteFont);
                } else {
                    FontRenderer.drawString(g, line, screenWidth / 2 - FontRenderer.stringWidth(line) / 2, drawY, FontRenderer.blueFont);
                }
                drawY += 13;
                
                // An extra 5 pixels after the last wrapped line separates the text from what
                // follows.
                if (i == textLines.size()) {
                    drawY += 5;
                }
            }
            i++;
        }

        if (pageType == 0) {
        	System.out.println("Iam here drawing Menu Page mSelectedItem:"+selectedItem);
        	 // On the carousel this fill covers any text lines drawn above.
        	 g.setColor(0x0FFFFF);
             g.fillRect(0, 0, screenWidth, screenHeight);

             g.drawImage(menuImages[selectedItem - 1], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
             // Three icons sit at x 35, 95 and 155 for the previous, current and next item; when
             // selectedItem is 1 the left icon is the last one, and when it is 4 the right icon is
             // the first.
             g.drawImage(menuIcons[selectedItem - 1], 95, 10, Graphics.LEFT | Graphics.TOP);
             g.drawImage(leftArrow, 0, 30, Graphics.LEFT | Graphics.VCENTER);
             g.drawImage(rightArrow, screenWidth, 30, Graphics.RIGHT | Graphics.VCENTER);

             if (selectedItem == 1) {
            	 g.drawImage(menuIcons[menuIcons.length - 1], 35, 10, Graphics.LEFT | Graphics.TOP);
             } else {
            	 g.drawImage(menuIcons[selectedItem - 2], 35, 10, Graphics.LEFT | Graphics.TOP);
             }

             if (selectedItem == 4) {
            	 g.drawImage(menuIcons[0], 155, 10, Graphics.LEFT | Graphics.TOP);
             } else {
            	 g.drawImage(menuIcons[selectedItem], 155, 10, Graphics.LEFT | Graphics.TOP);
             }

             // Buttons appear only for game items; the buy entry placed after the games gets none.
             if (selectedItem <= appData.gameClassNames.length) {
            	 buttonY = 220;
                 g.drawImage(unselectedButton, screenWidth / 2, buttonY, Graphics.HCENTER | Graphics.TOP);                 
                 // The selected-button image is drawn at buttonY, but only a 22-pixel band shows
                 // through; with buttonIndex 1 the band runs from y 242 to 264, so the lower half
                 // of that image covers the unselected one.
                 g.setClip(25, buttonY + buttonIndex * 22, screenWidth, 22); // 22 per button spacing              	 
                 g.drawImage(selectedButton, 25, buttonY, Graphics.LEFT | Graphics.TOP);
             }        	      
        } else if (pageType == 2) {
        	// With height 204 and titleHeight 34, the two option centres fall at 51 + 17 - 4 = 64
        	// and 153 - 17 + 4 = 140.
        	drawBuyDialog(g, selectedItem, cursorRow, 
        		screenHeight / 4 + titleHeight / 2 - 4, 
        		3 * screenHeight / 4 - titleHeight / 2 + 4, 
        		(byte) 15
        	);
        	g.drawImage(leftArrow, 0, 30, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(rightArrow, screenWidth, 30, Graphics.RIGHT | Graphics.VCENTER);
        } else if(pageType == 1) {
        	System.out.println("I am in draw Page Type Custom mSelectedItem:"+selectedItem);
        } else {
            // Text pages show an up arrow once scrolled down, and a down arrow while lines remain
            // below the visible window.
            if (scrollOffset > 1 && upArrow != null) {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(upArrow, screenWidth, titleHeight, Graphics.RIGHT | Graphics.TOP);
            }
            if (scrollOffset + visibleLines <= lineCount && downArrow != null) {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.drawImage(downArrow, screenWidth, footerY, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
        
        if (titleImage != null) {
            g.drawImage(titleImage, screenWidth / 2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            g.setColor(0x000000);
            g.fillRect(0, screenHeight - 18, screenWidth, 18); // footerHeight=18
        }
        
        FontRenderer.drawString(g, leftSoftText, 2, screenHeight - titleImage.getHeight() / 2 - FontRenderer.whiteFont.getHeight() / 2, FontRenderer.whiteFont);
        FontRenderer.drawString(g, rightSoftText, screenWidth - FontRenderer.stringWidth(rightSoftText), screenHeight - titleImage.getHeight() / 2 - FontRenderer.whiteFont.getHeight() / 2, FontRenderer.whiteFont);
    }
    
    /**
     * Exceptions thrown by a prepare method are caught here, so a page can be left partly filled.
     */
    public final void loadPageInfo() {
        System.out.println("In get Page Info");
        try {
            switch (pageState) {
                case 1:
                    prepareMainMenu();
                    break;
                case 2:
                    prepareBuyMenu();
                    break;
                case 3:
                    prepareAboutPage();
                    break;
                case 4:
                    prepareHelpPage();
                    break;
                case 6:
                    prepareBuyPage();
                    break;
                case 8:
                    prepareSendingPage();
                    break;
                case 9:
                    prepareSmsSuccess();
                    break;
                case 10:
                    prepareSmsFailed();
                    break;
            }
        } catch (Exception e) {
        	
        }
    }

    // Splits text into lines that fit the screen width; "~!" forces a line break
    private Vector wrapText(String str) {
        // lineWidth starts at 10, so a line is accepted only while its text plus 10 stays under
        // screenWidth; for example "AB " adds 7 + 7 + 5 = 19, reaching 29.
        String currentLine = "", currentWord = "";
        int lineWidth = 10, wordWidth = 0;
        boolean flushLine = false;
        final Vector lines = new Vector();
        if (str == null || str.equals("")) {
            return lines;
        }        
        // Each pass either takes one word into the current line or ends the line. A word that does
        // not fit is left in str and tried again on the next pass with a fresh line. Because a
        // word is always placed on an empty line, even one wider than the screen, the loop always
        // moves forward.
        while (str != null) {
            flushLine = false;
            // With no space and no "~!" left, the rest of the text is the last word: it ends the
            // line if it fits or the line is empty; otherwise it goes on the next pass.
            if (str.indexOf(' ') == -1 && str.indexOf("~!") == -1) {
                flushLine = true;
                lineWidth += FontRenderer.stringWidth(str);
                if (lineWidth < screenWidth || currentLine.equals("")) {
                    currentLine = currentLine + str;
                    str = null;
                }
            } else {
                // The word keeps its trailing space, so both its measured width and the line
                // include it.
                currentWord = str.indexOf(' ') != -1 ? str.substring(0, str.indexOf(' ') + 1) : str;
                
                if (currentWord.indexOf("~!") != -1) {
                    // The text before the marker may be empty; for "~!~!X" the first pass takes
                    // nothing, drops the first marker and ends an empty line, so each leading
                    // marker gives one blank line.
                    final String markerStr = str.substring(0, str.indexOf("~!"));
                    wordWidth = FontRenderer.stringWidth(markerStr);
                    lineWidth += wordWidth;
                    if (lineWidth < screenWidth || currentLine.equals("")) {
                        currentLine = currentLine + markerStr;
                        str = str.substring(str.indexOf("~!") + 2);
                    }
                    flushLine = true;
                } else {
                    wordWidth = FontRenderer.stringWidth(currentWord);
                    lineWidth += wordWidth;
                    // The word does not fit: the line ends and the word stays in str for the next
                    // pass; if only blanks remain they are dropped so the loop can finish.
                    if (lineWidth >= screenWidth && !currentLine.equals("")) {
                        flushLine = true;
                        if (str.trim().equals("")) {
                            str = null;
                        }
                    } else {
                        currentLine = currentLine + currentWord;
                        str = str.substring(str.indexOf(' ') + 1);
                    }
                }
            }
            
            // An empty line is kept only while text remains, so a final empty flush adds no
            // trailing blank line.
            if (flushLine && (!currentLine.equals("") || str != null)) {
                lines.addElement(currentLine);
                currentLine = "";
                lineWidth = 10;
            }
        }
        
        return lines;
    }

    /**
     * Keys 5 and 7 do nothing while the left label is empty, and key 6 does nothing while the
     * right label is empty. Negative codes are folded to positive ones before the byte cast that
     * handleAction switches on.
     */
    public final void keyPressed(final int keyCode) {
        if ((keyCode == 7 || keyCode == 5) && (leftSoftText == null || leftSoftText.equals(""))) {
            return;
        }
        if (keyCode == 6 && (rightSoftText == null || rightSoftText.equals(""))) {
            return;
        }
        handleAction((byte) Math.abs(keyCode));
    }
    
    private void handleAction(byte action) {
        switch(action) {
            case 1: // Up
                // On the carousel the button row moves here, and because pageType is not 2 the
                // scroll test below also runs.
                if (pageType == 0 && buttonIndex > 0) {
                	buttonIndex--;
                }
                if(pageType == 2) {
                	if (cursorRow > 1) {
                		cursorRow--;
                    }
                }
                else if (scrollOffset > 1) {
                    scrollOffset--;
                }
                repaint();
                break;
            case 2: // Down
                if(pageType == 0 && buttonIndex < 1) {
                	buttonIndex++;
                }
                if(pageType == 2) {
                	if (cursorRow < 2) {
                		cursorRow++;
                    }
                }
                else if (textLines != null && scrollOffset + visibleLines <= textLines.size()) {
                    scrollOffset++;
                }
                repaint();
                break;
                
            case 3: // Left
            	// Left and Right wrap selectedItem through 1..menuImages.length on the carousel
            	// and the buy dialog, for example from 1 to the last item. Every page is rebuilt
            	// afterwards.
            	if(pageType == 0 || pageType == 2) {
            		cursorRow = 1;
            		if(selectedItem > 1) {
            			selectedItem--;
            		} else {
            			selectedItem = (byte) menuImages.length;
            		}
            	}
            	buttonIndex =0;
            	reloadPage();	
            	repaint();
                break;
            case 4: // Right
            	if(pageType == 0 || pageType == 2) {
            		cursorRow = 1;
            		if(selectedItem < menuImages.length) {
            			selectedItem++;
            		} else {
            			selectedItem = 1;
            		}
            	}
            	buttonIndex =0;
            	reloadPage();
            	repaint();
                break;
            case 5: // Select    
            case 6: // Fire
            	// Saved before any change so the Back key can return to this item.
            	savedSelectedItem = selectedItem;
            	System.out.println("IN key FIRE mPageType :"+pageType);
            	 if (pageType == 0 || pageType == 1 || pageType == 2) {
            		 System.out.println("in the loop mSelectedItem :"+selectedItem);
                	 System.out.println("type :"+itemTypes[selectedItem-1]);
            		 if (selectedItem >=1 && selectedItem <= menuImages.length) {
            			 if (itemTypes[selectedItem-1] == 0) {
                             // The buy entry added by prepareMainMenu has target "3", so Fire on
                             // it opens the about page after the reload below.
                             pageState = (byte) Integer.parseInt(itemTargets[selectedItem-1]);
                         } 
                         else if (itemTypes[selectedItem-1] == 1) {
                             try {
                            	 System.out.println("mSelectedBuyMenuItem:"+selectedBuyItem+", mPageType:"+pageType);
                            	 System.out.println("Performing Platform Request in Buy Page:"+appData.buyUrls[selectedItem-1]);
                            	 // Opens the buy URL for this item and then ends the MIDlet.
                            	 MainMIDlet.instance.platformRequest(appData.buyUrls[selectedItem-1]);
                            	 MainMIDlet.instance.destroyApp(true);
                             } catch (Exception e) {
                             }
                             return;
                         }
                         else if (itemTypes[selectedItem-1] == 4) {
                        	 try {
                        		 if(buttonIndex == 1) {
                        			 System.out.println("Performing Platform Request :"+appData.buyUrls[selectedItem-1]);
                        			 MainMIDlet.instance.platformRequest(appData.buyUrls[selectedItem-1]);
                        			 MainMIDlet.instance.destroyApp(true);
                        		 } 
                        		 else {
                        			 savedBuyItem = selectedItem;
                        			 // Class.newInstance needs a public no-argument constructor in
                        			 // the named class; if it fails, the catch prints the error
                        			 // and the menu stays as it was.
                        			 currentGame = (LaunchableGame) Class.forName(itemTargets[selectedItem-1]).newInstance();
                        			 // release menu images before starting the game
                        			 menuImages = null;
                        			 menuIcons = null;
                        			 selectedButton = null;
                        			 unselectedButton = null;
                        			 currentGame.start();
                        		 }
                        	 } catch (Exception e) {
                        		 System.out.println("Exception here :"+e);
                        		 e.printStackTrace();
                        	 }
                        	 System.gc();
                        	 return;
                         }
            		 }
                 } else if (pageType == 3) {
                	 // On text pages nextPageOnFire decides the action: 7 ends the app, 0 ignores
                	 // Fire, and any other value switches page.
                	 if (nextPageOnFire == 7) {
                		 MainMIDlet.instance.destroyApp(true);
                		 return;
                	 }
                	 if (nextPageOnFire != 0) {
                		 pageState = nextPageOnFire;
                	 } else {
                		 return;
                	 }
                 }
           
            	 // Every page change through Fire starts the new page on its first item.
            	 selectedItem = 1;
                reloadPage();
                break;
            case 7: // Back
                // 7 ends the app and 0 reloads the same page; either way selectedItem returns to
                // the value saved at the last Fire.
                if(nextPageOnSoft == 7) {                	
                	MainMIDlet.instance.destroyApp(true);
                	return;
                } else if(nextPageOnSoft != 0) {
                	pageState = nextPageOnSoft;
                }
                
                selectedItem = savedSelectedItem;
                reloadPage();
                break;
        }
    }

    /**
     * Builds one carousel entry for each game image, using type 4 and that game's class name as
     * its target, plus a final buy entry of type 0 that points at page 3. appData.gameIcons and
     * gameClassNames must be at least as long as gameImages.
     */
    private void prepareMainMenu() {
    	System.out.println("In Prepare Main Menu Page");
       
        pageType = 0;
        bodyText = "";
        titleText = appData.mainTitle;
        leftSoftText = appData.mainLeftLabel;
        rightSoftText = appData.okLabel;
        nextPageOnSoft = 4;
        // Starting a game releases the button images; the menu loads them again.
        try {
            if (selectedButton == null) {
                selectedButton = Image.createImage("/button_selected.png");
                unselectedButton = Image.createImage("/button_unselected.png");
            }
        } catch (Exception e) {}
        
        menuImages = new Image[appData.gameImages.length + 1];
        menuIcons= new Image[appData.gameImages.length + 1];
        itemTypes = new byte[appData.gameImages.length + 1];
        itemTargets = new String[appData.gameImages.length + 1];
        
        for (int i = 0; i < menuImages.length; i++) {
            if (i < appData.gameImages.length) {
                menuImages[i] = appData.gameImages[i];                                
                menuIcons[i] = appData.gameIcons[i];
                itemTypes[i] = 4;
                itemTargets[i] = appData.gameClassNames[i];
            } else if (i == appData.gameImages.length) {
            	menuImages[i] = appData.buyMenuImage;
                menuIcons[i]= appData.buyMenuIcon;
                itemTypes[i] = 0;	
                itemTargets[i] = Integer.toString(3);                
            }
        }
    }
    
    /**
     * Lists each game as a type-1 item whose target is its buy URL; menuIcons keeps whatever the
     * carousel last set.
     */
    private void prepareBuyMenu() {
        pageType = 2;
        bodyText = "";
        titleText =  appData.buyTitle;
        leftSoftText = appData.backLabel;
        rightSoftText = appData.menuRightLabel;
        nextPageOnSoft = 1;
        
        menuImages = new Image[appData.gameImages.length];
        itemTypes = new byte[appData.gameImages.length];
        itemTargets = new String[appData.gameImages.length];
        
        for (int i = 0; i < menuImages.length; i++) {
            if (i < appData.gameImages.length) {
                menuImages[i] = appData.gameImages[i];                
                // menuIcons not used for buy menu        
                itemTypes[i] = 1;
                itemTargets[i] = appData.buyUrls[i];
            }
        }
    }
    
    /**
     * All labels are empty, so keyPressed ignores keys 5, 6 and 7 and this page has no exit
     * through them.
     */
    private void prepareSendingPage() {
        System.out.println("In the methos prepare sending page ");
        pageType = 3;
        bodyText =  appData.sendingText;
        leftSoftText = "";
        nextPageOnFire = 0;
        rightSoftText = "";
        nextPageOnSoft = 0;
        
        menuImages = null;
        itemTypes = null;
        itemTargets = null;
    }
    /**
     * Only the body, left label and Fire target change; the title, right label and Back target
     * stay as the previous page set them.
     */
    private void prepareSmsSuccess() {
    	System.out.println("Succesfully sent SMS");
        pageType = 3;
        bodyText = appData.smsSentText;
        leftSoftText = appData.okLabel;
        
        nextPageOnFire = 7;
    }
    
    private void prepareSmsFailed() {
    	System.out.println("SMS Failed");
        pageType = 3;
        bodyText = appData.smsFailedText;
        leftSoftText = appData.okLabel;
        
        nextPageOnFire = 7;
    }
    
    /**
     * The six leading markers become six blank lines in wrapText, pushing the uppercased text down
     * the screen. selectedItem - 1 has to be a valid index into gameNames.
     */
    private void prepareBuyPage() {
        System.out.println("I am in prepareBuy Page");
        pageType = 1;
        backgroundColor = 0x0000FF;
        bodyText = "~!~!~!~!~!~!"+ (appData.gameNames[selectedItem-1]+" "+ appData.buyPageText).toUpperCase()+"~!";
        titleText = appData.buyTitle;
        leftSoftText = appData.backLabel;
        rightSoftText = appData.okLabel;
        nextPageOnSoft = 7;
        
        menuImages = new Image[3];
        itemTypes = new byte[3];
        itemTargets = new String[3];
        
        itemTypes[0] = 1;
        itemTypes[1] = 1;
        itemTypes[2] = 1;
        
        itemTargets[0] = appData.buyUrls[savedBuyItem-1];
        itemTargets[0] = appData.buyPageUrl;
    }
    
    private void prepareAboutPage() {
        pageType = 3;
        // Each "~!~!" pair puts a blank line between the name, the version and the about text.
        bodyText = MainMIDlet.instance.getAppProperty("MIDlet-Name") +"~!~!Version: "
        + MainMIDlet.instance.getAppProperty("MIDlet-Version")+ "~!~!"+ appData.aboutText;
        titleText = appData.aboutTitle;
        leftSoftText = "";
        nextPageOnFire = 0;
       
        rightSoftText = appData.menuRightLabel;
        nextPageOnSoft = 1;
        
        menuImages = null;
        itemTypes = null;
        itemTargets = null;
    }
    
    private void prepareHelpPage() {
        pageType = 3;
        bodyText = appData.helpText;
        titleText = appData.helpTitle;
        leftSoftText = appData.helpLeftLabel;
        
        nextPageOnFire = 7;
       
        rightSoftText = appData.helpRightLabel;
        nextPageOnSoft = 1;

        menuImages = null;
        itemTypes = null;
        itemTargets = null;
    }
    
    /**
     * Draws two options, the selected game's image centred on topUpperY and the bundle image
     * centred on lowerY, with a separator between them at mid-screen. The chosen option is framed
     * and each option is labelled to the right of its image. With inset 15 and width 176, the
     * separator runs from x 25 for 126 pixels. Any exception stops drawing at that point.
     */
    private void drawBuyDialog(final Graphics g, final byte boxIndex, final byte selectedChoiceIndex, final int topUpperY, final int lowerY, final byte choiceInsetSize) {
        try {
        	g.setColor(0xFF762A);
            g.fillRect(10 + choiceInsetSize, screenHeight / 2 - 1, screenWidth - 2 * (10 + choiceInsetSize), 2);
            
            final int radioXOffset = 10 + appData.buyGameImages[boxIndex-1].getWidth() + 2;
            final int priceXOffset = 10 + appData.bundleImage.getWidth() + 2;
            
            g.drawImage(appData.buyGameImages[boxIndex-1], 10, topUpperY, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(appData.bundleImage, 10, lowerY, Graphics.LEFT | Graphics.VCENTER);
            
            if (selectedChoiceIndex == 1) {
                drawBorder(g, 10, topUpperY - appData.buyGameImages[boxIndex-1].getHeight() / 2, appData.buyGameImages[boxIndex-1].getWidth(), appData.buyGameImages[boxIndex-1].getHeight(), 0xFF762A);
            } else {
                drawBorder(g, 10, lowerY - appData.bundleImage.getHeight() / 2, appData.bundleImage.getWidth(), appData.bundleImage.getHeight(), 0xFF762A);
            }
            
            // Text starts at the top edge of the game image; the bullet line goes one bullet
            // height below the price line.
            drawY = topUpperY - appData.buyGameImages[boxIndex-1].getHeight() / 2;
            FontRenderer.drawString(g, buyText1, radioXOffset, drawY, FontRenderer.blueFont);
            drawY += 13;
            FontRenderer.drawString(g, buyPrice1, radioXOffset, drawY, FontRenderer.blueFont);
            drawY += appData.bulletImage.getHeight();
            g.drawImage(appData.bulletImage, radioXOffset, drawY, Graphics.LEFT | Graphics.TOP);
            FontRenderer.drawString(g, appData.gameNames[boxIndex-1], radioXOffset + appData.bulletImage.getWidth() + 2, drawY + 3, FontRenderer.blueFont);
            
            drawY = lowerY - appData.bundleImage.getHeight() / 2;
            FontRenderer.drawString(g, buyText2, priceXOffset, drawY, FontRenderer.blueFont);
            drawY += 13;
            FontRenderer.drawString(g, buyPrice2, priceXOffset, drawY, FontRenderer.blueFont);
            
            // The bundle lists every game name, each one a further bullet height down.
            for (int i = 0; i < appData.gameNames.length; i++) {
                drawY += appData.bulletImage.getHeight();
                g.drawImage(appData.bulletImage, priceXOffset, drawY, Graphics.LEFT | Graphics.TOP);
                FontRenderer.drawString(g, appData.gameNames[i], priceXOffset + appData.bulletImage.getWidth() + 2, drawY + 3, FontRenderer.blueFont);
            }
        } catch (Exception e) {
        	
        }
    }
    
    /**
     * Draws a 2-pixel frame inside the given rectangle, so it never spreads past width by height.
     */
    public final void drawBorder(final Graphics g, final int x, final int y, final int width, final int height, final int color) {
        g.setColor(color);
        g.fillRect(x, y, width, 2);
        g.fillRect(x, y, 2, height);
        g.fillRect(x, y + height - 2, width, 2);
        g.fillRect(x + width - 2, y, 2, height);
    }
}
