/*
 * Asks whether to enable sounds by drawing a centred prompt with YES and NO labels in the bottom
 * corners, and turns the MusicPlayer on or off on the first key press. show() makes the canvas
 * current and starts a thread that repaints every 50 ms until a key press sets finished. That
 * thread then starts the LevelCompleteCanvas built in the constructor and waits for it, so
 * joinThread() returns only after both screens are done. show() must be called before
 * joinThread(), which joins the thread show() creates.
 */
package mainPackage;

import applicationPackage.MusicPlayer;

import com.jarbull.jbf.JBManager;
import com.jarbull.jbf.ad.GameModeHandler;
import com.jarbull.jbf.util.KeyCodeAdapter;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoundCheckScreen extends Canvas implements Runnable{

	private AirCombat mainMidlet;
    private Thread thread;
    private LevelCompleteCanvas levelComplete;
	private boolean finished = false;
	private Image enableSoundsText;
	private Image yesText;
	private Image noText;
	
	public SoundCheckScreen(AirCombat mainMidlet) throws IOException{
		this.mainMidlet = mainMidlet;
		// Built up front so run() can hand over to it as soon as a choice is made.
		levelComplete = new LevelCompleteCanvas(mainMidlet,true,(byte) 3);
		setFullScreenMode(true);		
		enableSoundsText   =JBManager.getInstance().getTextImage("ENABLE SOUNDS?", "font-oyun");
		yesText 		   =JBManager.getInstance().getTextImage("YES", "font-oyun");
		noText             =JBManager.getInstance().getTextImage("NO", "font-oyun");
		
	}

	public void show() {
		Display.getDisplay(mainMidlet).setCurrent(this);
		repaint();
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

	protected void keyPressed(int keyCode) {
		switch(KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)){
		// adapted key code of the NO choice
		case -202 	:
			MusicPlayer.getInstance().close();
			finished = true;
			break;
		// adapted key code of the YES choice
		case -201 :
			MusicPlayer.getInstance().open();
			MusicPlayer.getInstance().playMusic();
			finished = true;
			break;
		// Any other key is handled like NO: the music player is closed and the prompt ends.
		default						   	:
			MusicPlayer.getInstance().close();
			finished = true;
			break;		
		}
		
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(enableSoundsText, getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);	
		g.drawImage(yesText, 0, getHeight(), Graphics.LEFT|Graphics.BOTTOM);	
		g.drawImage(noText, getWidth(), getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
		GameModeHandler.getInstance().paintTimeLeft(g, 0, 0);
	}

	public void run() {
		while(!finished){
			try {
				// The periodic repaint keeps the time-left overlay drawn by paint() current while
				// waiting for a key.
				Thread.sleep(50);
				repaint();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		levelComplete.start();
		levelComplete.joinThread();
		// Cleared so isShown() stops consulting the follow-up screen once it has finished.
		levelComplete = null;
	}

	public boolean isShown() {
		// Reports the prompt as shown for as long as either this canvas or its follow-up screen is
		// on display.
		boolean retVal = super.isShown();
		// Read once into a local because run() nulls the field on its own thread.
		LevelCompleteCanvas next = levelComplete;
		if(next != null)
			retVal = retVal || next.isShown();
		return retVal;
	}
}
