package org.cocos2d.nodes;

/** Stand-in for the cocos2d-android engine's text label: it keeps its string and draws nothing. */
public class Label extends CocosNode {
	private String string;

	public static Label label(String string, String fontName, float fontSize) {
		Label label = new Label();
		label.string = string;
		return label;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
