/*
 * The static helpers drive the emulator. waitFor polls the display, press sends a key down and up,
 * choose picks a pause-menu item, and newGame restarts through the sound prompt. Tests that change
 * the level hold the lock, call the game's methods directly and check the lists, bars and scores.
 * The others release it and wait for screens the game threads bring up.
 */
package mainPackage;

import static org.junit.Assert.*;

import applicationPackage.*;
import com.jarbull.jbf.GameSettings;
import com.jarbull.jbf.JBManager;
import domainPackage.*;

import javax.microedition.lcdui.*;
import javax.microedition.lcdui.game.*;
import javax.microedition.media.Player;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game in MicroEmulator's headless host; each test goes on from where the one before
 * left it. Holding the GameController lock stops the processor's ticks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AirCombatTest {

	/**
	 * Taken once in start; the singletons hand back the same objects later, so these references
	 * stay current.
	 */
	static AirCombat midlet;
	static GameController game;
	static CollisionHandler handler;
	static GameSettings settings;
	static Sprite plane;
	static EnviromentGenerator ground;

	@BeforeClass
	public static void start(){
		// Runs the MIDlet on a 240 by 320 device with the system class loader, so its statics are
		// the ones this class reads.
		Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "mainPackage.AirCombat"});
		midlet   = WorldWarCanvas.mainMidlet;
		game     = GameController.getInstance();
		handler  = CollisionHandler.getInstance();
		settings = JBManager.getInstance().gameSettings;
		plane    = UserPlane.getInstance().getUnitSprite();
		ground   = EnviromentGenerator.getInstance();
	}

	static Displayable waitFor(Class screen) throws Exception{
		// 200 tries of 50 ms give a screen up to 10 s to appear, then the assert names the class
		// that never came.
		for(int i=0;i<200 && !screen.isInstance(Display.getDisplay(midlet).getCurrent());i++)
			Thread.sleep(50);
		assertTrue(screen.getName(), screen.isInstance(Display.getDisplay(midlet).getCurrent()));
		return Display.getDisplay(midlet).getCurrent();
	}

	static void press(int key){
		// Goes through the emulator's display, as a device key would, so the canvas's own key
		// handling runs.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
	}

	static void choose(int item) throws Exception{
		List menu = (List) waitFor(List.class);
		// An implicit List selects and then sends SELECT_COMMAND, and commandAction reads the
		// selected index.
		menu.setSelectedIndex(item, true);
		midlet.commandAction(List.SELECT_COMMAND, menu);
	}

	// RESTART, the sound prompt answered with the key, until play begins
	static void newGame(int key) throws Exception{
		// Opening the menu directly works from any screen, the top-score page included.
		midlet.openPauseMenu();
		choose(1);
		// RESTART leads to the sound prompt before play, and the key answers it.
		waitFor(SoundCheckScreen.class);
		press(key);
		waitFor(WorldWarCanvas.class);
	}

	static void assertLevelBegun(int level){
		assertEquals(level, LevelCreator.getCurrentLevel());
		// Once a level is laid, the ground manager holds one board and the plane is back at its
		// start.
		assertEquals(1, ground.managerGroundParticle.getSize());
		assertEquals(108, plane.getX());
		assertEquals(290, plane.getY());
	}

	static void newLevel(){
		// The same steps as a level change, without the LEVEL screen or its thread.
		midlet.canvas.clearLayers();
		midlet.canvas.createLayers();
	}

	static Unit add(UnitList list, LayerManager manager, int x, int y){
		// A one-hit-point unit stepping 1 px down; kinds that get a timer in play get one here
		// too, so removeUnit has one to cancel.
		Unit unit = new Unit("/fire.png", x, y, 1, 0, 1, list instanceof EnemyPlaneList || list instanceof GroundUnitList || list instanceof BossList);
		game.addUnit(list, manager, unit);
		return unit;
	}

	static void killBoss(){
		// Boss and shot at the same spot: the shot takes the boss's only hit point, which sets
		// bossDead.
		add(game.bossPlaneList, game.managerBossPlane, 100, 10);
		add(game.UserFireList, game.managerUserFire, 100, 10);
		handler.checkCollisions();
	}

	static void assertTopScorePage(String top) throws Exception{
		Form page = (Form) waitFor(Form.class);
		// Every caller arranges a final score of 50; k starts at -50 and the boss adds 100.
		assertEquals("50", settings.get("score:mylast"));
		assertEquals(top, settings.get("score:mytop"));
		// Greater than 0, since the text starts with the TOP label.
		assertTrue(((StringItem) page.get(0)).getText().indexOf(top) > 0);
		// lets the game thread end before the next RESTART
		Thread.sleep(200);
	}

	@Test
	public void a_startShowsTheSoundPrompt() throws Exception{
		waitFor(SoundCheckScreen.class);
	}

	@Test
	public void b_yesStartsTheMusicAndLevelOne() throws Exception{
		// Key -6 answers the prompt with yes.
		press(-6);
		waitFor(LevelCompleteCanvas.class);
		waitFor(WorldWarCanvas.class);
		// STARTED shows that the music began as the level came in.
		assertEquals(Player.STARTED, MusicPlayer.getInstance().player.getState());
		assertLevelBegun(0);
	}

	@Test
	public void c_noOrAnyOtherKeyLeavesTheMusicOff() throws Exception{
		newGame(-7);
		// After a no, the player is null; reopening it lets the next case show that any other key
		// leaves it null as well.
		assertNull(MusicPlayer.getInstance().player);
		MusicPlayer.getInstance().open();
		newGame(Canvas.KEY_NUM5);
		assertNull(MusicPlayer.getInstance().player);
		assertLevelBegun(0);
	}

	@Test
	public void d_clearLayersEmptiesTheLevelAndCreateLayersLaysIt() throws Exception{
		// Holding the lock keeps ticks from moving or dropping the units added below.
		synchronized(game){
			UnitList[] lists        = {game.cloudListFirstLayer, game.cloudListSecondLayer, game.enemyPlaneList, game.groundUnitList, game.bossPlaneList, game.bonusList, game.UserFireList, game.EnemyFireList};
			LayerManager[] managers = {null, null, game.managerEnemyPlane, game.managerGroundPlane, game.managerBossPlane, game.managerBonusPlane, game.managerUserFire, game.managerEnemyFire};
			Unit[] units            = new Unit[8];
			// One unit in every list; clouds have no manager.
			for(int i=0;i<8;i++)
				units[i] = add(lists[i], managers[i], 50, 50);
			// Values clearLayers must reset: defence, weapon heat, plane position and the ground
			// row.
			UserPlane.getInstance().setDefence(40);
			UserPlane.getInstance().weaponOverHeat = 50;
			plane.setPosition(0, 100);
			ground.groundLayerIndex = 30;
			midlet.canvas.clearLayers();
			// Long enough for 50 ms timers to fire several times, had any survived.
			Thread.sleep(200);
			for(int i=0;i<8;i++){
				assertEquals(0, lists[i].getNoItems());
				assertTrue(managers[i] == null || managers[i].getSize() == 0);
				// a cancelled timer moves its unit no more
				assertEquals(50, units[i].getUnitSprite().getY());
			}
			assertEquals(100, UserPlane.getInstance().getDefence());
			assertEquals(0, UserPlane.getInstance().weaponOverHeat);
			// 10 is the row a fresh ground starts at.
			assertEquals(10, ground.groundLayerIndex);
			midlet.canvas.createLayers();
			assertLevelBegun(0);
		}
	}

	@Test
	public void e_planeSteersAndAHotWeaponDoesNotFire(){
		synchronized(game){
			newLevel();
			// A processor never started, so tick runs only here, once per call.
			WorldWarProcessor processor = new WorldWarProcessor();
			processor.a = GameCanvas.LEFT_PRESSED|GameCanvas.FIRE_PRESSED;
			processor.tick();
			// 108 less one 6 px step left.
			assertEquals(102, plane.getX());
			// One shot for each gun.
			assertEquals(2, game.UserFireList.getNoItems());
			// The heat check comes before cooling, so 100 blocks this tick's shot.
			UserPlane.getInstance().weaponOverHeat = 100;
			processor.tick();
			assertEquals(2, game.UserFireList.getNoItems());
		}
	}

	@Test
	public void ea_groundScrollsAndBringsTheLevelsUnitsIn(){
		synchronized(game){
			newLevel();
			// Each scroll moves the board 2 px from -30; the 15th reaches 0 and adds one row, so
			// 10 becomes 11.
			for(int i=0;i<15;i++)
				ground.scroll();
			assertEquals(11, ground.groundLayerIndex);
			// createUnits walks every row up to 40 one at a time and brings the boss in at 40.
			ground.groundLayerIndex = 40;
			WorldWarCanvas.levelCreator.createUnits();
			assertEquals(40, ground.groundUnitLayerIndex);
			assertEquals(1, game.bossPlaneList.getNoItems());
			assertTrue(game.enemyPlaneList.getNoItems() > 0);
		}
	}

	@Test
	public void f_aHitDestroysAnEnemyAndScores(){
		synchronized(game){
			newLevel();
			int score = handler.scorePoint;
			// Same position, so the shot overlaps the enemy; an enemy plane scores 10.
			add(game.enemyPlaneList, game.managerEnemyPlane, 100, 100);
			add(game.UserFireList, game.managerUserFire, 100, 100);
			handler.checkCollisions();
			assertEquals(score+10, handler.scorePoint);
			// A sum of 0 means the enemy has left both list and manager, and the shot is spent.
			assertEquals(0, game.enemyPlaneList.getNoItems()+game.managerEnemyPlane.getSize()+game.UserFireList.getNoItems());
			assertNotNull(CollisionHandler.getExplosionSprite());
			// a shot bonus plane restores defence
			UserPlane.getInstance().setDefence(30);
			add(game.bonusList, game.managerBonusPlane, 50, 50);
			add(game.UserFireList, game.managerUserFire, 50, 50);
			handler.checkCollisions();
			assertEquals(100, UserPlane.getInstance().getDefence());
		}
	}

	@Test
	public void g_bossDeathLeadsToTheNextLevelAndRestartToLevelZero() throws Exception{
		synchronized(game){
			newLevel();
			// checkCollisions runs directly here, under the lock.
			killBoss();
			assertTrue(WorldWarCanvas.bossDead);
		}
		// With the lock free, the game passes through the LEVEL screen to level 1.
		waitFor(LevelCompleteCanvas.class);
		waitFor(WorldWarCanvas.class);
		assertEquals(1, WorldWarCanvas.currentLevel);
		assertLevelBegun(1);

		// Kept to show that a restart builds a new ground manager instead of reusing this one.
		LayerManager manager = ground.managerGroundParticle;
		// -7 declines the music.
		newGame(-7);
		assertEquals(0, WorldWarCanvas.currentLevel);
		assertEquals(0, handler.scorePoint);
		assertLevelBegun(0);
		assertNotSame(manager, ground.managerGroundParticle);
	}

	@Test
	public void h_rightSoftKeyPausesAndContinueResumes() throws Exception{
		// -7 in play opens the pause menu and sets pauseApp.
		press(-7);
		waitFor(List.class);
		assertTrue(AirCombat.pauseApp);
		// CONTINUE clears pauseApp and shows the canvas again.
		choose(0);
		waitFor(WorldWarCanvas.class);
		assertFalse(AirCombat.pauseApp);
	}

	@Test
	public void i_enemyHitsTakeDefenceThenHealthUntilTheGameIsOver() throws Exception{
		// With no top score stored, 50 should become it.
		settings.remove("score:mytop");
		// Game over is expected to remove this saved level.
		settings.putAndSave("lastLevel", "3");
		synchronized(game){
			newLevel();
			handler.scorePoint = 50;
			// Each shot does 10 damage: hits 1 to 10 empty defence, and at hit 12 health is
			// 200-120 = 80; only hit 20 reaches 0.
			for(int hit=1;hit<=20;hit++){
				// hitsPlane shifts the shot 20 px down to 300, inside the plane, which starts at
				// 108, 290.
				add(game.EnemyFireList, game.managerEnemyFire, 110, 280);
				handler.checkCollisions();
				assertEquals(Math.max(0, 100-hit*10), UserPlane.getInstance().getDefence());
				assertEquals(Math.min(100, 200-hit*10), UserPlane.getInstance().getHealth());
				assertEquals(hit == 20, handler.isUserDead());
			}
		}
		// Once the lock is released, the game ends and the score page appears.
		assertTopScorePage("50");
		assertNull(settings.get("lastLevel"));
	}

	@Test
	public void j_gameOverRaisesOnlyABeatenTopScore() throws Exception{
		// The stored top and the expected one: 50 beats 20, but 80 stays.
		String[][] tops = {{"20", "50"}, {"80", "80"}};
		for(int i=0;i<2;i++){
			newGame(-7);
			settings.putAndSave("score:mytop", tops[i][0]);
			handler.scorePoint = 50;
			// Health 0 ends the game without any hit.
			UserPlane.getInstance().setHealth(0);
			assertTopScorePage(tops[i][1]);
		}
	}

	@Test
	public void k_bossOfLevelEightEndsTheGame() throws Exception{
		newGame(-7);
		// Set to null first, so the later null check shows the boss kill set nothing here.
		midlet.canvas.levelPass = null;
		settings.putAndSave("score:mytop", "20");
		synchronized(game){
			WorldWarCanvas.currentLevel = 8;
			LevelCreator.setCurrentLevel(8);
			newLevel();
			// -50 plus the boss's 100 leaves 50, beating the stored 20.
			handler.scorePoint = -50;
			killBoss();
		}
		assertTopScorePage("50");
		assertNull(midlet.canvas.levelPass);
		// The level stays at 8, since no level follows it.
		assertEquals(8, WorldWarCanvas.currentLevel);
	}
}
