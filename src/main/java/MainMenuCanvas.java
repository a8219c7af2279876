/*
 * Draws the main menu over a sky background and moves a highlight through its entries on key
 * presses, passing the chosen entry's index to the Adubu object on fire. The constructor loads
 * images and the font once; paint stacks the buttons from the top, and keyPressed updates
 * mSelectedIndex and repaints. The isResume flag, set from outside, decides whether the entry at
 * index 1 is drawn and whether selection skips it.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuCanvas extends Canvas {

  private final static String RESOURCE_FOLDER = "/duckhunt/";
  private boolean mRunning;
  /**
   * Array positions are the values passed to goTO, so reordering entries changes which action fire
   * triggers.
   */
  private String mMenus[] = { "New game", "Resume", "Settings",
      "Instructions", "Exit" };
  private int mSelectedIndex;
  private Image imBtn_normal;
  private Image imBtn_active;
  private FontRenderer outlineFont;
  private Adubu mDuckHunt;
  private boolean isResume = false;
  private Image skyImage;
  private Image mountainImage;
  private Image bbImage;
  private int groundY;
  private int mountainY;
  private final static int GRASS_LAYERS = 2;
  private int grassX[], grassY[];
  private Image grassImages[];
  private int w, h;

  public MainMenuCanvas(Adubu duckHunt) {
    this.mDuckHunt = duckHunt;
    this.mSelectedIndex = 0;
    grassX = new int[GRASS_LAYERS];
    grassY = new int[GRASS_LAYERS];
    grassImages = new Image[GRASS_LAYERS];
    setFullScreenMode(true);
    this.w = getWidth();
    this.h = getHeight();
    init();
  }

  private void init() {
    // Resources load in this order; an IOException leaves every image after the failing one null.
    try {
      imBtn_active = Image.createImage(RESOURCE_FOLDER + "btn_active_bg.png");
      imBtn_normal = Image.createImage(RESOURCE_FOLDER + "btn_normal_bg.png");
      outlineFont = new FontRenderer(RESOURCE_FOLDER + "fonts/freon_outline");
      outlineFont.setFontSpacing(-1);
      skyImage = Image.createImage(RESOURCE_FOLDER + "bg.png");
      bbImage = Image.createImage(RESOURCE_FOLDER + "bb.png");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  protected void paint(Graphics g) {
    g.drawRect(0, 0, w, h);
    g.drawImage(skyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(bbImage, w - bbImage.getWidth(), 5, Graphics.TOP | Graphics.LEFT);
    // Buttons start below bbImage's height and each drawn entry moves down by the button height
    // plus 4 pixels, so a hidden entry leaves no gap.
    int yOffsetMenu = bbImage.getHeight();
    for (int i = 0; i < mMenus.length; i++) {
      // "Resume" is only shown when there is a game to resume
      if (!isResume && i == 1) {
        continue;
      }
      if (i == mSelectedIndex) {
        g.drawImage(imBtn_active, w / 2, yOffsetMenu, Graphics.TOP | Graphics.HCENTER);
      } else {
        g.drawImage(imBtn_normal, w / 2, yOffsetMenu, Graphics.TOP | Graphics.HCENTER);
      }
      outlineFont.drawString(g, mMenus[i], (w - outlineFont.stringWidth(mMenus[i])) / 2, yOffsetMenu
          + (imBtn_active.getHeight() - 10) / 2);
      yOffsetMenu += imBtn_active.getHeight() + 4;
    }
  }

  public void run() {
    while (mRunning) {
      synchronized (this) {
        try {
          repaint();
          serviceRepaints();
          wait(50);
        } catch (InterruptedException e) {
        }
      }
    }
  }

  protected void keyPressed(int keyCode) {
    int gameAction = getGameAction(keyCode);
    // total is the last array index, 4 with five entries; hiding Resume is handled by the extra
    // steps in the UP and DOWN cases instead.
    int total = mMenus.length - 1;
    switch (gameAction) {
    case Canvas.UP: {
      // With Resume hidden, moving up from index 2 steps to 1 here and then to 0 below, skipping
      // the hidden entry; from 0 it wraps to total.
      if (!isResume && mSelectedIndex == 2) {
        mSelectedIndex--;
      }
      mSelectedIndex = mSelectedIndex <= 0 ? total : mSelectedIndex - 1;
      break;
    }
    case Canvas.DOWN: {
      // With Resume hidden, moving down from 0 becomes 1 here and then 2 below; from total it
      // wraps back to 0.
      if (!isResume && mSelectedIndex == 0) {
        mSelectedIndex++;
      }
      mSelectedIndex = mSelectedIndex >= total ? 0 : mSelectedIndex + 1;
      break;
    }
    case Canvas.FIRE:
      // Passes the array index, so the first entry is 0 and the last is 4 whether or not Resume is
      // shown.
      mDuckHunt.goTO(mSelectedIndex);
      break;
    default:
      // The left soft key opens the list menu
      if (keyCode == -6) {
        mDuckHunt.goTO(5);
      }
      super.keyPressed(keyCode);
      break;
    }
    System.out.println("mse: " + mSelectedIndex);
    repaint();
  }

  public boolean isResume() {
    return isResume;
  }

  public void setResume(boolean isResume) {
    this.isResume = isResume;
  }

  private int rnd(int v) {
    return Math.abs(new Random().nextInt() % v);
  }
}
