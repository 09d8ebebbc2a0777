/*
 * Holds one whitelist rule: a name plus regular expressions for the sender and for the message
 * body, filled in through the setters.
 */
package com.dortatra.wcl.sdk.sms.entities;

public class WhitelistItem {
	public String name;
	public String originatorRegex;
	public String textRegEx;

	public String getName() {
		return name;
	}

	public String getOriginator() {
		return originatorRegex;
	}

	public String getText() {
		return textRegEx;
	}

	/**
	 * Both values must be non-null, and each must match its whole pattern because String.matches
	 * anchors at both ends; for example, pattern "\d+" matches origin "12345" but not "+12345".
	 */
	public boolean match(String origin, String text) {
		return origin != null && text != null && origin.matches(originatorRegex) && text.matches(textRegEx);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginator(String originatorRegEx) {
		this.originatorRegex = originatorRegEx;
	}

	public void setText(String textRegEx) {
		this.textRegEx = textRegEx;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("WhitelistItem [name=")
				.append(name)
				.append(", originator=")
				.append(originatorRegex)
				.append(", text=")
				.append(textRegEx)
				.append("]")
				.toString();
	}
}
