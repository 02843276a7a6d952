// Stand-in for the platform process utilities (com.atlassian.utils.process): hands a stream over line by
// line.
package com.atlassian.utils.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Lines end at \n, \r or \r\n and are handed over without the ending, numbered from 1.
 */
public abstract class LineOutputHandler extends BaseOutputHandler
{
    private final Charset charset;

    /**
     * Decodes with the platform's default charset.
     */
    protected LineOutputHandler()
    {
        this(Charset.defaultCharset());
    }

    protected LineOutputHandler(String encoding)
    {
        this(Charset.forName(encoding));
    }

    protected LineOutputHandler(Charset charset)
    {
        this.charset = charset;
    }

    @Override
    public void process(InputStream output) throws ProcessException
    {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(output, charset));
        try
        {
            int lineNum = 0;
            String line;
            while ((line = reader.readLine()) != null)
            {
                processLine(++lineNum, line);
                resetWatchdog();
            }
        }
        catch (IOException e)
        {
            throw new ProcessException(e);
        }
    }

    protected abstract void processLine(int lineNum, String line);
}
