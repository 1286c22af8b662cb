/* Stand-in for the Yulefu billing SDK's award: an amount of a class of game goods. */
package cn.yulefu.billing.bean;

public class AwardBean {
	private final int awardId, awardClass, awardValue;

	public AwardBean(int awardId, int awardClass, int awardValue) {
		this.awardId = awardId;
		this.awardClass = awardClass;
		this.awardValue = awardValue;
	}

	public int getAwardId() {
		return awardId;
	}

	public int getAwardClass() {
		return awardClass;
	}

	public int getAwardValue() {
		return awardValue;
	}

	@Override
	public String toString() {
		return "#" + awardId + " class " + awardClass + " x" + awardValue;
	}
}
