/*
 * Immutable-by-convention pair tying an int code to a string.
 */
package com.talbevia.framework.domain;

public class CodeValue {
	
	public int code;
	
	public String value;

	public CodeValue(int code, String value) {
		this.code = code;
		this.value = value;
	}
}
