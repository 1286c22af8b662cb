/* Stand-in for the Yulefu billing SDK's promotion, a title and a text shown until the player has seen it. */
package cn.yulefu.billing.bean;

public class PromotionBean {
	private final String title, content;
	private boolean shown;

	public PromotionBean(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public boolean isCanShow() {
		return !shown;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void saveShowType() {
		shown = true;
	}
}
