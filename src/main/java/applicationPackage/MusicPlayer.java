/*
 * Keeps one MIDI player for the music: open closes any old player and realizes a new one from the
 * bundled resource, and close releases it and sets it to null.
 */
package applicationPackage;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicPlayer {

	private static MusicPlayer instance;
	public Player player;

	public static synchronized MusicPlayer getInstance(){
		if(instance == null)
			instance = new MusicPlayer();
		return instance;
	}

	public void open(){
		close();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
			player.realize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playMusic(){
		try {
			// A loop count of -1 repeats until stopped.
			player.setLoopCount(-1);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close(){
		if(player != null){
			player.close();
			player = null;
		}
	}
}
