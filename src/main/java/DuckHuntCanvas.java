/*
 * Runs a timed shooting game on a MIDP canvas: a background thread ticks roughly every 20 ms,
 * moves the sight from the held key, slides four ducks across the screen, tests the sight centre
 * against each duck's box when the gun fires, plays one queued sound and repaints. The key
 * handlers only set shared fields (moveDirection, fireGun, nextSound, reloadCounter) that the next
 * tick consumes, so input takes effect in tick order. The owner sets the difficulty or resets,
 * then calls startNewGame; pause, resume, hideNotify and terminate steer the loop, and once time
 * runs out the score is stored and a result panel stays up until a key press hands control back
 * through the listener.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Implements Runnable for the game loop thread and PlayerListener for the player built in
 * loadSound; playerUpdate ignores every event.
 */
public class DuckHuntCanvas 
	extends Canvas implements Runnable,PlayerListener {

	private static final int MAX_MONSTER_CYCLE = 10;

	// Cursor Directions
	private static final int MOVE_NONE = 0;
	/**
	 * Values for moveDirection; only one direction is held at a time, so pressing a second arrow
	 * replaces the first.
	 */
	private static final int MOVE_LEFT = 1;
	private static final int MOVE_RIGHT = 2;
	private static final int MOVE_UP = 3;
	private static final int MOVE_DOWN = 4;

	// Render in Full Screen mode
	private static final boolean RENDER_FULL_SCREEN = true;

	private static final int FULL_SCREEN_HEIGHT = 260;

	// Depending of the processor of the device this argument
	// might be TRUE or FALSE
	private static final boolean FAST_COLLISION_DETECT = true;

	// Location of resources (Images)
	private static final String RESOURCE_FOLDER = "/duckhunt/";

	// Scrolling Mountain Variables
	private static final int MOUNTAIN_MOVE_STEP = 2;
	private static final int SKY_MOVE_STEP = 1;

	// Grass
	// Grass can be turned on or off at compile time
	private static final boolean RENDER_GRASS = true;
	private static final int GRASS_LAYERS = 2;
	private static final int[] GRASS_MOVE_STEP = {3,4,6,9};
	private static final int GROUND_COLOUR = 0x418512;

	// Animation Frame Size
	// Frame Size for animation Frames
	// This can be calculated at run-time
	private static final int DUCK_FLY_FRAMES = 10;
	/**
	 * Not final: loadResources overwrites each width and height with the size of frame 0 of that
	 * animation, so these literals remain only when loading stops before the assignments are
	 * reached.
	 */
	private static  int DUCK_FLY_WIDTH =43;
	private static  int DUCK_FLY_HEIGHT =61;

	private static final int DUCK_WAVE_FRAMES = 10;
	private static  int DUCK_WAVE_WIDTH =65;
	private static  int DUCK_WAVE_HEIGHT =65;

	private static final int DUCK_WALK_FRAMES = 10;
	private static  int DUCK_WALK_WIDTH =86;
	private static  int DUCK_WALK_HEIGHT =60;

	private static final int DUCK_KING_FRAMES = 10;
	private static  int DUCK_KING_WIDTH =85;
	private static  int DUCK_KING_HEIGHT =60;

	/**
	 * HUD layout in pixels: shells stack downward from (AMMO_X, AMMO_Y), one every AMMO_HEIGHT
	 * pixels, so three rounds are drawn at y 20, 25 and 30.
	 */
	private static final int AMMO_X = 5;
	private static final int AMMO_Y = 20;
	private static final int AMMO_HEIGHT = 5;

	private static final int SCORE_X = 5;
	private static final int SCORE_Y = 5;

	private static final String SCORE_STRING="Score:";
	private static final String TIME_STRING="Time:";

	// Scoring
	private static final int WAVING_DUCK_SCORE = 7;	
	/**
	 * Every duck kind, the king included, adds the same seven points per hit.
	 */
	private static final int FLYING_DUCK_SCORE = 7;
	private static final int WALKING_DUCK_SCORE = 7;
	private static final int KING_DUCK_SCORE = 7;

	/**
	 * Receives duckHuntCanvasClose when the player leaves a text page, the result screen or the
	 * high score table, or presses key code -6 in play; when null, those calls are skipped.
	 */
	private DuckHuntCanvasListener listener=null;
	
	// Images
	private Image skyImage;
	private Image mountainImage;
	private Image groundImage;

	private Image sightImage;
	private Image sightOnTargetImage;
	private Image shellImage;
	private Image bulletHoleImage;

	private Image reloadImage;
	private Image resultImage;
	private Image elementalSplitImage;
	private Image panelImage;
	private Image gameOverImage;

	/**
	 * Sound the next doSounds call should play; key handlers and checkSight overwrite it, so only
	 * the last request in a tick is heard, and doSounds empties it every tick.
	 */
	private String nextSound="";

	//alien control
	private boolean alienAppear=false;
	/**
	 * alienAppear marks the king duck as active and hittable; drawElementalSplit is recomputed
	 * each tick from appearElementalSplitTime.
	 */
	private boolean drawElementalSplit=false;

	/**
	 * Ten frames per animation, picked by frame modulo the frame count, so each animation repeats
	 * every ten ticks.
	 */
	private Image[] duckFlyImages = new Image[DUCK_FLY_FRAMES];
	private Image[] duckWaveImages = new Image[DUCK_WAVE_FRAMES];
	private Image[] duckWalkImages = new Image[DUCK_WALK_FRAMES];
	private Image[] duckKingImages = new Image[DUCK_KING_FRAMES];

	private Random rand=new Random();
	
	/**
	 * Canvas size read once in the constructor; layout, spawn positions and duck paths all scale
	 * with these.
	 */
	private int w;
	private int h;
	
	// Used to pause/resume game
	private boolean paused=false;
	
	// Thread running the game loop
	private Thread thread=null;
	// The delay between each frame
	private int delay=20;

	/**
	 * False makes the next paint clear the whole screen to white once; pause, resume and
	 * showNotify reset it.
	 */
	private boolean cleared=false;
	// Frame Number used for Frame dependent logic
	private int frame=0;
	// Holds the direction to move the cursor
	private int moveDirection=MOVE_NONE;

	// The current x-position of the sky scene
	private int skyX;
	// The current x-position of the mountain scene
	private int mountainX;
	private int mountainY;
	private int groundY;
	private int menuY;

	private int groundHeight;

	// The x and y co-ordinates of the grass
	private int[] grassX=new int[GRASS_LAYERS];
	private int[] grassY=new int[GRASS_LAYERS];

	private int sightWidth = 0;

	// Maximum distance the sight may move away from the centre
	private int sightXMovementLimit = 80;
	/**
	 * The constructor replaces both limits with (w-20)/2 and (h-20)/2, e.g. 110 on a 240 pixel
	 * wide screen.
	 */
	private int sightYMovementLimit = 95;

	/**
	 * Top-left corner of the sight when centred; paint and checkSight add the offsets, which the
	 * keys change.
	 */
	private int sightX = 0;
	private int sightY = 0;
	private int sightXOffset = 0;
	private int sightYOffset = 0;
	private int sightXAcceleration = 0;
	private int sightYAcceleration = 0;
	/**
	 * Recomputed by every checkSight call: true while the sight centre is inside any live duck
	 * box, which switches paint to the on-target sight image.
	 */
	private boolean onTarget=false;

	private boolean autoCentreSight=false;
	private int autoCentreTimeout=30; // How long until the scope starts to auto move back to the centre
	private int autoCentreCounter=0;	// Counts the frames


	private int score=0;
	/**
	 * Starting rounds; resetGame replaces this with ammoMax for the chosen difficulty.
	 */
	private int ammo=6;
	/**
	 * Set by the FIRE key and consumed by the next checkSight, which clears it whether or not a
	 * duck was hit, so one press fires one shot.
	 */
	private boolean fireGun=false;
	private int GUN_Y_OFFSET = 25;
	/**
	 * Set to 4 by a shot and decremented once per tick at the end of checkSight.
	 */
	private int drawMuzzleFlash = 0;
	/**
	 * Ticks left in a reload; while above zero the fire and reload keys are ignored, and the tick
	 * that brings it to zero refills ammo to ammoMax.
	 */
	private int reloadCounter = 0;
	
	/**
	 * Accuracy is shotsOnTarget*100/shotsFired in whole percent.
	 */
	private int shotsFired=0;
	private int shotsOnTarget=0;
	/**
	 * Counts hits on the fly, wave and walk ducks while the king is absent; every tenth one spawns
	 * the king, and killing the king resets it to zero.
	 */
	private int countTargetAfterKingAppear=0;

	// Difficulty
	private int difficulty=1;
	
	/**
	 * Per-difficulty tables indexed by difficulty 0 to 2; setDifficulty copies the chosen entries,
	 * and the initializers below start from index 1, giving a reload of 20 ticks, a sight step of
	 * 4 and 20 rounds.
	 */
	private int[] diff_reloadSpeed=new int[] {16,20,14};
	private int[] diff_sightMovementStep=new int[] {4,4,4};
	private int[] diff_ammoMax=new int[] {30,20,14};
	
	private int reloadSpeed=diff_reloadSpeed[difficulty];
	private int AMPLITUDE=10;
	
	/**
	 * Centre lines of each duck's path; resetGame replaces them with h/5, 2h/5 and 3h/5.
	 */
	private int duckFlyBaseY=50;
	private int duckWalkBaseY=180;
	private int duckWaveBaseY=80;
	private int duckKingBaseY=150;
	
	private int sightMovementStep=diff_sightMovementStep[difficulty];
	/**
	 * Duck speed in pixels per move; ducks move every second tick, so at index 1 a duck advances 3
	 * pixels every two ticks.
	 */
	private int[] diff_MovementStep = new int[] {1,3,5}; //duck enemy difficulty settings
	private int ammoMax=diff_ammoMax[difficulty];
	
	private int alienMovementStep=diff_MovementStep[difficulty];
	

	/**
	 * Duck positions are the top-left corners of their images; a duck is drawn only while its x is
	 * above -40, so negative starts keep it hidden until it slides in.
	 */
	private int duckFlyX = -65;
	private int	duckFlyY = 50;
	private int	duckFlyMovementStep = alienMovementStep;
	
	
	/**
	 * Shot counters: 0 means alive and hittable; a hit sets 5, moveThings counts it down, and the
	 * duck respawns off-screen when it reaches 1.
	 */
	private int duckFlyShotCounter = 0;

	private int duckWalkX = -65;
	private int	duckWalkY = 180;
	private int	duckWalkMovementStep = alienMovementStep;
	
	
	private int duckWalkShotCounter = 0;
	/**
	 * Ticks counted by moveThings; ducks move only on even counts, so they advance every second
	 * tick.
	 */
	private long countTime=0;
	


	private int duckWaveX = -65;
	private int duckWaveY = 80;
	private int duckWaveMovementStep = alienMovementStep;
	
	
	private int duckWaveShotCounter = 0;

	private int duckKingX = -65;
	private int duckKingY = 150;
	private int duckKingMovementStep = alienMovementStep;
	
	
	private int duckKingShotCounter = 0;

	/**
	 * 0 makes a duck follow the sine path, 1 keeps it on its base line; rnd(2) picks again at
	 * every respawn.
	 */
	private int orbitFly=0;
	private int orbitWave=0;
	private int orbitWalk=0;
	private int orbitKing=0;

	private FontRenderer outlineFont;

	/**
	 * Wall-clock times in milliseconds, while timeLimit and elapsedGameTime are in seconds.
	 */
	private long startTime=0;
	private long pauseTime=0;
	/**
	 * Time of the last king kill; it stays 0 until the first one, which keeps the splash image
	 * off.
	 */
	private long appearElementalSplitTime;
	/**
	 * Round length in seconds; each king kill adds 15.
	 */
	private long timeLimit=120;
	private long elapsedGameTime=0;
	private boolean gameover=false;
	
	/**
	 * When true, UP and DOWN swap the sight's vertical direction in both key handlers.
	 */
	private boolean invertY=false;
	
	private HighScoreTable highScoreTable;
	private boolean displayHighScoreTable = false;
	private boolean doneHs = false;
	
	/**
	 * Lines of the wrapped text page, each a String.
	 */
	private Vector displayText = new Vector();
	private boolean displayTextPage = false;
	/**
	 * Index of the first text line drawn; scrollAtBottom is set by renderTextPage when the last
	 * line fit, and it stops further scrolling down.
	 */
	private int scrollOffset=0;
	private boolean scrollAtBottom=false;
	

	
	private Image scrollUpImage;
	private Image scrollDownImage;

	/**
	 * doSounds overwrites this each tick from Adubu.getSoundState(), so the value set by setSound
	 * lasts only until the loop next runs.
	 */
	private boolean soundEnabled=false;
	private boolean useSoundCache=false;
	private SoundManager soundManager=null;
	
	/**
	 * Built once by loadSound and stopped by purge; the game's sound effects go through
	 * soundManager instead.
	 */
	private Player musicPlayer;
	
    private InputStream inputStream;
	/**
	 * Order matters: resources load before the sight position is computed from sightImage, and
	 * full-screen mode is requested before the size is read. The sight starts centred, e.g. a 30
	 * pixel sight on a 240 pixel wide screen sits at x 105. soundManager must be non-null because
	 * its MIME type is set here.
	 */
	public DuckHuntCanvas(DuckHuntCanvasListener listener,SoundManager soundManager) {
		
		// Specify canvas is to be rendered in full-screen mode
		setFullScreenMode(RENDER_FULL_SCREEN);
		// Load resources
		
		
		loadResources();
		outlineFont = new FontRenderer(RESOURCE_FOLDER+"fonts/freon_outline");
		this.listener=listener;
		
		System.out.println("Setting up sound, setting Mime type to midi");
		this.soundManager=soundManager;
		soundManager.setSoundMimeType("audio/x-wav");
		
		paused = false;
		w=getWidth();
		h=getHeight();
		sightX = (w - sightImage.getWidth()) /2;
		sightY = (h - sightImage.getHeight()) /2;
		sightWidth=sightImage.getWidth();
		menuY=h-14;
		sightXMovementLimit=(w-20)/2;
		sightYMovementLimit=(h-20)/2;

		// resetGame sets startTime again, so the round clock actually counts from startNewGame.
		startTime=System.currentTimeMillis();

	}

	/**
	 * A single missing image only prints a message and leaves null, but any exception here, such
	 * as reading the size of a missing frame, ends the whole sequence and leaves later images
	 * unloaded.
	 */
	private void loadResources() {


		try {
			skyImage = loadImage(RESOURCE_FOLDER+"bg.png");
			resultImage = loadImage(RESOURCE_FOLDER+"result.png");

			elementalSplitImage = loadImage(RESOURCE_FOLDER+"elemental_split.png");
				
			// Each loop fills ten slots from five files, putting the same picture in slots 2i and
			// 2i+1, so each picture shows for two consecutive ticks.
			for(int i = 0; i< 5; i++){
				duckFlyImages[2*i] = loadImage(RESOURCE_FOLDER+"duck_fly/enemy01_"+(2*i)+".png");
				duckFlyImages[2*i + 1] = loadImage(RESOURCE_FOLDER+"duck_fly/enemy01_"+(2*i)+".png");
			}
			
			
			
			for(int i = 0; i< 5; i++){
				
				duckWaveImages[2*i] = loadImage(RESOURCE_FOLDER+"duck_wave/enemy04_"+(2*i)+".png");
				duckWaveImages[2*i + 1] = loadImage(RESOURCE_FOLDER+"duck_wave/enemy04_"+(2*i)+".png");
			}
			for(int i = 0; i < 5; i++){
				
				duckKingImages[2*i] = loadImage(RESOURCE_FOLDER+"duck_king/enemy04_"+(2*i)+".png");
				duckKingImages[2*i + 1] = loadImage(RESOURCE_FOLDER+"duck_king/enemy04_"+(2*i)+".png");
			}
			for(int i = 0; i < 5; i++){
				duckWalkImages[2*i] = loadImage(RESOURCE_FOLDER+"duck_walk/enemy02_"+(2*i)+".png");
				duckWalkImages[2*i + 1] = loadImage(RESOURCE_FOLDER+"duck_walk/enemy02_"+(2*i)+".png");
			}


			// Frame sizes come from frame 0, so every frame of an animation uses the same box for
			// hit tests.
			DUCK_FLY_WIDTH = duckFlyImages[0].getWidth();
			DUCK_FLY_HEIGHT =duckFlyImages[0].getHeight();
			DUCK_WAVE_WIDTH = duckWaveImages[0].getWidth();
			DUCK_WAVE_HEIGHT = duckWaveImages[0].getHeight();
			DUCK_WALK_WIDTH = duckWalkImages[0].getWidth();
			DUCK_WALK_HEIGHT = duckWalkImages[0].getHeight();
			DUCK_KING_WIDTH = duckKingImages[0].getWidth();
			DUCK_KING_HEIGHT = duckKingImages[0].getHeight();

			sightImage = loadImage(RESOURCE_FOLDER+"sight.png");
			sightOnTargetImage = loadImage(RESOURCE_FOLDER+"sight_ontarget.png");
			shellImage = loadImage(RESOURCE_FOLDER+"shell.png");
			reloadImage = loadImage(RESOURCE_FOLDER+"reload.png");
			bulletHoleImage = loadImage(RESOURCE_FOLDER+"shot.png");
			scrollUpImage = loadImage("/up.png");
			scrollDownImage = loadImage("/down.png");
			}


		catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * 0 turns sound on and any other value turns it off; turning it on also prepares the player.
	 */
	public void setSound(int value){
		soundEnabled = value==0;
		if(soundEnabled) loadSound();
	}
	public boolean getSoundSetting(){
		return soundEnabled;
	}
	/**
	 * Returns at once when the player exists, so repeated calls from resetGame do no work.
	 * Otherwise it prefetches the bundled wav, sets the loop count to 2 and the volume to 100; if
	 * creating the player fails, the error is printed and musicPlayer stays null, so the next call
	 * tries again.
	 */
	private void loadSound(){
		// Creates the player once from the bundled wav resource
	try{
		if(musicPlayer!=null) return;
		
	
    	
    	inputStream =	this.getClass().getResourceAsStream("/sounds/shotgun.wav");
	
	  musicPlayer	=	Manager.createPlayer(inputStream,"audio/x-wav");
	  
	  musicPlayer.prefetch();
	  musicPlayer.setLoopCount(2);
	  musicPlayer.addPlayerListener(this);
	  VolumeControl volumeControl=(VolumeControl)musicPlayer.getControl("VolumeControl");
	  volumeControl.setLevel(100);

	  // Cleared after a successful setup, so purge only closes a stream left over from a setup
	  // that failed part way.
	  inputStream=null;
	  
	}catch(IOException ioe){ioe.printStackTrace();
	}catch(MediaException me){me.printStackTrace();
	}
	}
	/**
	 * Returns null instead of throwing when the resource is missing or unreadable, so callers that
	 * draw the result have to handle null.
	 */
	private Image loadImage(String res) {
		Image tmp=null;
		try {

			tmp=Image.createImage(res);
		} catch (Exception e) {

			System.out.println("Unable to load image: "+res);
		}

		return tmp;
	}
	
	/**
	 * diff must be 0, 1 or 2, or the array lookup throws. All four ducks take the new speed
	 * immediately, and the game is reset so ammo refills to the new maximum.
	 */
	public void setDifficulty(int diff){
		
		difficulty=diff;
		reloadSpeed=diff_reloadSpeed[difficulty];
		sightMovementStep=diff_sightMovementStep[difficulty];
		ammoMax=diff_ammoMax[difficulty];
		alienMovementStep=diff_MovementStep[difficulty];
		duckFlyMovementStep=alienMovementStep;
		duckWaveMovementStep=alienMovementStep;
		duckKingMovementStep=alienMovementStep;
		duckWalkMovementStep=alienMovementStep;
		System.out.println("Difficulty: "+diff);
		resetGame();
	}
	/**
	 * 0 keeps normal vertical control; any other value inverts it.
	 */
	public void setInvertY(int y){
		if(y==0)
			invertY=false;
		else
			invertY=true;
	}
	/**
	 * Switches paint to the high score panel and away from the text page; the panel image is
	 * loaded only if purge or resume dropped it.
	 */
	public void displayHighScore(HighScoreTable hs){
		
		displayHighScoreTable = true;
		displayTextPage = false;
		highScoreTable = hs;
		System.gc();
		if(panelImage==null) panelImage = loadImage(RESOURCE_FOLDER+"panel.png");
	}
	public void setHighScore(HighScoreTable hst)
	{
		highScoreTable = hst;
	}
	/**
	 * Wraps the text to the panel width minus 60 pixels and restarts scrolling at the first line;
	 * the panel image must load for its width to be read.
	 */
	public void displayText(String txt){
		displayTextPage = true;
		displayHighScoreTable = false;
		scrollOffset =0;
		System.gc();
		if(panelImage==null) panelImage = loadImage(RESOURCE_FOLDER+"panel.png");
		
		displayText = outlineFont.wrapStringToVector(txt,panelImage.getWidth()-60);
		
	}
	
	/**
	 * Restores per-round state without touching the thread, so setDifficulty can call it mid-game;
	 * it relies on w and h from the constructor.
	 */
	public void resetGame(){
		countTargetAfterKingAppear=0;
		paused = false;

		startTime=System.currentTimeMillis();
		timeLimit=120;
		moveDirection = MOVE_NONE;
		score=0;
		frame=0;
		onTarget=false;
		ammo=ammoMax;
		shotsFired=0;
		shotsOnTarget=0;
		alienAppear=false;
		drawElementalSplit=false;
		fireGun=false;
		drawMuzzleFlash = 0;
		sightXOffset=0;
		sightYOffset=0;
		pauseTime=0;
		elapsedGameTime=0;
		gameover=false;
		nextSound="";
		displayHighScoreTable = false;
		displayTextPage=false;
		doneHs=false;
		
		// Each duck starts 0 to w-1 pixels left of the screen, and any start closer than 40 is
		// pushed 40 further, so a roll of 15 gives -55 and the duck stays hidden until it passes
		// -40.
		duckFlyX = -rnd(w);
		duckKingX =  -rnd(w);
		duckWalkX = -rnd(w);
		duckWaveX = -rnd(w);

		if(duckFlyX>-40) duckFlyX-=40;
		if(duckKingX>-40) duckKingX-=40;
		if(duckWalkX>-40) duckWalkX-=40;
		if(duckWaveX>-40) duckWaveX-=40;
		
		// Lanes at one, two and three fifths of the height; the king and the walking duck share
		// the lowest.
		duckFlyBaseY=h/5;
		duckWaveBaseY=2*h/5;
		duckKingBaseY=3*h/5;
		duckWalkBaseY=3*h/5;
		
		duckFlyY=h/5;
		duckWaveY=2*h/5;
		duckKingY=3*h/5;
		duckWalkY=3*h/5;
		
		if(soundEnabled) loadSound();

	}
	/**
	 * The new thread replaces the old one in the thread field, so a previous loop sees it is no
	 * longer current and exits after its tick.
	 */
	public void startNewGame(){

		resetGame();


		thread = new Thread(this);
		thread.start();


	}
	/**
	 * Drops the panel image, which displayHighScore, displayText and the game loop reload when
	 * they need it, and stops the player and closes any leftover stream.
	 */
	public void purge(){

		panelImage = null;
		try{
			if(musicPlayer!=null) musicPlayer.stop();
				if(inputStream !=null)inputStream.close();
				inputStream=null;
		}catch(MediaException me){
			me.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		
		System.gc();
	}
	/**
	 * The "core" of the demo. Everything is done in the
	 * run method.
	 */
	public void run() {


		// Get current thread (thread running)
		Thread me=Thread.currentThread();

		// Run the code for the entire length of this demo
		// unless terminated.
		while (me == thread) {
			// If the game is not paused or over then process
			// the next frame of animation.

			synchronized(this){ 
			// Paused or finished games skip all logic but still repaint, so the pause text and
			// result panel stay on screen.
			if (!paused && !gameover) {
				
				frame++;
				//do reload animate
				if(reloadCounter>0){
					// With reloadSpeed 20 the refill happens on the twentieth tick after the
					// reload key.
					reloadCounter--;
					
					if(reloadCounter==0)
						ammo=ammoMax;
				}
				// Order matters: the sight moves, the ducks move and expire, then the hit test
				// runs against the new positions, and the sound queued by that tick plays last.
				moveSight();
				moveThings();
				checkSight();
				doSounds();
				// Seconds since startTime; resume shifts startTime forward by the paused span, so
				// pauses don't count toward the limit.
				elapsedGameTime=(System.currentTimeMillis()-startTime)/1000;
				if(elapsedGameTime >= timeLimit){
					gameover=true;
					panelImage = loadImage(RESOURCE_FOLDER+"panel.png");
					gameOverImage = loadImage(RESOURCE_FOLDER+"gameover.png");
					// The score is added with an empty name and written to the record store; a
					// failed save is ignored and the game still ends.
					highScoreTable.addScore("", getScore(),getAccuracy());
					try{
						RecordManager.save(highScoreTable.toByteArray(),"game_scores");
					}catch(Exception e){
					
					}
				}
				
				// The splash shows from 1 to 3 seconds after the last king kill; before any kill
				// appearElementalSplitTime is 0 and the last condition keeps it off.
				if(System.currentTimeMillis()-appearElementalSplitTime>1000 && 
						System.currentTimeMillis()-appearElementalSplitTime < 3000 && appearElementalSplitTime>0)
					drawElementalSplit=true;
				else
					drawElementalSplit=false;
				
			}else if(gameover && panelImage==null && !displayHighScoreTable && !displayTextPage){
				// After game over the panel is reloaded here if purge or resume freed it, so the
				// result panel comes back on the next paint.
				panelImage = loadImage(RESOURCE_FOLDER+"panel.png");
			}
			// Repaint and flush display
			repaint();
			serviceRepaints();
			try {
				// wait releases this object's monitor and returns after about delay ms or when
				// notified, pacing the loop at roughly 50 ticks per second less the time spent
				// working and painting.
				wait(delay);
			} catch (InterruptedException e) {
			}
			}
		}
	}
	
	/**
	 * Plays at most one effect per tick, chosen by nextSound; an empty or unknown name plays
	 * nothing, and errors from the sound manager are printed without stopping the loop.
	 */
	public void doSounds(){
		try{
			soundEnabled = Adubu.getSoundState();
			if(soundEnabled){
				
				if(useSoundCache){
					// cached playback is not implemented
				}else{
					if(nextSound.equals("shotgun")){
						soundManager.playSound("/sounds/shotgun.wav",1,"audio/x-wav");
					}
					if(nextSound.equals("reload"))
						soundManager.playSound("/sounds/shotgun_reload.wav",1,"audio/x-wav");
					if(nextSound.equals("shotgun_quack1"))
						soundManager.playSound("/sounds/shotgun.wav",1,"audio/x-wav");
					if(nextSound.equals("shotgun_quack2"))
						soundManager.playSound("/sounds/shotgun.wav",1,"audio/x-wav");
					if(nextSound.equals("click"))
						soundManager.playSound("/sounds/click.wav",1,"audio/x-wav");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Cleared even with sound off, so requests made while muted are dropped instead of played
		// later.
		nextSound="";
	}
	/**
	 * Pause the menu/demo.
	 */
	public void pause() {
		// pauseTime lets resume leave the paused span out of the round clock.
		paused = true;
		cleared=false;
		pauseTime=System.currentTimeMillis();

	}

	/**
	 * Resume the menu/demo.
	 */
	public void resume() {
		// Example: paused at 10,000 ms and resumed at 14,000 ms moves startTime 4,000 ms later, so
		// elapsedGameTime picks up where it stopped. It also leaves any panel screen and drops the
		// panel image.
		startTime+=(System.currentTimeMillis()-pauseTime);
		paused = false;
		cleared=false;
		displayHighScoreTable=false;
		displayTextPage = false;
		panelImage = null;
		System.gc();
	}

	/**
	 * Terminate the Thread that is running the menu/demo.
	 */
	public void terminate() {

		// Kill the Thread running the menu/demo
		thread = null;
		// The run loop checks the thread field before each tick and exits once it no longer
		// matches its own thread.
		paused = true;

	}

	private void moveLandscape() {

		if (moveDirection == MOVE_LEFT && sightXOffset< -(sightXMovementLimit >>1)) {

			skyX+=SKY_MOVE_STEP;
			if (skyX >= 0) skyX = -w;

			mountainX+=MOUNTAIN_MOVE_STEP;
			if (mountainX >= 0) mountainX =-w;

			for (int i=0; i<GRASS_LAYERS; i++) {
				grassX[i]+=GRASS_MOVE_STEP[i];
				if (grassX[i] >= 0) grassX[i] = -w;
			}
		} else if (moveDirection == MOVE_RIGHT && sightXOffset> sightXMovementLimit>>1) {
			skyX-=SKY_MOVE_STEP;
			if (skyX <= -w) skyX = 0;

			mountainX-=MOUNTAIN_MOVE_STEP;
			if (mountainX <= -w) mountainX = 0;

			for (int i=0; i<GRASS_LAYERS; i++) {
				grassX[i]-=GRASS_MOVE_STEP[i];
				if (grassX[i] <= -w) grassX[i] = 0;
			}

		}
	}
	/**
	 * Moves the sight offset one step per tick in the held direction, plus a quarter of the axis
	 * acceleration. The limit is checked before adding, so with a limit of 110, an offset of 108
	 * and a step of 4 the offset ends at 112.
	 */
	public void moveSight(){

		// Alter the x-position of the cursor
		if(moveDirection == MOVE_RIGHT ) {
			if (sightXOffset < sightXMovementLimit){
				sightXOffset+=(sightMovementStep+(sightXAcceleration>>2));
				
			}
		} else if(moveDirection == MOVE_LEFT ) {
			if (sightXOffset > -sightXMovementLimit){
				sightXOffset-=sightMovementStep;
				sightXOffset-=(sightXAcceleration>>2);
			}
		}else if (moveDirection == MOVE_UP) {

			if (sightYOffset > -sightYMovementLimit){
				sightYOffset-=sightMovementStep;
				sightYOffset-=(sightYAcceleration>>2);
			}
		} else if (moveDirection == MOVE_DOWN) {
			if (sightYOffset < sightYMovementLimit){
				sightYOffset+=(sightMovementStep+(sightYAcceleration>>2));
				
			}
		}
		// With auto-centring on and no key held, autoCentreCounter first counts down from the
		// timeout set on key release; after that each tick moves both offsets one pixel toward
		// zero.
		if(autoCentreSight && moveDirection==MOVE_NONE){

			if(autoCentreCounter<=0 && sightXOffset !=0)
				sightXOffset+=(sightXOffset<0)?1:-1;
			if(autoCentreCounter<=0 && sightYOffset !=0)
				sightYOffset+=(sightYOffset<0)?1:-1;

			autoCentreCounter--;
		}

	}
	/**
	 * Move the ducks across the screen on a sine path and send them
	 * back to the left once they leave the screen or have been shot.
	 */
	public void moveThings() {
		// move the flying duck
		countTime++;
		if (countTime%2==0){
			duckFlyX += duckFlyMovementStep;
			// The path repeats every w pixels of x, since the angle is x*(pi/2)/(w/4) = 2*pi*x/w.
			// With w = 240 and h = 320, x = 60 gives sin(pi/2) = 1, so the duck sits 64 pixels
			// below its base line.
			if(orbitFly==0) duckFlyY = (int)(duckFlyBaseY + (h/5)*Math.sin((float)(duckFlyX*Math.PI/2)/(w/4)));
		}
		if (duckFlyShotCounter > 0)
			duckFlyShotCounter --;
		// A duck respawns at x = -201 when it passes the right edge or when its shot counter has
		// counted down to 1, a few ticks after a hit set it to 5; the orbit is rerolled and y goes
		// back to the base line so a straight flyer starts on its lane.
		if (duckFlyX > w || duckFlyShotCounter == 1) {
			duckFlyX = -201;
			duckFlyShotCounter = 0;
			orbitFly=rnd(2);
			duckFlyY=duckFlyBaseY;
		}
		

		// move the walking duck
		if (countTime%2==0){
			duckWalkX += duckWalkMovementStep;
			if(orbitWalk==0) duckWalkY = (int)(duckWalkBaseY + (h/5)*Math.sin((float)(duckWalkX*Math.PI/2)/(w/4)));
		}
		if (duckWalkShotCounter > 0)
			duckWalkShotCounter --;
		if (duckWalkX > w || duckWalkShotCounter == 1) {
			duckWalkX = -201;
			duckWalkShotCounter = 0;
			orbitWalk=rnd(2);
			duckWalkY=duckWalkBaseY;
		}

		

		// move the waving duck
		if (countTime%2==0){
			duckWaveX += duckWaveMovementStep;
			if(orbitWave==0) duckWaveY = (int)(duckWaveBaseY + (h/5)*Math.sin((float)(duckWaveX*Math.PI/2)/(w/4)));
		}
		if (duckWaveShotCounter > 0)
			duckWaveShotCounter --;
		if (duckWaveX > w || duckWaveShotCounter == 1) {
			duckWaveX = -201;
			duckWaveShotCounter = 0;
			orbitWave=rnd(2);
			duckWaveY=duckWaveBaseY;
		}

		// move the king duck
		if (countTime%2==0){
			duckKingX += duckKingMovementStep;
			if(orbitKing==0) duckKingY = (int)(duckKingBaseY + (h/5)*Math.sin((float)(duckKingX*Math.PI/2)/(w/4)));
		}
		if (duckKingShotCounter > 0)
			duckKingShotCounter --;
		// The king stops being active as it crosses the right edge, and only a fresh tenth hit
		// brings it back; it keeps moving while inactive but is drawn only during its hit
		// animation and is never hit-tested.
		if (duckKingX > w && duckKingX-duckKingMovementStep<=w && alienAppear){
			alienAppear=false;
		}
		if (duckKingX > w || duckKingShotCounter == 1) {
			duckKingX = -201;
			duckKingShotCounter =0;
			orbitKing=rnd(2);
			duckKingY=duckKingBaseY;
		}

		
		
	}
	/**
	 * Tests the centre of the sight against each live duck's image box, edges included, and sets
	 * onTarget for the sight image. A hit also needs fireGun, so aiming alone only changes the
	 * sight. Ducks are tested in the order fly, wave, king, walk; the first hit clears fireGun, so
	 * one shot kills at most one duck directly, though a king hit takes the others along.
	 */
	public void checkSight(){
		onTarget=false;
		// Centre of the sight: sightX 105, offset 20 and a 30 pixel wide image give 140.
		int sx = (sightX+sightXOffset)+(sightImage.getWidth()>>1);
		int sy = (sightY+sightYOffset)+(sightImage.getHeight()>>1);

		//check the collisions for the 4 ducks and set appropriate sounds , scores etc.
		//check flying duck
		if (duckFlyShotCounter == 0 && sx>=duckFlyX && sx <= duckFlyX+DUCK_FLY_WIDTH &&
				sy>=duckFlyY && sy <= duckFlyY+DUCK_FLY_HEIGHT ){

			onTarget=true;

			if (duckFlyShotCounter > 0) duckFlyShotCounter --;
			int x = (sightX+sightXOffset) - duckFlyX + (sightWidth>>1);
			int y = (sightY+sightYOffset) - duckFlyY + (sightWidth>>1);
			int duckFrame = frame%DUCK_FLY_FRAMES;

			if (fireGun && checkCollision(duckFlyImages[duckFrame],x,y, 0)){

				duckFlyShotCounter = 5;
				fireGun = false;
				score+=FLYING_DUCK_SCORE;
				nextSound="shotgun_quack1";
				shotsOnTarget++;
				// Hits count toward the king's arrival only while it is absent; the tenth such hit
				// places it up to w pixels left of the screen and activates it.
				if(!alienAppear){
					countTargetAfterKingAppear++;
					if(countTargetAfterKingAppear%10==0){
						duckKingX =  -rnd(w);
						alienAppear=true;
					}
				}


			}
		}
		//check waving duck
		if (duckWaveShotCounter == 0 && sx>=duckWaveX && sx <= duckWaveX+DUCK_WAVE_WIDTH &&
				sy>=duckWaveY && sy <= duckWaveY+DUCK_WAVE_HEIGHT ){

			onTarget=true;

			if (duckWaveShotCounter > 0) duckWaveShotCounter --;
			int x = (sightX+sightXOffset) - duckWaveX + (sightWidth>>1);
			int y = (sightY+sightYOffset) - duckWaveY + (sightWidth>>1);
			int duckFrame = frame%DUCK_WAVE_FRAMES;

			if (fireGun && checkCollision(duckWaveImages[duckFrame],x,y, 0)){

				duckWaveShotCounter = 5;
				fireGun = false;
				score+=WAVING_DUCK_SCORE;
				shotsOnTarget++;
				
				if(!alienAppear){
					countTargetAfterKingAppear++;
					if(countTargetAfterKingAppear%10==0){
						duckKingX =  -rnd(w);
						alienAppear=true;
					}
				}

			}
		}
		// The king is tested only while active, after ten ordinary hits.
		if(alienAppear && duckKingShotCounter==0 && sx>=duckKingX
				&& sx <= duckKingX+DUCK_KING_WIDTH
				&& sy>=duckKingY && sy <= duckKingY+DUCK_KING_HEIGHT){

			onTarget=true;

			if (duckKingShotCounter > 0) duckKingShotCounter --;
			int x = (sightX+sightXOffset) - duckKingX + (sightWidth>>1);
			int y = (sightY+sightYOffset) - duckKingY + (sightWidth>>1);
			int duckFrame = frame%DUCK_KING_FRAMES;

			if (fireGun && checkCollision(duckKingImages[duckFrame],x,y, 0)){
				// A king hit puts every duck into its hit animation at once and adds 15 seconds to
				// the round.
				duckKingShotCounter = 5;
				duckFlyShotCounter = 5;
				duckWalkShotCounter = 5;
				duckWaveShotCounter = 5;
				
				fireGun = false;
				score+=KING_DUCK_SCORE;
				shotsOnTarget++;
				timeLimit+=15;
				alienAppear=false;
				countTargetAfterKingAppear=0;
			
				// Each other duck now on screen (x between -40 and w) is scored as a hit too,
				// adding to both shotsFired and shotsOnTarget so it counts as a shot that landed.
				if(duckWalkX>-40 && duckWalkX<w){

					onTarget=true;

					if (duckWalkShotCounter > 0) duckWalkShotCounter --;
					x = (sightX+sightXOffset) - duckWalkX + (sightWidth>>1);
					y = (sightY+sightYOffset) - duckWalkY + (sightWidth>>1);
					duckFrame = frame%DUCK_WALK_FRAMES;

					duckWalkShotCounter = 5;
					fireGun = false;
					score+=WALKING_DUCK_SCORE;
					nextSound="shotgun_quack1";
					shotsOnTarget++;
					shotsFired++;
				}
				if(duckWaveX>-40 && duckWaveX<w){

					onTarget=true;

					if (duckWaveShotCounter > 0) duckWaveShotCounter --;
					x = (sightX+sightXOffset) - duckWaveX + (sightWidth>>1);
					y = (sightY+sightYOffset) - duckWaveY + (sightWidth>>1);
					duckFrame = frame%DUCK_WAVE_FRAMES;

					duckWaveShotCounter = 5;
					fireGun = false;
					score+=WAVING_DUCK_SCORE;
					nextSound="shotgun_quack1";
					shotsOnTarget++;
					shotsFired++;
				}
				
				if(duckFlyX>-40 && duckFlyX<w){
					
					onTarget=true;

					if (duckFlyShotCounter > 0) duckFlyShotCounter --;
					x = (sightX+sightXOffset) - duckFlyX + (sightWidth>>1);
					y = (sightY+sightYOffset) - duckFlyY + (sightWidth>>1);
					duckFrame = frame%DUCK_FLY_FRAMES;

					duckFlyShotCounter = 5;
					fireGun = false;
					score+=FLYING_DUCK_SCORE;
					nextSound="shotgun_quack1";
					shotsOnTarget++;
					shotsFired++;
				}
				// Starts the splash timer that the run loop reads.
				appearElementalSplitTime = System.currentTimeMillis();

			}
		}
		
		if (duckWalkShotCounter == 0 && sx>=duckWalkX
				&& sx <= duckWalkX+DUCK_WALK_WIDTH
				&& sy>=duckWalkY && sy <= duckWalkY+DUCK_WALK_HEIGHT  ){

			onTarget=true;

			if (duckWalkShotCounter > 0) duckWalkShotCounter --;
			int x = (sightX+sightXOffset) - duckWalkX + (sightWidth>>1);
			int y = (sightY+sightYOffset) - duckWalkY + (sightWidth>>1);
			int duckFrame = frame%DUCK_WALK_FRAMES;

			if (fireGun && checkCollision(duckWalkImages[duckFrame],x,y, 0)){

				duckWalkShotCounter = 5;
				fireGun = false;
				score+=WALKING_DUCK_SCORE;
				nextSound="shotgun_quack1";
				shotsOnTarget++;
				
				if(!alienAppear){
					countTargetAfterKingAppear++;
					if(countTargetAfterKingAppear%10==0){
						duckKingX =  -rnd(w);
						alienAppear=true;
					}
				}

			}
		}


		if (drawMuzzleFlash > 0) drawMuzzleFlash--;
		// A shot that hit nothing is spent here, so it never lands on a later tick.
		fireGun = false;
	}
	private boolean checkCollision(Image img,int x,int y,int radius) {
		// Pixel checks are disabled; a hit inside the bounding box always counts
		return true;
	}

	/**
	 * Paint the game on the graphical interface (depending
	 * upon animation stage).
	 * @param g The Graphics context object to draw to overwrite paint() in javax.microedition.lcdui.Canvas
	 */
	public void paint(Graphics g) {

		// The white clear happens only once after cleared is reset; later frames draw straight
		// over the previous one.
		if(!cleared) {
			g.setColor(0xFFFFFF);
			g.fillRect(0,0, w, h);
			cleared=true;
		}
        int horizonOffset = 0;
        
        // The result picture replaces the sky only once game over has the panel loaded.
        if(gameover && panelImage!=null){
        	g.drawImage(resultImage,0,0,Graphics.TOP|Graphics.LEFT);
        }else{
        	// Draw the sky
        	g.drawImage(skyImage,0,0,Graphics.TOP|Graphics.LEFT);

        	if(drawElementalSplit){
        		g.drawImage(elementalSplitImage,(w-elementalSplitImage.getWidth())/2,
        				(h-elementalSplitImage.getHeight())/2,Graphics.TOP|Graphics.LEFT);
        	}
        }
		
        // Only one layer is drawn on top: the high score table, the text page, or the game scene
        // with ducks, sight and HUD.
        if(displayHighScoreTable)
        	renderHighScoreTable(g);
        else if(displayTextPage)
        	renderTextPage(g);
        else{
        	renderDucks(g);

        	if(onTarget)
        		g.drawImage(sightOnTargetImage, sightX + sightXOffset, sightY + sightYOffset,Graphics.TOP|Graphics.LEFT);
        	else
        		g.drawImage(sightImage, sightX + sightXOffset, sightY + sightYOffset,Graphics.TOP|Graphics.LEFT);

        	renderUI(g);
        }

	}
	/**
	 * During play it draws the Menu and Pause or Resume labels, score, time left, shells and the
	 * reload hint; after game over, once the panel is loaded, it centres the result panel with
	 * score, best score, accuracy and a rating.
	 */
	public void renderUI(Graphics g){
		
		// Draw menu options and current selected option
		if(!gameover){
			
			outlineFont.drawString(g,"Menu",6,menuY);
			if(paused){
				outlineFont.drawString(g,"Paused!",(w-outlineFont.stringWidth("Paused!"))>>1,(h-outlineFont.getHeight())>>1);
				outlineFont.drawString(g,"Resume",w-40,menuY);
			}
			else
				outlineFont.drawString(g,"Pause",w-40,menuY);

			outlineFont.drawString(g,SCORE_STRING+score,SCORE_X,SCORE_Y);
			// Remaining seconds: after one king kill the limit is 135, so with 100 seconds elapsed
			// it shows 35.
			outlineFont.drawString(g,TIME_STRING+(timeLimit-elapsedGameTime),w-50,SCORE_Y);
			
			if(ammo==0 && !paused) // no ammo, show reload icon
				g.drawImage(reloadImage,(w-reloadImage.getWidth())>>1,(h-reloadImage.getHeight())>>1,Graphics.TOP|Graphics.LEFT);
			
			// one shell for each round left
			for(int i=0;i<ammo;i++)
				g.drawImage(shellImage,AMMO_X,AMMO_Y+i*AMMO_HEIGHT,Graphics.TOP|Graphics.LEFT);
		}
		if(gameover && panelImage!=null){
			
			int panelX = (w-panelImage.getWidth())>>1;
			int panelY = (h-panelImage.getHeight())>>1;
			
			g.drawImage(panelImage,panelX,panelY,Graphics.TOP|Graphics.LEFT);
			int x = (panelImage.getWidth()/2)-(gameOverImage.getWidth()/2);
			int y = panelY + 4;
			g.drawImage(gameOverImage,panelX+x,y,Graphics.TOP|Graphics.LEFT);
			
			// Put text in panel
			y+=gameOverImage.getHeight() + 5;
			
			outlineFont.drawString(g,"Score: "+score,panelX+(panelImage.getWidth()-outlineFont.stringWidth("Score: "+score))/2,y);
			
			y+=outlineFont.getHeight() + 5;
			int accuracy=0;
			// Same integer percentage as getAccuracy, 0 when nothing was fired.
			if(shotsFired>0)
				accuracy = (shotsOnTarget*100)/shotsFired; 		
			// Draw highest score
			outlineFont.drawString(g,"Highest: "+highScoreTable.getHighestScore(),panelX+(panelImage.getWidth()-outlineFont.stringWidth("Highest: "+highScoreTable.getHighestScore()))/2,y);
			 
			y+=outlineFont.getHeight() + 5;

			outlineFont.drawString(g,"Accuracy: "+accuracy+"%",panelX+(panelImage.getWidth()-outlineFont.stringWidth("Accuracy: "+accuracy+"%"))/2,y);

			y+=outlineFont.getHeight()*2;

			// Rating bands: below 40, 40-59, 60-79, 80-99, and 100 or more keeps the default; an
			// accuracy of 75 gives Sharp Shooter.
			String rating="Duck Lover!";
			if(accuracy<40)
				rating = "Birdwatcher!";
			else if(accuracy <60)
				rating = "Nothing Special!";
			else if(accuracy <80)
				rating = "Sharp Shooter!";
			else if(accuracy <100)
				rating = "Duck Destroyer!!";
		
			outlineFont.drawString(g,rating,panelX+(panelImage.getWidth()-outlineFont.stringWidth(rating))/2,y);
		}
	}
	
	/**
	 * Draws each duck that has passed x = -40. While a duck's shot counter is 1 to 4 it shows
	 * frame 0 with a bullet hole at the sight centre; otherwise, including the value 5 on the tick
	 * of the hit, it shows this tick's animation frame.
	 */
	public void renderDucks(Graphics g){
		// Rendering duck enemies
		if (duckFlyX>-40) {
			// If a Duck is shot paint image for immediate feedback
			// to the player.
			if (duckFlyShotCounter > 0 && duckFlyShotCounter < 5) {
				g.drawImage(duckFlyImages[0], duckFlyX, duckFlyY, Graphics.TOP|Graphics.LEFT);
				g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
						(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

			} else {
				// Paint the next Duck Animation Frame
				int duckFrame = frame%DUCK_FLY_FRAMES;
				g.drawImage(duckFlyImages[duckFrame], duckFlyX, duckFlyY, Graphics.TOP|Graphics.LEFT);
			}
		}
		if (duckWalkX > -40) {
			// If a Duck is shot paint image for immediate feedback
			// to the player.
			if (duckWalkShotCounter > 0 && duckWalkShotCounter < 5) {
				
				g.drawImage(duckWalkImages[0], duckWalkX, duckWalkY, Graphics.TOP|Graphics.LEFT);
				
				g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
						(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

			} else {
				// Paint the next Duck Animation Frame
				int duckFrame = frame%DUCK_WALK_FRAMES;
				g.drawImage(duckWalkImages[duckFrame], duckWalkX, duckWalkY, Graphics.TOP|Graphics.LEFT);
			}
		}

		if (duckWaveX > -40) {
			// If a Duck is shot paint image for immediate feedback
			// to the player.
			if (duckWaveShotCounter > 0 && duckWaveShotCounter < 5) {
				
				g.drawImage(duckWaveImages[0], duckWaveX, duckWaveY, Graphics.TOP|Graphics.LEFT);
				
				g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
						(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

			} else {
				// Paint the next Duck Animation Frame
				int duckFrame = frame%DUCK_WAVE_FRAMES;
				g.drawImage(duckWaveImages[duckFrame], duckWaveX, duckWaveY, Graphics.TOP|Graphics.LEFT);
			}
		}
		// The king is drawn while active or during its hit animation, and that animation also
		// redraws every other visible duck as hit.
		if (duckKingX > -40 && (alienAppear || duckKingShotCounter > 0)) {
			// If the king is shot all other visible ducks are shown hit as well
			if (duckKingShotCounter > 0 && duckKingShotCounter < 5) {
				System.out.println("King was killed");
				
				g.drawImage(duckKingImages[0], duckKingX, duckKingY, Graphics.TOP|Graphics.LEFT);
				
				g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
						(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);
				
				if(duckFlyX>-40){
					g.drawImage(duckFlyImages[0], duckFlyX, duckFlyY, Graphics.TOP|Graphics.LEFT);
				
					g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
						(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

				}
				if(duckWalkX>-40){
					g.drawImage(duckWalkImages[0], duckWalkX, duckWalkY, Graphics.TOP|Graphics.LEFT);
				
					g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
							(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

				}
				if(duckWaveX>-40){
					g.drawImage(duckWaveImages[0], duckWaveX, duckWaveY, Graphics.TOP|Graphics.LEFT);
				
					g.drawImage(bulletHoleImage,(sightX+sightXOffset)+((sightImage.getWidth()-bulletHoleImage.getWidth())>>1),
							(sightY+sightYOffset)+((sightImage.getHeight()-bulletHoleImage.getHeight())>>1),Graphics.TOP|Graphics.LEFT);

				}
				

			} else {
				// Paint the next Duck Animation Frame
				int duckFrame = frame%DUCK_KING_FRAMES;
				g.drawImage(duckKingImages[duckFrame], duckKingX, duckKingY, Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	/**
	 * Draws five rows of rank, name, score and rating under a centred heading, each row taking two
	 * and a half font heights; panelImage and highScoreTable must both be set.
	 */
	public void renderHighScoreTable(Graphics g){

		// Show High Score Table
		int panelX = (w-panelImage.getWidth())>>1;
		int panelY = (h-panelImage.getHeight())>>1;
		
		g.drawImage(panelImage,panelX,panelY,Graphics.TOP|Graphics.LEFT);

		// Put text in panel
		int x = (panelImage.getWidth()/2)-(outlineFont.stringWidth("High Scores")/2);
		int y = panelY+10;
		
		outlineFont.drawString(g,"High Scores",panelX+x,y);
		y+=outlineFont.getHeight()+(outlineFont.getHeight()/2);
		
		// Ratings use the same accuracy bands as the result panel.
		for(int i=0;i<5;i++)
		{
			//Draw high score table here
			int accuracy=highScoreTable.getAccuracy(i);
			String rating="Duck Lover!";
			if(accuracy<40)
				rating = "Birdwatcher!";
			else if(accuracy <60)
				rating = "Nothing Special!";
			else if(accuracy <80)
				rating = "Sharp Shooter!";
			else if(accuracy <100)
				rating = "Duck Destroyer!!";
			
			outlineFont.drawString(g,(i+1)+".",panelX+25+10,y);
			outlineFont.drawString(g,highScoreTable.getName(i),panelX+25+20,y);
			outlineFont.drawString(g," "+highScoreTable.getScore(i),panelX+25+65,y);
			y+=outlineFont.getHeight();
			outlineFont.drawString(g,rating,panelX+25+20,y);
			y+=outlineFont.getHeight();
			y+=outlineFont.getHeight()/2;
		}
	}
	/**
	 * Draws lines from scrollOffset down until the next one would reach the bottom 18 pixels plus
	 * one font height, then shows the scroll arrows. scrollAtBottom turns true only when the last
	 * line fits and false when the loop stops early; keyPressed reads it to block scrolling past
	 * the end.
	 */
	public void renderTextPage(Graphics g){

		int panelX = (w-panelImage.getWidth())>>1;
		int panelY = (h-panelImage.getHeight())>>1;
		
		g.drawImage(panelImage,panelX,panelY,Graphics.TOP|Graphics.LEFT);

		int x = panelX+36;
		int y = panelY+32;

		for(int i=scrollOffset;i<displayText.size();i++)
		{
			
			
			if(y>=panelY+panelImage.getHeight()-outlineFont.getHeight()-18)
			{

				scrollAtBottom=false;
				break;
			}
			String s = (String)displayText.elementAt(i);
			outlineFont.drawString(g,s,x,y);
			
			if(i==displayText.size()-1) scrollAtBottom=true;
			
			y+=outlineFont.getHeight()+1;
		}
		if(scrollOffset>0)
			g.drawImage(scrollUpImage,w/2-2,panelY+panelImage.getHeight()-10,Graphics.TOP|Graphics.LEFT);
		
		if(!scrollAtBottom)
			g.drawImage(scrollDownImage,w/2-2,panelY+panelImage.getHeight()-6,Graphics.TOP|Graphics.LEFT);
	}
	/**
	 * Screens come first: on a text page only up, down and the two close keys act, and on the
	 * result or high score screen any key closes. In play, -6 closes and -7 toggles pause, then
	 * game actions set movement, fire, a dry click or a reload, which later ticks apply.
	 */
	public void keyPressed(int keyCode) {
		
		int ga = getGameAction(keyCode);
		if(displayTextPage){
			if(ga==Canvas.DOWN){
				if(!scrollAtBottom)
				scrollOffset++;
				repaint();
			}else if(ga==Canvas.UP){
				if(scrollOffset>0)
				scrollOffset--;
				repaint();
			}if(keyCode == -6|| keyCode==-7){
				if(listener!=null){
					listener.duckHuntCanvasClose(this);
					repaint();
				}
			}
			return;
		}
		
		if(gameover || displayHighScoreTable){
			if(listener!=null)
				listener.duckHuntCanvasClose(this);
			return;
			}
		// Exit
			if(keyCode == -6){
				
				if(listener!=null)
					listener.duckHuntCanvasClose(this);
			}
		
		// Pause
		else if (keyCode==-7){
			if(!paused){
				pause();
			}else{
				resume();}
		}

		// Runs after the pause toggle, so the key that resumes also acts here if it maps to a game
		// action.
		if(!paused && !gameover){
			if (ga == Canvas.LEFT) {
				moveDirection = MOVE_LEFT;

			} else if (ga == Canvas.RIGHT) {
						moveDirection = MOVE_RIGHT;
			} else if ((!invertY && ga==Canvas.UP) || (invertY && ga == Canvas.DOWN) ) {
				
				moveDirection = MOVE_UP;
			} else if ((!invertY && ga==Canvas.DOWN) || (invertY && ga == Canvas.UP)) {

				moveDirection = MOVE_DOWN;

			} else if (ga == Canvas.FIRE && ammo>0 && reloadCounter==0){
				
				// A shot needs a round and no reload in progress; it counts toward accuracy at
				// once, and the next checkSight decides whether it hit.
				fireGun=true;
				nextSound="shotgun";
				shotsFired++;
				ammo--;
				drawMuzzleFlash = 4;

			}else if(ga == Canvas.FIRE && ammo==0 && reloadCounter==0){
				// Empty gun: only a click sound, and no shot is counted.
				nextSound="click";
			
			}else if(keyCode==Canvas.KEY_NUM1 && reloadCounter ==0 && ammo<ammoMax){

				// Reload is allowed only when not full and not already reloading; ammo refills all
				// at once when the countdown ends.
				reloadCounter = reloadSpeed;
				nextSound="reload";


			}
		}
	}
	/**
	 * Releasing any direction key stops all movement, even with another arrow still held, and
	 * starts the auto-centre delay. Releases are ignored while paused or over, so a key released
	 * during a pause leaves moveDirection as it was.
	 */
	public void keyReleased(int keyCode) {
		if(!paused && !gameover){
			int ga = getGameAction(keyCode);
			if (ga == Canvas.LEFT) {
				moveDirection = MOVE_NONE;
				sightXAcceleration=0;
				autoCentreCounter=autoCentreTimeout;

			} else if (ga == Canvas.RIGHT) {
				moveDirection = MOVE_NONE;
				sightXAcceleration=0;
				autoCentreCounter=autoCentreTimeout;

			} else if ((!invertY && ga==Canvas.UP) || (invertY && ga == Canvas.DOWN) ) {
				moveDirection = MOVE_NONE;
				sightYAcceleration=0;
				autoCentreCounter=autoCentreTimeout;
				
			} else if ((!invertY && ga==Canvas.DOWN) || (invertY && ga == Canvas.UP)) {
				moveDirection = MOVE_NONE;
				sightYAcceleration=0;
				autoCentreCounter=autoCentreTimeout;

			}  

		}

	}
	
	public boolean isGameOver(){
		return gameover;
	}
	public void doneHighScore(boolean val){
		doneHs = val;
	}
	/**
	 * Returns the flag set by the overloaded setter above; resetGame clears it.
	 */
	public boolean doneHighScore(){
		return doneHs;
	}
	public boolean isHighScore(){
		return displayHighScoreTable;
	}
	public boolean isTextPage(){
		return displayTextPage;
	}
	public int getScore(){
		return score;
	}
	/**
	 * Integer percent, e.g. 7 hits from 9 shots gives 77; returning 0 when nothing was fired
	 * avoids dividing by zero.
	 */
	public int getAccuracy(){
		if(shotsFired==0) return 0;
		return (shotsOnTarget*100)/shotsFired;
	}
	public void showNotify()
	{
		cleared=false;
	}
	/**
	 * Hiding the canvas leaves the game paused either way; if it was already paused only the
	 * repaint flag is reset, so pauseTime keeps the original pause start.
	 */
	public void hideNotify()
	{
		if(paused){
			paused = true;
			cleared=false;
		}else{
			pause();
		}
	}
	/**
	 * Returns 0 to bound-1: nextInt() = -17 with bound 10 gives -7, then 7. bound must be
	 * positive, since a zero bound makes the remainder throw ArithmeticException.
	 */
	private int rnd(int bound){
		return Math.abs(rand.nextInt()%bound);
	}
	
	public void playerUpdate(Player player, String event, Object eventData) {
	
	}

}
