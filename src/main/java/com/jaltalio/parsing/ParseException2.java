/*
 * An IOException subtype that carries only a message text.
 */
package com.jaltalio.parsing;

import java.io.IOException;

public class ParseException2 extends IOException {
    public ParseException2(String text) {
        super(text);
    }
}
