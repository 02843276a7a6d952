// Stand-in for the platform process utilities (com.atlassian.utils.process): writes a string to a process's
// standard input.
package com.atlassian.utils.process;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringInputHandler extends BaseInputHandler
{
    private final String encoding;
    private final String input;

    /**
     * Encodes with the platform's default charset.
     */
    public StringInputHandler(String input)
    {
        this(Charset.defaultCharset().name(), input);
    }

    public StringInputHandler(String encoding, String input)
    {
        this.encoding = encoding;
        this.input = input;
    }

    @Override
    public void process(OutputStream stdin) throws ProcessException
    {
        try
        {
            stdin.write(input.getBytes(encoding));
            stdin.flush();
        }
        catch (IOException e)
        {
            throw new ProcessException(e);
        }
    }
}
