package mainPackage;

import applicationPackage.CollisionHandler;
import applicationPackage.LevelCreator;

import com.jarbull.jbf.JBAction;
import com.jarbull.jbf.JBManager;

import domainPackage.UserPlane;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: runs the game canvas on a thread of its own, and holds the pause menu and the
 * top-score page.
 */
public class AirCombat extends MIDlet implements CommandListener{

	public static boolean isRunning;
	public static boolean startApp;
	public static boolean pauseApp;
	public static boolean restartApp;
	public WorldWarCanvas canvas;
	private Thread gameThread;
	private List pauseMenu = new List("PAUSE", List.IMPLICIT, new String[]{"CONTINUE", "RESTART", "EXIT"}, null);
	private Command back   = new Command("BACK", Command.BACK, 1);

	// the first call starts the game; a later one, a resume, opens the pause menu
	protected void startApp(){
		if(startApp){
			openPauseMenu();
			return;
		}
		isRunning  = true;
		startApp   = true;
		canvas     = new WorldWarCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
		gameThread = new Thread(canvas);
		gameThread.start();
	}

	protected void pauseApp(){
		pauseApp = true;
	}

	protected void destroyApp(boolean unconditional){
		isRunning = false;
		startApp  = false;
	}

	public void openPauseMenu(){
		pauseApp = true;
		pauseMenu.setCommandListener(this);
		Display.getDisplay(this).setCurrent(pauseMenu);
	}

	// carries out the actions queued with JBManager.addAction
	public void c(){
		JBAction action;
		while((action = JBManager.getInstance().nextAction()) != null){
			if(action.command.startsWith("TOP:")){
				Form page = new Form("TOP SCORE");
				page.append("TOP: "+JBManager.getInstance().gameSettings.get("score:mytop")+"\n");
				page.append("LAST: "+JBManager.getInstance().gameSettings.get("score:mylast"));
				page.addCommand(back);
				page.setCommandListener(this);
				Display.getDisplay(this).setCurrent(page);
			}
		}
	}

	public void commandAction(Command command, Displayable displayable){
		if(command == back){
			openPauseMenu();
			return;
		}
		switch(pauseMenu.getSelectedIndex()){
		case 0:
			pauseApp = false;
			Display.getDisplay(this).setCurrent(canvas);
			break;
		case 1:
			// a new game from level 0; the game thread, while it runs, starts it over itself
			CollisionHandler.getInstance().scorePoint = 0;
			UserPlane.getInstance().setHealth(100);
			UserPlane.getInstance().setDefence(100);
			WorldWarCanvas.bossDead     = false;
			WorldWarCanvas.currentLevel = 0;
			LevelCreator.setCurrentLevel(0);
			pauseApp = false;
			if(gameThread.isAlive()){
				restartApp = true;
			}else{
				gameThread = new Thread(canvas);
				gameThread.start();
			}
			break;
		default:
			destroyApp(true);
			notifyDestroyed();
		}
	}
}
