package in.pelverex.memory.pojo;

/**
 * A stored game's level and points, or the averages over all stored games with their count as id.
 */
public class Score {
	int level;
	int score;
	float avgLevel;
	float avgScore;
	int id;

	/**
	 * Single-game form; the averages and id keep their default 0.
	 */
	public Score(int level, int score) {
		this.level = level;
		this.score = score;
	}

	/**
	 * Averages form; level and score stay 0, so getScore returns 0 here.
	 */
	public Score(float avgLevel, float avgScore, int id) {
		this.avgLevel = avgLevel;
		this.avgScore = avgScore;
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAvgLevel(float avgLevel) {
		this.avgLevel = avgLevel;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}
}
