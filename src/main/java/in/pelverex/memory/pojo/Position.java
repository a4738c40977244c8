package in.pelverex.memory.pojo;

import in.pelverex.ui.activity.components.ArcInfo;

/**
 * The two end points of one arc that ViewImpl draws, with the arc's geometry once it is worked out.
 */
public class Position {
	float x1, y1, x2, y2;
	/**
	 * Null until setArcInfo is called; the constructor fills in only the two end points, so
	 * readers of getArcInfo must allow for null.
	 */
	ArcInfo arcInfo;

	public Position(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public float getX1() {
		return x1;
	}

	public float getY1() {
		return y1;
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}

	public ArcInfo getArcInfo() {
		return arcInfo;
	}

	public void setArcInfo(ArcInfo arcInfo) {
		this.arcInfo = arcInfo;
	}
}
