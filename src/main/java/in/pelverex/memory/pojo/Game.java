/*
 * Holds the state of one round at a given level: cells in a list and in a sorted set, positions
 * and the current position, timestamps, and the image and font sizes used to draw it. cleanUp
 * releases per-cell resources and empties every collection so the round can be dropped or
 * refilled.
 */
package in.pelverex.memory.pojo;

import in.pelverex.memory.utils.CommonArea;

import java.util.ArrayList;
import java.util.TreeSet;

public class Game {
	public float ovalX1;
	public float ovalX2;
	public float ovalY1;
	public float ovalY2;
	ArrayList<Cell> cellList = new ArrayList<Cell>(10);
	
	/**
	 * A TreeSet with no comparator, so each added Cell must be comparable to the others, and a
	 * cell that compares equal to one already present is not added.
	 */
	TreeSet<Cell> sortedCellList = new TreeSet<Cell>();

	Position position;
	ArrayList<Position> positionList = new ArrayList<Position>();
	long gameStartTime = 0, gameEndTime = 0,gameGenerationStartTime;
	
	boolean generated=false;
	

	/**
	 * Clears whatever lists the fields hold at the time, including any passed in through the
	 * setters, since those are stored by reference.
	 */
	public void cleanUp(){
		CommonArea.showLogs("Game", "CleanUP");
		for(Cell cell:cellList){
			if(cell!=null){
				cell.cleanUp();
			}
		}
		
		for(Position position:positionList){
			position.setArcInfo(null);
		}
		positionList.clear();
		cellList.clear();
		sortedCellList.clear();
	}
	
	int level;
	float imageSize,fontSize;
	
	public Game(int level) {
		this.level=level;
	}
	public int decreaseImageSize() {
		// Shrinks images by 15% and fonts by 10%; from 100 and 20, one call gives 85 and 18, a
		// second 72.25 (returned as 72) and 16.2.
		imageSize=imageSize*.85f;
		fontSize=fontSize*.90f;
		return (int)imageSize;
	}
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isGenerated() {
		return generated;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public long getGameGenerationStartTime() {
		return gameGenerationStartTime;
	}

	public void setGameGenerationStartTime(long gameGenerationStartTime) {
		this.gameGenerationStartTime = gameGenerationStartTime;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}
	public long getGameStartTime() {
		return gameStartTime;
	}

	public void setGameStartTime(long gameStartTime) {
		this.gameStartTime = gameStartTime;
	}

	public long getGameEndTime() {
		return gameEndTime;
	}

	public void setGameEndTime(long gameEndTime) {
		this.gameEndTime = gameEndTime;
	}

	public ArrayList<Position> getPositionList() {
		return positionList;
	}

	public void setPositionList(ArrayList<Position> positionList) {
		this.positionList = positionList;
	}


	public float getImageSize() {
		return imageSize;
	}

	public void setImageSize(float imageSize) {
		this.imageSize = imageSize;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public ArrayList<Cell> getCellList() {
		return cellList;
	}

	public void setCellList(ArrayList<Cell> cellList) {
		this.cellList = cellList;
	}

	public TreeSet<Cell> getSortedCellList() {
		return sortedCellList;
	}

	public void setSortedCellList(TreeSet<Cell> sortedCellList) {
		this.sortedCellList = sortedCellList;
	}


}
