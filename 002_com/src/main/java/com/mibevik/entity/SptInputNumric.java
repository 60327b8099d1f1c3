package com.mibevik.entity;

/** A number input box of the diagnosis engine: at most digit digits. */
public class SptInputNumric extends SptInputStringEx {
	private static final long serialVersionUID = 1L;
	private int digit;

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}
}
