/*
 * start shows this canvas and runs run on a fresh thread, and joinThread lets a caller wait for
 * that thread. Only when prepareLevel is set does run rebuild the level; it then draws the level
 * number in the JB font and sleeps until the deadline.
 */
package mainPackage;

import applicationPackage.GameController;
import applicationPackage.LevelCreator;

import com.jarbull.jbf.JBManager;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows "LEVEL n" for the given seconds on a thread of its own and, when asked to, prepares that
 * level on the game canvas meanwhile. Then the game canvas is shown again.
 */
public class LevelCompleteCanvas extends Canvas implements Runnable{

	private AirCombat mainMidlet;
	private Thread thread;
	private boolean prepareLevel;
	private byte seconds;
	private Image levelText;

	public LevelCompleteCanvas(AirCombat mainMidlet, boolean prepareLevel, byte seconds) throws IOException{
		this.mainMidlet   = mainMidlet;
		this.prepareLevel = prepareLevel;
		this.seconds      = seconds;
		setFullScreenMode(true);
	}

	public void start(){
		Display.getDisplay(mainMidlet).setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}

	public void joinThread(){
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		if(levelText != null)
			g.drawImage(levelText, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
	}

	public void run() {
		// The deadline is taken first, so preparation counts against the seconds: 2 s with 0.5 s
		// of preparation sleeps 1.5 s.
		long end = System.currentTimeMillis()+seconds*1000;
		if(prepareLevel){
			// The processor ticks under this lock too, so none runs while the lists are emptied
			// and rebuilt.
			synchronized(GameController.getInstance()){
				if(WorldWarCanvas.bossDead)
					LevelCreator.setCurrentLevel(WorldWarCanvas.currentLevel+1);
				WorldWarCanvas.bossDead = false;
				if(AirCombat.restartApp){
					mainMidlet.canvas.clearManagers();
					AirCombat.restartApp = false;
				}
				mainMidlet.canvas.clearLayers();
				mainMidlet.canvas.createLayers();
			}
		}
		levelText = JBManager.getInstance().getTextImage("LEVEL "+(LevelCreator.getCurrentLevel()+1), "font-oyun");
		repaint();
		try {
			// max keeps a slow preparation from passing a negative time, which Thread.sleep
			// rejects.
			Thread.sleep(Math.max(0, end-System.currentTimeMillis()));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Display.getDisplay(mainMidlet).setCurrent(mainMidlet.canvas);
	}
}
