/*
 * Runs the game's start-up and its menu navigation. The constructor shows a loading image and
 * starts a thread. Then run works in two stages chosen by loadingStage: stage 0 shows a splash for
 * three seconds, and stage 1 loads saved data and builds the menu, the settings form and the game
 * canvas. After start-up, commandAction, goTO and duckHuntCanvasClose switch the display between
 * the menu canvas, the game canvas and the settings form. Each return to the menu calls playSound,
 * which starts or stops the background music according to the static gameSound.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Runnable drives the two load stages, CommandListener serves the List and the settings Form,
 * CanvasEventListener receives taps on the splash, and DuckHuntCanvasListener receives the game
 * canvas closing.
 */
public class Adubu extends MIDlet implements Runnable, DuckHuntCanvasListener, CommandListener, CanvasEventListener
{
    private Display display;
    private AnimatedImageCanvas loadingScreen;
    private AnimatedImageCanvas splashScreen;
    private AnimatedImageCanvas bbbSplashScreen;
    private DuckHuntCanvas duckCanvas;
    private Command exitCommand;
    private Command selectCommand;
    private Command continueCommand;
    private Command backCommand;
    private Command saveCommand;
    private MainMenuCanvas mainMenuCanvas;
    private SoundManager soundManager;
    // Text constants
    private List mainMenu;
    private final String MM_TITLE = "Pub Fun Duck Shoot";
    private final String MM_NEW_GAME = "New Game";
    private final String MM_RESUME_GAME = "Resume Game";
    private final String MM_HIGH_SCORES = "High Scores";
    private final String MM_OPTIONS = "Settings";
    private String MM_ABOUT = "About";
    private String MM_HELP = "Instructions";
    private final String MM_EXIT = " Exit";
    private Image newGameIcon;
    private Image resumeGameIcon;
    private Image highScoresIcon;
    private Image optionsIcon;
    private Image aboutIcon;
    private Image helpIcon;
    private Image exitIcon;
    private final String HELP_TEXT = "Hi, BoBoiBoy.\n\nAdudu plans to send out ridiculous aliens for beating you. It is time for you to protect the earth and your friends now!\n\nShoot as many as aliens in 120 seconds.\n\nAfter killing 10 aliens, the alien boss will appear in 5 second. BoBoiBoy can kill alien boss to clear all aliens in once and get more 15 second to kill the aliens!\n\nPlease use keypad 2, 4, 6, 8 for moving, 1 for reload and 5 for fire the aliens. \n\n\u00A9 2010 - 2013 Bluefield Media (000000-X). \n\n\u00A9 2013 Redwood Labs.";
    private final String ABOUT_TEXT = "About Pub Fun Duck Shoot\n\nThis application is brought to you by Northwind Games.\n\nFor more information visit www.studio.example or contact us on mobile@studio.example";
    private boolean includeSelectOnLists = true;
    private boolean includeExitCommand = false;
    /**
     * Any value other than 0 makes run take the full loading branch.
     */
    private int loadingStage = 0;
    /**
     * Index into the Easy/Medium/Hard choice, so 0 to 2; it is stored under "game_difficulty".
     */
    private int difficulty = 0;
    /**
     * Equals the selected index of the On/Off choice, so it can be handed straight to
     * setSelectedIndex; being static lets getSoundState read it without an instance.
     */
    public static int gameSound = 1; // 0 = on, 1 = off
    // High scores
    private HighScoreTable highScores;
    private Form soundForm;
    private ChoiceGroup difficultyChoice;
    private ChoiceGroup soundChoice;
    private Form highScoreForm;
    private TextField highScoreField;
    
    /* JAD PARAMETERS */
    private String MM_GMG = "Play More Games";
    /**
     * These defaults stay in force unless getJadParameters finds the matching application
     * properties.
     */
    public boolean DISPLAY_GET_MORE_GAMES_LINK = false;
    public String GET_MORE_GAMES_URL = "http://games.example";
    public String GMG_CONNECTION_TEXT = "Sorry, there was a connection problem.\n\nPlease check your network settings or contact your service provider.";
    public boolean IGNORE_PLATFORM_REQUEST_EXIT = false;
    public Alert gmgConnectionAlert;
	
	/**
	Optional params a developer can use to configure Get More Games Link.
	** PARAMETER 1: Sprite-GMG-Label - string **
	Explanation: Label to be displayed for GMG link.
	Define "Sprite-GMG-Label" and label as a String. E.g. "Sprite-GMG-Label: Play More Games!"
	
	** PARAMETER 2: Sprite-GMG-URL - string **
	Explanation: The URL the GMG link will point to.
	Define "Sprite-GMG-URL" and URL as a String. E.g. "Sprite-GMG-URL: www.studio.example/partner"
	
	** PARAMETER 3: Sprite-GMG-IgnoreExitRequest - boolean **
	Explanation: Boolean flag, whether or not ignore exit request.
	Define "Sprite-GMG-IgnoreExitRequest" and indicate true or false. E.g. "Sprite-GMG-IgnoreExitRequest: true" or "Sprite-GMG-IgnoreExitRequest: false"
	**/
	public void getJadParameters(MIDlet parent) {
		
		// PARAMETER 1: Sprite-GMG-URL - string
		try {
			// A missing attribute leaves the link hidden; the exact value "disable" hides it, and
			// any other value shows it and becomes the target.
			String gmgUrl = parent.getAppProperty("Sprite-GMG-URL");
			if (gmgUrl != null) {
				gmgUrl = gmgUrl.trim();
				if (gmgUrl.equals("disable"))
					DISPLAY_GET_MORE_GAMES_LINK = false;
				else {
					DISPLAY_GET_MORE_GAMES_LINK = true;
					GET_MORE_GAMES_URL = gmgUrl;
				}
			}
		} catch (Exception e) {}
		
		// PARAMETER 2: Sprite-GMG-IgnoreExitRequest
		try {
			// Only the exact words "true" or "false" after trimming change the flag; any other
			// value keeps the default.
			String ignoreExitSetting = parent.getAppProperty("Sprite-GMG-IgnoreExitRequest");
			if (ignoreExitSetting != null) {
				ignoreExitSetting = ignoreExitSetting.trim();
				if (ignoreExitSetting.equals("true")) IGNORE_PLATFORM_REQUEST_EXIT = true;
				else if (ignoreExitSetting.equals("false")) IGNORE_PLATFORM_REQUEST_EXIT = false;
			}
		} catch (Exception e) {}
		
		// PARAMETER 3: Sprite-GMG-Label
		try {
			// Menu choices are matched by text, so a label equal to an entry tested earlier in
			// commandAction would run that entry instead.
			String labelSetting = parent.getAppProperty("Sprite-GMG-Label");
			if (labelSetting != null)
				MM_GMG = labelSetting.trim();
		} catch (Exception e) {}
	}
    
    /**
     * Needs selectCommand and exitCommand to exist first, which run's stage 0 ensures. The link
     * row is inserted before About only when enabled, so positions shift, but selection is
     * resolved by text.
     */
    public void buildMenu(){
    	//Get custom settings
		getJadParameters(this);    
		// Create the main menu
		mainMenu = new List(MM_TITLE, List.IMPLICIT);
		mainMenu.append(MM_NEW_GAME, null);
		mainMenu.append("High Scores", null);
		mainMenu.append(MM_OPTIONS, null);
		mainMenu.append(MM_HELP, null);
		if (DISPLAY_GET_MORE_GAMES_LINK) mainMenu.append(MM_GMG, null);
		mainMenu.append(MM_ABOUT, null);
		mainMenu.append(MM_EXIT, null);
		if (includeSelectOnLists)
		mainMenu.addCommand(selectCommand);
		if (includeExitCommand)
		mainMenu.addCommand(exitCommand);
		mainMenu.setCommandListener(this);
    		
		//Connection error alert
		gmgConnectionAlert = new Alert("Error", GMG_CONNECTION_TEXT, null, AlertType.INFO);
		gmgConnectionAlert.setTimeout(Alert.FOREVER);
	    mainMenuCanvas = new MainMenuCanvas(this);
    }
    
    public Adubu()
    {
	// Created first so the same manager can be passed to the game canvas later.
	soundManager = new SoundManager();
	soundManager.setSoundMimeType("audio/midi");			
	
	display = Display.getDisplay(this);
	     ///////////////////////////////////////////////////////////////////////
	 ///////////////////////////////////////////////////////////////////////
	///////////////// The game beginning ///////////////////////////////
  	///////////////////////////////////////////////////////////////////////
 /////////////////////////////////////////////////////////////////////////
     loadingScreen = new AnimatedImageCanvas("/bbb_splash.png");
	loadingScreen.setFullScreenMode(true);
	loadingScreen.animate();
	loadingStage = 0;
	// Loading runs on its own thread, so the constructor returns without waiting for the splash
	// delay.
	new Thread(this).start();
    };

    public void run()
    {
	if(loadingStage==0) 
		{
			selectCommand = new Command("Select", Command.SCREEN, 0);
			exitCommand = new Command("Exit", Command.EXIT, 0);
			continueCommand = new Command("Continue", Command.SCREEN, 0);
			saveCommand = new Command("Save", Command.SCREEN, 0);
			backCommand = new Command("Back", Command.BACK, 0);
		
			//Build Splash now			
			splashScreen = new AnimatedImageCanvas("/splash.png");
			splashScreen.setFullScreenMode(true);
			splashScreen.setEventListener(this);
			splashScreen.animate();
			display.setCurrent(splashScreen);
			
			try {
				// Fixed three-second splash; an interruption just ends the pause early.
				Thread.sleep(3000);
			} catch (Exception e) {}
			
			// The stage must be set before the new thread starts so that its run takes the loading
			// branch; a key or tap on the splash that already started loading ends this thread here.
			synchronized (this)
			{
				if (loadingStage != 0) return;
				loadingStage = 1;
			}
			splashScreen.purge();
			display.setCurrent(loadingScreen);
			new Thread(this).start();
		}
		
	else {
		// A tap on the splash may already have started loading, so the splash is released here
		// too.
		if (splashScreen!=null)
		{
			splashScreen.purge();
			splashScreen=null;
			System.gc();
		}

			//Build High Scores Module
			highScores = new HighScoreTable();
			
			//Load from RMS
			try{
				// Scores are read only if the record exists; any failure leaves the table as newly
				// created.
				if (RecordManager.exists("game_scores")){
					byte [] arr = RecordManager.load("game_scores");
					highScores.fromByteArray(arr);
					System.out.println("Loaded high scores");
				}
				
			}catch(Exception e){}
			
			//Build the menu now
			buildMenu();
			
			// Create the sound form
			soundForm = new Form("Sound");
			soundForm.addCommand(saveCommand);
			soundForm.addCommand(backCommand);
			if (includeExitCommand) soundForm.addCommand(exitCommand);
			difficultyChoice = new ChoiceGroup("Difficulty", ChoiceGroup.EXCLUSIVE);
			difficultyChoice.append("Easy", null);
			difficultyChoice.append("Medium", null);
			difficultyChoice.append("Hard", null);
			soundForm.append(difficultyChoice);
                     soundChoice = new ChoiceGroup("In Game Sound", ChoiceGroup.EXCLUSIVE);
			soundChoice.append("On", null);
			soundChoice.append("Off", null);
                     soundForm.append(soundChoice);
			soundForm.setCommandListener(this);
		
			// Built after highScores exists so the table can be attached straight away.
			duckCanvas =  new DuckHuntCanvas(this, soundManager);
			duckCanvas.setHighScore(highScores);
			try{
				// With no stored record the difficulty stays 0, and the form's selection is set to
				// match whatever is in force.
				if (RecordManager.exists("game_difficulty")){
					difficulty = RecordManager.byteArrayToInt(RecordManager.load("game_difficulty"));
				}
				duckCanvas.setDifficulty(difficulty);
				difficultyChoice.setSelectedIndex(difficulty, true);
                    // Without a stored record, gameSound keeps its default of 1 and the form shows
                    // Off.
                    if (RecordManager.exists("game_sound")){
					gameSound = RecordManager.byteArrayToInt(RecordManager.load("game_sound"));
						duckCanvas.setSound(gameSound);
				}
                     soundChoice.setSelectedIndex(gameSound, true);
			}catch(Exception e){
				e.printStackTrace();
			}
			display.setCurrent(mainMenuCanvas);
			playSound();
			// The loading image is released only after the menu is current, so something is always
			// on screen.
			loadingScreen.purge();
			loadingScreen = null;
			System.gc();
		}
    }

    protected void startApp()
    {

    }

    /**
     * Stops the game canvas only if loading got far enough to create it.
     */
    public void destroyApp(boolean unconditional)
    {
	if(duckCanvas != null)
	    duckCanvas.terminate();
    }

    public void pauseApp()
    {
    }

    /**
     * Leaving a running game marks the menu as resumable; leaving a high-score or text page
     * returns to the menu without changing that flag.
     */
    public void duckHuntCanvasClose(DuckHuntCanvas source)
    {
	if(!source.isHighScore() && !source.isTextPage())
	{
	    mainMenuCanvas.setResume(true);
	    display.setCurrent(mainMenuCanvas);
             playSound(); 
	}
	else {
          display.setCurrent(mainMenuCanvas);
          playSound(); 
      }
	
    }

    public void commandAction(Command c, Displayable d)
    {
	// Tested first, whichever screen sent it.
	if(c == exitCommand)
	{
	    destroyApp(false);
	    notifyDestroyed();
	}
	// Same effect as a tap on the splash, handled in triggeredEvent.
	if(d == splashScreen && c == continueCommand)
	{
		loadingStage = 1;
		display.setCurrent(loadingScreen);
		new Thread(this).start();
	}
	else if(d == mainMenu)
	{
	    if(c == List.SELECT_COMMAND || c == selectCommand)
	    {		
		// With the link enabled, "About" moves from index 4 to 5; matching on the text keeps
		// dispatch correct.
		int si = mainMenu.getSelectedIndex();
		String s = mainMenu.getString(si);
		
		if(s.equals(MM_NEW_GAME))
		{
		    duckCanvas.purge();
		    display.setCurrent(duckCanvas);
		    duckCanvas.startNewGame();
		}
		else if(s.equals(MM_RESUME_GAME))
		{
		    duckCanvas.resume();
		    display.setCurrent(duckCanvas);
		}
		
		else if(s.equals(MM_HELP)) {
			duckCanvas.purge();
			duckCanvas.displayText(HELP_TEXT);
			display.setCurrent(duckCanvas);
		}   
					
			else if(s.equals(MM_OPTIONS))
		{
			duckCanvas.purge();
		    display.setCurrent(soundForm);			
		}
		else if(s.equals(MM_HIGH_SCORES))
		{
		    duckCanvas.purge();
		    duckCanvas.displayHighScore(highScores);
		    display.setCurrent(duckCanvas);
		}
		else if(s.equals(MM_ABOUT))
		{
		    duckCanvas.purge();
		    duckCanvas.displayText(ABOUT_TEXT);
		    display.setCurrent(duckCanvas);
		}
		else if(s.equals(MM_EXIT))
		{
		    destroyApp(false);
		    notifyDestroyed();
		}
		else if (s.equals(MM_GMG)) {
			
			//Provide a link to GMG market
			try {
				// platformRequest returning true means the platform wants the MIDlet to exit
				// before it opens the URL; the MIDlet exits then unless the ignore flag is set. A
				// thrown exception shows the alert instead.
				if (platformRequest(GET_MORE_GAMES_URL) && IGNORE_PLATFORM_REQUEST_EXIT == false) {
					destroyApp(false);
					notifyDestroyed();
				}
			} catch (Exception e) {
				//Connection Error - show alert
				display.setCurrent(gmgConnectionAlert);
			}				
		}
	    }
	}
	else if(d == soundForm)
	{
		if(c == backCommand)
		{
			display.setCurrent(mainMenuCanvas);
             	playSound();
             }
		else if(c == saveCommand)
		{
			try
			{
				// Difficulty is saved only when it changed. A change also clears the menu canvas's
				// resume flag.
				if(difficultyChoice.getSelectedIndex() != difficulty)
				{
					difficulty = difficultyChoice.getSelectedIndex();
					duckCanvas.setDifficulty(difficulty);
					RecordManager.save(difficulty, "game_difficulty");
					if (mainMenuCanvas.isResume()) mainMenuCanvas.setResume(false);
				}
                         
                         // Sound is always saved, and updateSound applies it at once.
                         gameSound = soundChoice.getSelectedIndex();
				duckCanvas.setSound(gameSound);
				RecordManager.save(gameSound, "game_sound");
                         updateSound(gameSound);
                    } catch (Exception e) 
                    {
				e.printStackTrace();
                     }
                     
			// Returns to the menu even if saving failed.
			display.setCurrent(mainMenuCanvas);
			playSound();
		}
			
		}
	}
    /**
     * Called when a key is released or the pointer is pressed on the splash; it starts loading
     * just as the timed path does, once only.
     */
    public synchronized void triggeredEvent(Canvas c)
    {
	if (loadingStage != 0) return;
	loadingStage = 1;
	display.setCurrent(loadingScreen);
	new Thread(this).start();
    }
    /**
     * 0 new game, 1 resume, 2 settings, 3 help, 4 exit, 5 the list menu; other indices do nothing.
     * Music is stopped before every choice except settings and the list menu.
     */
    public void goTO(int index) { 
		switch(index){
			case 0:
				duckCanvas.purge();
				soundManager.stopSound(); 
				display.setCurrent(duckCanvas);
				duckCanvas.startNewGame();
				break;
			case 1:
				duckCanvas.resume();
				soundManager.stopSound();
				display.setCurrent(duckCanvas);
				break;			
			case 2:
				duckCanvas.purge();
				display.setCurrent(soundForm);	
				break;
				
			case 3:
				duckCanvas.purge();
				duckCanvas.displayText(HELP_TEXT);
				soundManager.stopSound();
				display.setCurrent(duckCanvas);
				break;
			case 4:
				destroyApp(false);
				notifyDestroyed();
				break;
			case 5:
				display.setCurrent(mainMenu);
				break;
		}
	}			
    /**
     * Values other than 0 and 1 leave playback unchanged.
     */
    public void updateSound(int state) {
        if (state==0) {
			soundManager.playSound("sounds/ui_bgm.wav",-1,"audio/x-wav");
        }else if (state==1) {
            soundManager.stopSound();
        }
    }
    
    public void playSound() {
    	updateSound(gameSound);
    }
	
    /**
     * Any value other than 1 counts as sound on.
     */
    public static boolean getSoundState() {
        if (gameSound==1)
            return false;
        else
            return true;
    }    
}
