// Stand-in for the platform process utilities (com.atlassian.utils.process): copies a stream to another.
package com.atlassian.utils.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyOutputHandler extends BaseOutputHandler
{
    private final OutputStream out;

    /**
     * The target stream is flushed, not closed.
     */
    public CopyOutputHandler(OutputStream out)
    {
        this.out = out;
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
                out.write(buffer, 0, n);
                resetWatchdog();
            }
            out.flush();
        }
        catch (IOException e)
        {
            throw new ProcessException(e);
        }
    }
}
