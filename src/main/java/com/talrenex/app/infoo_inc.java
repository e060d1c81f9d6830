/*
 * Both methods return the String reference they were given, unchanged; a null passed in comes
 * straight back out, with no exception.
 */
package com.talrenex.app;

/**
 * The online screen's server address is hidden in an encoded string, on purpose. This class is
 * not its decoder: both members hand the text on as it came, undecoded, so a clip that is not made
 * yet ends in the screen's own "Error Found Try Again".
 */
public class infoo_inc {

	public String infoo_dec(String text) {
		return text;
	}

	public String rearr(String text) {
		return text;
	}
}
