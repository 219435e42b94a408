package applicationPackage;

import domainPackage.Unit;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Lays the ground of a level: 30 px tiles, 8 across and 11 down, that scroll as the level goes
 * on. Tiles: 1 field, 2 forest, 3 river, 4 sea.
 */
public class EnviromentGenerator {

	private static EnviromentGenerator instance;
	public LayerManager managerBackGround;
	public LayerManager managerGroundParticle;
	// rows of the level reached by the ground and by the ground units
	public int groundLayerIndex     = 10;
	public int groundUnitLayerIndex = 10;

	public static synchronized EnviromentGenerator getInstance(){
		if(instance == null)
			instance = new EnviromentGenerator();
		return instance;
	}

	public void createBackGroundManagers(){
		managerBackGround     = new LayerManager();
		managerGroundParticle = new LayerManager();
	}

	public TiledLayer createBackGroundBoard(){
		TiledLayer board = new TiledLayer(8, 10, Unit.loadImage("/tiles.png"), 30, 30);
		board.fillCells(0, 0, 8, 10, 4);
		return board;
	}

	/**
	 * The tiles on screen once the ground has reached row index, row 0 the farthest ahead.
	 */
	public int[] createGroundParticleMap(int index, int level){
		int[] map = new int[88];
		for(int i=0;i<88;i++){
			int row    = index-i/8;
			int column = i%8;
			if(column == Math.abs((row/4+level*3)%14-7))
				map[i] = 3;
			else
				map[i] = ((row*7+column*5+level)%11 == 0) ? 2 : 1;
		}
		return map;
	}

	public TiledLayer createGroundParticleBoard(int[] map){
		TiledLayer board = new TiledLayer(8, 11, Unit.loadImage("/tiles.png"), 30, 30);
		board.setPosition(0, -30);
		fill(board, map);
		return board;
	}

	// 2 px down a tick; a whole row passed, the ground reaches the next row of the level
	public void scroll(){
		TiledLayer board = (TiledLayer) managerGroundParticle.getLayerAt(0);
		board.move(0, 2);
		if(board.getY() >= 0){
			groundLayerIndex++;
			board.setPosition(0, -30);
			fill(board, createGroundParticleMap(groundLayerIndex, LevelCreator.getCurrentLevel()));
		}
	}

	private void fill(TiledLayer board, int[] map){
		for(int i=0;i<map.length;i++){
			board.setCell(i%8, i/8, map[i]);
		}
	}
}
