/*
 * Runs the game: run() loops over levels, showing the sound prompt before level 0, then calls
 * executeGame(), which reads keys and redraws every 50 ms until the boss dies, the user dies or a
 * restart is requested. After a boss kill it shows a LevelCompleteCanvas and advances
 * currentLevel, until handleGameOver() saves the scores and ends the loop. Each frame draws
 * sprites and layer managers taken from the GameController, EnviromentGenerator, CollisionHandler
 * and UserPlane singletons onto the Graphics kept in screenGraphics, back to front, then flushes
 * once. createLayers() and clearLayers() build and tear down each level's layers and reset the
 * player. Many fields are static and shared as game-state flags.
 */
package mainPackage;

import applicationPackage.CollisionHandler;
import applicationPackage.EnviromentGenerator;
import applicationPackage.GameController;
import applicationPackage.LevelCreator;

import com.jarbull.jbf.JBAction;
import com.jarbull.jbf.JBGameCanvas;
import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.ad.GameModeHandler;
import com.jarbull.jbf.util.KeyCodeAdapter;

import domainPackage.Location;
import domainPackage.UserPlane;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class WorldWarCanvas extends JBGameCanvas implements Runnable{


	private WorldWarProcessor processor;
	private Image[] textDigits;
	private Image[] scoreDigits;  
	/**
	 * When true, it ends executeGame()'s loop; run() then shows the level-complete screen, or
	 * handleGameOver() ends the game when the level is 8.
	 */
	public static boolean bossDead;
	public static boolean sameLevel;
	public  static int planeState;
	public static AirCombat mainMidlet;
	public static int currentLevel; 
	private TiledLayer backGroundBoard;
	private Location planeLocation;	
	private TiledLayer groundParticleBoard;
	public Sprite backGroundSprite;	
	public static LevelCreator levelCreator;
	/**
	 * Milliseconds taken by the last clearLayers() call; createLayersTime below holds the same for
	 * createLayers().
	 */
	public static long  clearLayersTime;
	public static long  createLayersTime;
	private Graphics screenGraphics;
	public LevelCompleteCanvas levelPass;
	public static boolean startScreen;
	/**
	 * Target length of one frame in milliseconds, used by executeGame() to pace its loop.
	 */
	private int frameDelay;
	public SoundCheckScreen soundCheck;

	public WorldWarCanvas(AirCombat mainMidlet){
		super();
		setFullScreenMode(true);

		WorldWarCanvas.mainMidlet =  mainMidlet; 
		levelCreator              =  new LevelCreator();
		frameDelay 				  =  50;

		currentLevel  			  =  0;
		planeState    			  =  0;
		bossDead 	  			  =  false;
		sameLevel 			      =  false;
		startScreen				  =  false;

		textDigits                =  new Image[10];
		for(int i=9;i>=0;i--){
			textDigits[i]	      =  JBManager.getInstance()
			.getTextImage(Integer.toString(i),
			"font-oyun"); 
		}          				    

		// Indexed by digit value so scoreDigits[d] draws digit d; renderGamePlayBars() uses it to
		// draw the score.
		scoreDigits        		  =  new Image[10];
		for(int i=9;i>=0;i--){
			scoreDigits[i]	  =  JBManager.getInstance()
			.getTextImage(Integer.toString(i),
			"font-score");
		}

		
		// Kept so every paint method draws to the same Graphics; executeGame() shows each finished
		// frame with flushGraphics().
		screenGraphics 	   		  =  this.getGraphics();
		// Started here because checkKeys() and keyPressed() write into processor and need it to
		// exist.
		initializeProcessor();
		KeyCodeAdapter.getInstance().setCanvas(this);
	}



	/******************************************************************************
	 *******************************public methods********************************
	 *****************************************************************************/
	public void paintBackGround(Graphics g){
		// Drawn at a y offset of 20, the same offset used for every layer manager below, so all
		// layers line up.
		EnviromentGenerator.getInstance().managerGroundParticle.paint(g,0,20);
	}

	public void paintGroundEnemy(Graphics g){
		try {
			renderGroundEnemy(g);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paintCloudFirstLayer(Graphics g){
		// Paints every cloud in the first layer, walking from the last index to the first.
		for(int i=(GameController.getInstance()).cloudListFirstLayer.getNoItems()-1;i>=0;i--){
			((GameController.getInstance()).cloudListFirstLayer.retrieveCloud(i).getUnitSprite()).paint(g);
		}
	}	

	public void paintPlayerShadow(Graphics g){
		(GameController.getInstance()).userShadow.getUnitSprite().paint(g); 
	}

	public void paintAirEnemy(Graphics g){
		try {
			renderAirEnemy(g);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paintFire(Graphics g){
		(GameController.getInstance()).managerEnemyFire.paint(g,0,20);
		(GameController.getInstance()).managerUserFire.paint(g,0,20);

		// Each explosion sprite may be null and is only painted when present.
		if(CollisionHandler.getExplosionSprite() != null){
			(CollisionHandler.getExplosionSprite()).paint(g); 
		}	

		if(CollisionHandler.getExplosionBossSprite() != null){
			(CollisionHandler.getExplosionBossSprite()).paint(g); 
		}	

		if(CollisionHandler.getExplosionUserSprite() != null){
			(CollisionHandler.getExplosionUserSprite()).paint(g); 
		}	

	}

	public void paintPlayer(Graphics g){
		try {
			renderPlayer(g);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paintCloudSecondLayer(Graphics g){
		for(int i=(GameController.getInstance()).cloudListSecondLayer.getNoItems()-1;i>=0;i--){
			((GameController.getInstance()).cloudListSecondLayer.retrieveCloud(i).getUnitSprite()).paint(g);
		}
	}

	public void paintScreen(Graphics g){
		try {
			g.drawImage((GameController.getInstance()).barImage1,0,0,Graphics.TOP|Graphics.LEFT);
			renderGamePlayBars();
		} catch (IOException e) {
			e.printStackTrace();
		}   
		GameModeHandler.getInstance().paintTimeLeft(g,0,0);		
	}

	/**
	 * The call order is the drawing order: background, ground units, lower clouds, player shadow,
	 * air enemies, fire and explosions, player, upper clouds, and the HUD last so it stays on top.
	 */
	public void paintAll(){
		paintBackGround(screenGraphics);
		paintGroundEnemy(screenGraphics);
		paintCloudFirstLayer(screenGraphics);
		paintPlayerShadow(screenGraphics);
		paintAirEnemy(screenGraphics);
		paintFire(screenGraphics);
		paintPlayer(screenGraphics);	

		paintCloudSecondLayer(screenGraphics);
		paintScreen(screenGraphics);
	}

	public void renderGamePlayBars() throws IOException{
		(CollisionHandler.getInstance()).getHitPointBar().paint(screenGraphics);
		(CollisionHandler.getInstance()).getHealthBar().paint(screenGraphics);
		(CollisionHandler.getInstance()).getBonusBar().paint(screenGraphics);

		// Draws the score one digit at a time from x = 60, y = 7, moving right by each digit's
		// image width; for 305 it draws 3 at 60, then 0 at 60 plus the width of 3, then 5 after
		// that.
		String tempScoreString =  Integer.toString((CollisionHandler.getInstance()).scorePoint);	 			
		int tempXPosition      =  60;
		int tempYPosition      =  7;
		for(int i=0;i<tempScoreString.length();i++){
			int digit 							 =	Integer.parseInt(tempScoreString.substring(i, i+1));
			screenGraphics.drawImage(scoreDigits[digit],tempXPosition, tempYPosition,Graphics.TOP|Graphics.LEFT);  
			tempXPosition +=   scoreDigits[digit].getWidth();
		}

		(UserPlane.getInstance()).userPlaneRazor.paint(screenGraphics);
		(UserPlane.getInstance()).userRadar.paint(screenGraphics);
	}

	public void renderPlayer(Graphics g) throws IOException{

		// Skips all player drawing when there is no UserPlane instance.
		if(UserPlane.getInstance() != null){	
			// Both four-frame smoke trails are painted before the plane sprite so the plane covers
			// them.
			for(int i=0;i<4;i++){
				((Sprite) UserPlane.getInstance().smokeFrames1.elementAt(i)).paint(g);
			}

			for(int i=0;i<4;i++){
				((Sprite) UserPlane.getInstance().smokeFrames2.elementAt(i)).paint(g);
			}

			(UserPlane.getInstance()).getUnitSprite().paint(g);
			(UserPlane.getInstance()).userPlaneFireEffect1.paint(g);
			(UserPlane.getInstance()).userPlaneFireEffect2.paint(g);
		}

	}

	public void renderGroundEnemy(Graphics g) throws IOException{
		(GameController.getInstance()).managerGroundPlane.paint(g,0,20); 
		(GameController.getInstance()).managerBonusPlane.paint(g,0,20);	
	}

	public void renderAirEnemy(Graphics g) throws IOException{
		(GameController.getInstance()).managerBossPlane.paint(g,0,20);	
		(GameController.getInstance()).managerEnemyPlane.paint(g,0,20);
	}

	/**
	 * Sets fixed HUD positions and sizes; createLayers() calls this after building each level's
	 * layers.
	 */
	public void adjustGamePlayBars(){
		(CollisionHandler.getInstance()).hitPointBar.setLocation(190,18);
		(CollisionHandler.getInstance()).hitPointBar.setSize(44,6);
		(CollisionHandler.getInstance()).hitPointBar.setVisible(true);
		(CollisionHandler.getInstance()).healthBar.setLocation(160,16);
		(CollisionHandler.getInstance()).bonusBar.setLocation(195,8);
		(UserPlane.getInstance()).userRadar.setPosition(8,1);
	}

	public void checkKeys(int keys){
		processor.a = getKeyStates();
	}

	public void keyPressed(int keyCode){
		// Stores the adapted key code for the processor to read.
		processor.b = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
	}

	/******************************************************************************
	 *******************************createLayers***********************************
	 *****************************************************************************/

	public void createLayers(){
		// The start time for measuring how long the layer build takes, stored in createLayersTime.
		long timeMillis =  System.currentTimeMillis();
		backGroundBoard	  			 =		EnviromentGenerator.getInstance().createBackGroundBoard();
		// The ground particle map is built from the current groundLayerIndex, which clearLayers()
		// resets to 10, and from the current level.
		groundParticleBoard 		 =		EnviromentGenerator.getInstance().createGroundParticleBoard(EnviromentGenerator.getInstance().createGroundParticleMap(EnviromentGenerator.getInstance().groundLayerIndex,LevelCreator.getCurrentLevel()));
		// The managers are created only when both are null, as at first use or after
		// clearManagers(); otherwise the new boards are appended to the existing managers.
		if((EnviromentGenerator.getInstance().managerBackGround == null) && (EnviromentGenerator.getInstance().managerGroundParticle  == null)){
			EnviromentGenerator.getInstance().createBackGroundManagers();
		}	
		EnviromentGenerator.getInstance().managerBackGround.append(backGroundBoard);
		EnviromentGenerator.getInstance().managerGroundParticle.append(groundParticleBoard);

		adjustGamePlayBars();

		createLayersTime =  ((System.currentTimeMillis()-timeMillis)); 
	}

	/******************************************************************************
	 *******************************clearLayers***********************************
	 *****************************************************************************/
	public void clearLayers(){
		long timeMillis =  System.currentTimeMillis();
		if((EnviromentGenerator.getInstance().managerBackGround != null) && (EnviromentGenerator.getInstance().managerGroundParticle != null)){
			// Removes layers from the last index down so the indices still to be visited stay
			// valid while the manager shrinks.
			for(int i=(EnviromentGenerator.getInstance().managerBackGround.getSize()-1);i>=0;i--){
				((EnviromentGenerator.getInstance().managerBackGround))
				.remove((EnviromentGenerator.getInstance().managerBackGround).getLayerAt(i));
			}

			for(int i=(EnviromentGenerator.getInstance().managerGroundParticle.getSize()-1);i>=0;i--){
				(EnviromentGenerator.getInstance().managerGroundParticle)
				.remove((EnviromentGenerator.getInstance().managerGroundParticle).getLayerAt(i));
			}
		}	

		// Each game-object manager is emptied the same way, from the top index down.
		for(int i=(GameController.getInstance().managerBossPlane.getSize()-1);i>=0;i--){
			GameController.getInstance().managerBossPlane
			.remove((GameController.getInstance().managerBossPlane).getLayerAt(i));   
		}

		for(int i=(GameController.getInstance().managerEnemyPlane.getSize()-1);i>=0;i--){
			(GameController.getInstance().managerEnemyPlane)
			.remove((GameController.getInstance().managerEnemyPlane).getLayerAt(i));   
		}

		for(int i=(GameController.getInstance().managerGroundPlane.getSize()-1);i>=0;i--){
			(GameController.getInstance().managerGroundPlane)
			.remove((GameController.getInstance().managerGroundPlane).getLayerAt(i));
		}

		for(int i=(GameController.getInstance().managerBonusPlane.getSize()-1);i>=0;i--){
			(GameController.getInstance().managerBonusPlane)
			.remove((GameController.getInstance().managerBonusPlane).getLayerAt(i));
		}

		for(int i=(GameController.getInstance().managerEnemyFire.getSize()-1);i>=0;i--){
			(GameController.getInstance().managerEnemyFire)
			.remove((GameController.getInstance().managerEnemyFire).getLayerAt(i));
		}

		for(int i=(GameController.getInstance().managerUserFire.getSize()-1);i>=0;i--){
			(GameController.getInstance().managerUserFire)
			.remove((GameController.getInstance().managerUserFire).getLayerAt(i));
		}

		// Cancels each unit's timer before deleting the unit from its list; the ground-unit and
		// boss lists below do the same.
		for(int i=(GameController.getInstance().enemyPlaneList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().enemyPlaneList.retrieveEnemyPlane(i).getTimer().cancel();
			GameController.getInstance().enemyPlaneList.deleteEnemyPlaneByIndex(i);
		}

		for(int i=(GameController.getInstance().groundUnitList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().groundUnitList.retrieveGroundUnit(i).getTimer().cancel();
			GameController.getInstance().groundUnitList.deleteGroundUnitIndex(i);
		}

		for(int i=(GameController.getInstance().bossPlaneList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().bossPlaneList.retrieveBossUnit(i).getTimer().cancel();
			GameController.getInstance().bossPlaneList.deleteBossIndex(i);
		}

		for(int i=(GameController.getInstance().bonusList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().bonusList.deleteBonusByIndex(i);
		}

		for(int i=(GameController.getInstance().UserFireList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().UserFireList.deleteFireIndex(i);
		}

		for(int i=(GameController.getInstance().EnemyFireList.getNoItems()-1);i>=0;i--){
			GameController.getInstance().EnemyFireList.deleteFireIndex(i);
		}
		for(int i=(GameController.getInstance().cloudListFirstLayer.getNoItems()-1);i>=0;i--){
			GameController.getInstance().cloudListFirstLayer.deleteCloudByIndex(i);
		}

		for(int i=(GameController.getInstance().cloudListSecondLayer.getNoItems()-1);i>=0;i--){
			GameController.getInstance().cloudListSecondLayer.deleteCloudByIndex(i);
		}		
		// Resets both layer indices to 10, so the next createLayers() builds its ground map from
		// the same starting index.
		EnviromentGenerator.getInstance().groundLayerIndex      =	 10;
		EnviromentGenerator.getInstance().groundUnitLayerIndex  =	 10;

		(CollisionHandler.getInstance()).clearAnimationTimers(); 
		(UserPlane.getInstance()).setDefence(100);
		(UserPlane.getInstance()).setHealth((UserPlane.getInstance()).getHealth());
		(CollisionHandler.getInstance()).getHitPointBar().setValue(100);
		(CollisionHandler.getInstance()).getHealthBar().setValue((UserPlane.getInstance()).getHealth());
		(CollisionHandler.getInstance()).getBonusBar().setValue(0);
		(UserPlane.getInstance()).weaponOverHeat  =  0;
		// Centres the plane on x = 120 with its bottom edge at y = 320; a 30 by 24 sprite is
		// placed at (105, 296).
		planeLocation = new Location(120-(UserPlane.getInstance()).getUnitSprite().getWidth()/2,320-(UserPlane.getInstance()).getUnitSprite().getHeight(),(UserPlane.getInstance()).getUnitSprite().getWidth(),(UserPlane.getInstance()).getUnitSprite().getHeight());
		(UserPlane.getInstance()).setLocation(planeLocation,(UserPlane.getInstance()).getUnitSprite());

		clearLayersTime  = (System.currentTimeMillis()-timeMillis); 
	}

	/******************************************************************************
	 *******************************clearManagers**********************************
	 *****************************************************************************/
	public void clearManagers(){
		// Dropping both managers makes the next createLayers() rebuild them through
		// createBackGroundManagers().
		EnviromentGenerator.getInstance().managerBackGround		=  null;
		EnviromentGenerator.getInstance().managerGroundParticle	=  null;
		backGroundBoard 										=  null;
		groundParticleBoard										=  null;
	}

	/******************************************************************************
	 *******************************initializeProcessor****************************
	 *****************************************************************************/
	public void initializeProcessor(){
		// Sets killThread on any existing processor before a new one replaces it.
		if (processor != null) {
			processor.killThread = true;
		}

		processor = new WorldWarProcessor();
		processor.start();
	}

	/******************************************************************************
	 *******************************executeGame************************************
	 *****************************************************************************/
	public void executeGame(){
		// Keeps looping while the app runs and none of these has happened: boss dead, user dead,
		// or a restart requested.
		while(AirCombat.isRunning && !(bossDead || (CollisionHandler.getInstance()).isUserDead() || AirCombat.restartApp)){
			long timeBefore =  System.currentTimeMillis();
			// While paused, keys are not read and nothing is drawn, but the loop still sleeps, so
			// it idles at the frame rate.
			if(!AirCombat.pauseApp){
				// Input is read only while the plane's defence is above zero.
				if((UserPlane.getInstance()).getDefence()> 0){
					checkKeys(getKeyStates());
				}
				paintAll();
				flushGraphics();
			}
			try {
				// Sleeps for whatever is left of frameDelay; if a frame took 30 ms it sleeps 20
				// ms, and a frame over 50 ms gives a negative value that Math.max turns into 0.
				Thread.sleep(Math.max(0, frameDelay-System.currentTimeMillis()+timeBefore));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}



		}
	}	

	public void run() {	

		// handleGameOver() is checked before each level, so a death or the final boss kill is
		// saved and ends the loop on the next pass.
		while(AirCombat.startApp && !handleGameOver()){
			// The sound prompt appears only on level 0 while the user is alive; joinThread()
			// blocks until the prompt and its follow-up screen have both finished.
			if((LevelCreator.getCurrentLevel() == 0) && (CollisionHandler.getInstance()).isUserDead() == false){
				soundCheck = null;	
				startScreen  =  true;
				try {
					soundCheck = new SoundCheckScreen(mainMidlet);
				} catch (IOException e) {
					e.printStackTrace();
				}
				soundCheck.show();
				soundCheck.joinThread();
			}
			// Syncs LevelCreator with this class's level counter before play starts.
			LevelCreator.setCurrentLevel(currentLevel);
			executeGame();
			if(bossDead){
				// At level 8 there is no level-complete screen and no level advance; the next loop
				// check passes this case to handleGameOver().
				if(LevelCreator.getCurrentLevel() != 8){
					levelPass = null;	
					try {
						levelPass = new LevelCompleteCanvas(mainMidlet,true,(byte) 3);
					} catch (IOException e) {
						e.printStackTrace();
					}
					levelPass.start();
					levelPass.joinThread();
					currentLevel++;
				}
			}
		}
	}

	public boolean isShown() {
		boolean retVal = super.isShown();
		// Both fields are read into locals once because run() replaces them on the game thread.
		LevelCompleteCanvas pass = levelPass;
		SoundCheckScreen check = soundCheck;
		if(pass != null)
			retVal = retVal || pass.isShown();
		if(check != null)
			retVal = retVal || check.isShown();
		return retVal;
	}

	private boolean handleGameOver(){
		if ((CollisionHandler.getInstance()).isUserDead() || (bossDead && (LevelCreator.getCurrentLevel() == 8))) {
			// The last score is always saved; the top score is replaced when the current score is
			// higher, or when reading or parsing the stored value throws.
			JBManager.getInstance().gameSettings.putAndSave("score:mylast",Integer.toString((CollisionHandler.getInstance()).scorePoint));
			try {
				int topScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"));
				if(topScore < (CollisionHandler.getInstance()).scorePoint)
					JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString((CollisionHandler.getInstance()).scorePoint));
			} catch (Exception e) {
				JBManager.getInstance().gameSettings.putAndSave("score:mytop",Integer.toString((CollisionHandler.getInstance()).scorePoint));
			}
			
			// Removes the saved level and score keys after the game ends.
			JBManager.getInstance().gameSettings.remove("lastLevel");
			JBManager.getInstance().gameSettings.remove("lastScore");
			mainMidlet.openPauseMenu();
			JBManager.getInstance().addAction(new JBAction(this,"TOP:T0"));
			mainMidlet.c();
			// Returning true ends run()'s level loop.
			return true;
		}
		return false;				
	}  
}
