// Stand-in for the platform's wiki renderer (com.atlassian.renderer): a macro that cannot render.
package com.atlassian.renderer.v2.macro;

public class MacroException extends Exception
{
    public MacroException(String message)
    {
        super(message);
    }

    public MacroException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
