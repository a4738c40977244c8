package in.pelverex.memory.pojo;

import android.graphics.RectF;
import android.view.View;

/**
 * One numbered box of a round. Cells order by number, so a Game's sorted set gives the lowest
 * number first, which is the next one to tap.
 */
public class Cell implements Comparable<Cell> {
	/**
	 * Sole ordering key: two cells with the same number compare equal, so a sorted set keeps only
	 * one of them.
	 */
	int number;
	int state;
	int x, y;
	RectF rectF;
	View cellButton;

	public Cell(int number, int state) {
		this.number = number;
		this.state = state;
	}

	public int getNumber() {
		return number;
	}

	public RectF getRectF() {
		return rectF;
	}

	public void setRectF(RectF rectF) {
		this.rectF = rectF;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public View getCellButton() {
		return cellButton;
	}

	public void setCellButton(View cellButton) {
		this.cellButton = cellButton;
	}

	/**
	 * Drops the view and the rectangle so a finished round keeps no screen objects alive.
	 */
	public void cleanUp() {
		cellButton = null;
		rectF = null;
	}

	@Override
	public int compareTo(Cell another) {
		// Integer.compare cannot overflow the way number - another.number could for values of
		// opposite sign near the int limits.
		return Integer.compare(number, another.number);
	}

	/**
	 * The number alone: the demo hint shows the sorted set as the order to tap.
	 */
	@Override
	public String toString() {
		return "" + number;
	}
}
