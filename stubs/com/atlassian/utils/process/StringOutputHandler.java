// Stand-in for the platform process utilities (com.atlassian.utils.process): collects a stream as text.
package com.atlassian.utils.process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringOutputHandler extends BaseOutputHandler
{
    private final String encoding;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Decodes with the platform's default charset.
     */
    public StringOutputHandler()
    {
        this(Charset.defaultCharset().name());
    }

    public StringOutputHandler(String encoding)
    {
        this.encoding = encoding;
    }

    @Override
    public void process(InputStream output) throws ProcessException
    {
        final byte[] buffer = new byte[8192];
        try
        {
            int n;
            while ((n = output.read(buffer)) != -1)
            {
                synchronized (bytes)
                {
                    bytes.write(buffer, 0, n);
                }
                resetWatchdog();
            }
        }
        catch (IOException e)
        {
            throw new ProcessException(e);
        }
    }

    /**
     * All that was read so far.
     */
    public String getOutput()
    {
        try
        {
            synchronized (bytes)
            {
                return bytes.toString(encoding);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
