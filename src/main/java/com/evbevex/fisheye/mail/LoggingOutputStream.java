package com.evbevex.fisheye.mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * This {@link OutputStream} appends data to a logger when a line is received. 
 * To use it
 * <pre>
 *    PrintStream out = new PrintStream(new LoggingOutputStream(logger), true);
 *    ex.printStackTrace(out);
 * </pre>
 */
public class LoggingOutputStream extends OutputStream
{
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    private final Logger logger;

    /**
     * constructor
     *
     * @param logger the logger to write to
     */
    public LoggingOutputStream(Logger logger)
    {
        this.logger = logger;
    }

    /**
     * OutputStream Override
     *
     * @param i The byte to add to the current string
     */
    public synchronized void write(int i)
    {
        // Both CR and LF end a line, so a CRLF pair flushes once and the second byte finds an
        // empty buffer, which log() skips.
        switch (i)
        {
            case 10: // line feed
            case 13: // carriage return
                log();
                break;
            default:
                baos.write(i);
                break;
        }
    }

    /**
     * OutputStream Override
     *
     */
    public void close() throws IOException
    {
        // Flushes any trailing text that was not ended by a line break before the stream is
        // closed.
        log();
        super.close();
    }

    /**
     * Log to the logger
     *
     */
    private void log()
    {
        if (baos.size() > 0)
        {
            // Bytes are decoded with the platform default charset.
            logger.debug(new String(baos.toByteArray()));
            baos.reset();
        }
    }
}
