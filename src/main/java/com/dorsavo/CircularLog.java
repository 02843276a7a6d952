/*
 * A fixed-size ring of log entries records recent thread activity, and a watchdog thread reports
 * an apparent locking stall when threads are waiting but nothing logs. Callers write entries
 * through log or logWithTime; these claim a slot by advancing an atomic cursor, fill parallel
 * arrays at that slot, and adjust the shared waiter count and activity flag. The watchdog wakes
 * once per cycle, clears the activity flag, and dumps all thread stacks plus the ring to stdout
 * and the dump file if the flag is still clear while waiters remain. dumpForBug produces the same
 * dump on demand, then throws.
 */
package com.dorsavo;

import com.dorsavo.examples.PerformanceTimer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is used to keep track of thread activity and
 * detect apparent locking stalls.
 *
 */
public class CircularLog {
  private static Random random = new Random(1338108L);
  private String dumpFile;
  private int sampleCount;

  /**
   * This variable (arrays) establishes and holds the values in the circular
   * log.
   */
  private int[] codes; 
  private long[] timestamps;
  private Thread[] threads;
  private Object[] tags;
  private Object[] values;
  private Object[] extras;
  private int[] indices;

  /**
   * Watchdog sleep interval in milliseconds; a stall is reported only after a whole cycle with no
   * activity.
   */
  private long cycleTime;
  /**
   * Net sum of every waitDelta passed to the log methods; the watchdog treats a value above zero
   * as threads still waiting.
   */
  public AtomicInteger waiterCount = new AtomicInteger();

  /**
   * Index of the most recently written slot; it starts at 0, so the first entry lands in slot 1.
   */
  private AtomicInteger cursor = new AtomicInteger();
  private WatchDogThread watchDog;
  private volatile boolean disposed;
  /**
   * Output captured by dumpForBug, printed at the end of every later dump; empty until then.
   */
  private volatile String capturedOutput = "";

static Thread[] testThreads = new TestThread[10];
/**
 * Shared by the test threads and incremented without synchronization, so concurrent increments can
 * be lost and the total may come out below the number of calls.
 */
static long totalLogged = 0;

CircularLog(String fileName) {
 this(fileName, 10000, 4000L) ;
}

CircularLog(String dumpFile, int sampleCount, long cycleTime) {
  // With the log disabled, the arrays stay null and no watchdog starts; the log methods check the
  // same flag before touching the arrays.
  if (!DorsaVo.useCircularLog) {
    return ;
  }
  this.dumpFile = dumpFile;
  this.sampleCount = sampleCount;
  this.cycleTime = cycleTime;
  timestamps = new long[sampleCount];
  threads = new Thread[sampleCount];
  codes = new int[sampleCount];
  tags = new Object[sampleCount];
  values = new Object[sampleCount];
  extras = new Object[sampleCount];
  indices = new int[sampleCount];
  // Starting with the flag set gives the watchdog one full cycle before it can report a stall.
  isActivityDetected = true;
  watchDog = new WatchDogThread();
  watchDog.start();
}

/**
 * Logs an exception marker, captures a stack trace and the tree's validation output, writes a full
 * dump to stdout and the dump file, and always ends by throwing.
 */
public synchronized void dumpForBug(int command, int nCells, CellPosition p, MetaTree2 tree) {


  tree.log.log(0, "exception", "", "", 0, 0);

{
  PrintStream stdOut = System.out;
  PrintStream stdErr = System.err;

  // capture the stack trace and validation output so it ends up in the dump
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  // Both streams point at one buffer, so the stack lines, anything validate prints and the command
  // line are kept in the order they were printed.
  System.setOut(new PrintStream(baos));
  System.setErr(new PrintStream(baos));
  RuntimeException exc = new RuntimeException();
  StackTraceElement[] stackTraceElements= exc.getStackTrace();
  for(int i = 0; i < stackTraceElements.length; i++) {
    printLine(stackTraceElements[i]);
  }
tree.validate(0, true);

  // The command appears in decimal and hex, e.g. 255 prints as "cn=255=0xff".
  printLine("cn="+command+"=0x"+Integer.toHexString(command)+" nCells="+nCells+" ip="+p); 
  System.setOut(stdOut);
  System.setErr(stdErr);
  // Stored before dumping so both dumps include it.
  capturedOutput = baos.toString();
}

dump(System.out, false);
  try {
    PrintStream printStream = new PrintStream(new FileOutputStream(dumpFile));
    dump(printStream, true);
    printStream.close();
  }
  catch (FileNotFoundException fnfe) {
    System.out.println("DorsaVo circular log dump file not openable: "+dumpFile);
  }
// Reached whether or not the file could be opened.
throw new RuntimeException("dump for bug in DorsaVo: dump file="+dumpFile);
}

private static final void printLine(Object o) {
  System.out.println(o);
}

  public final void logWithTime(int code, Object tag, Object value, Object extra, int index, int waitDelta) {
    if (!DorsaVo.useCircularLog) {
      return;
    }
    int location, cursorPrev;
    // The compare-and-set loop gives each concurrent caller its own slot; with 100 slots, a cursor
    // of 99 wraps to slot 0. Once the ring wraps, the oldest entry is overwritten.
    do {
      cursorPrev = cursor.get();
      location = (cursorPrev+1) % sampleCount;
    } while (!cursor.compareAndSet(cursorPrev, location));
    timestamps[location] = System.currentTimeMillis();
    threads[location] = Thread.currentThread();
    codes[location] = code;
    tags[location] = tag;
    values[location] = value;
    extras[location] = extra;
    indices[location] = index;
    // Only an entry with a zero delta counts as activity; a nonzero delta changes the waiter count
    // without resetting the stall timer.
    if (waitDelta == 0) {
      isActivityDetected = true;
    }
    waiterCount.addAndGet(waitDelta);
  }

  /**
   * Same as logWithTime, but the slot keeps whatever timestamp it already had; a slot never
   * stamped prints a blank time in the dump.
   */
  public final void log(int code, Object tag, Object value, Object extra, int index, int waitDelta) {
    if (!DorsaVo.useCircularLog) {
      return;
    }
    int location, cursorPrev;
    do {
      cursorPrev = cursor.get();
      location = (cursorPrev+1) % sampleCount;
    } while (!cursor.compareAndSet(cursorPrev, location));
    threads[location] = Thread.currentThread();
    codes[location] = code;
    tags[location] = tag;
    values[location] = value;
    extras[location] = extra;
    indices[location] = index;
    if (waitDelta == 0) {
      isActivityDetected = true;
    }
    waiterCount.addAndGet(waitDelta);
  }
  
  /**
   * Set by log calls with a zero delta and cleared by the watchdog after each quiet check.
   */
  public volatile boolean isActivityDetected;
  
  public void printHeader(PrintStream out, boolean isExplicitInvocation) {
out.println("************** DorsaVo Circular Log Dump ****************");
out.println("* "+(isExplicitInvocation ? "This" : "   A")+" log file was generated as a result of an apparent   *");
out.println("* internal locking error inside the DorsaVo database    *");
out.println("* engine used in this product. The error resulted in an    *");
out.println("* apparent stall of the system due to locks being retained *");
out.println("* even though no activity was detected in a few seconds.   *");
out.println("* Please forward this log to the product vendor. This      *");
out.println("* log is only generated by beta-test versions of the       *");
out.println("* product and should never be seen in general-release      *");
out.println("* versions of the product.                                 *");
out.println("************************************************************");

  out.println("dumpFile: "+dumpFile);
  out.println("date: "+new java.util.Date());
  out.println("cycleTime: "+cycleTime);
  out.println("sampleCount: "+sampleCount);
  out.println("waiterCount: "+waiterCount);
  }

  /**
   * Prints the header, every live thread's stack, then the ring from oldest to newest, then any
   * captured output.
   */
  public void dump(PrintStream out, boolean isExplicitInvocation) {
    printHeader(out, isExplicitInvocation);
    try {
      out.println("\n-------- Thread  Dump -------- ");
      Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();

      for (Thread thread : map.keySet()) {
        out.println(thread);
        StackTraceElement[] stackTraceElements = map.get(thread);
        for (int i = 0; i < stackTraceElements.length; i++) {
          out.println(stackTraceElements[i]);
        }
        out.println();
      }
    }
    catch (java.lang.SecurityException ex) {
      out.println("(Stack traces omitted due to SecurityException");
    }
    out.println("\n-------- DorsaVo Circular Log Contents -------- ");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss.SSSZ");
    // start at the oldest entry, just after the most recently written one
    int location = (cursor.get()+1) % sampleCount;
    for (int ii = 0; ii < sampleCount; ii++) {
      // Slots never written have a null tag and are skipped, but ii still advances, so the printed
      // numbers show position in the ring.
      if (tags[location] != null) {
        String when = timestamps[location] == 0L ? "                            " : sdf.format(new Date(timestamps[location])); 
        String who = threads[location] == null ? "" : threads[location].getName();
        // padLeft("[3] ", 7) prepends three spaces, giving "   [3] ".
        String prefix = padLeft("["+ii+"] ", 7);
        out.println(prefix+when+" "+codes[location]+" "+padLeft(" "+indices[location], 4)+" "+padRight(tags[location], 12)+" "+padRight(values[location], 10)+" "+padRight(extras[location], 10)+" "+who);
      }
      location = (location+1) % sampleCount;
    }
    out.println(capturedOutput);
    out.println("************** DorsaVo Circular Log Dump End ************");
  }

  /**
   * Right-aligns the text in a field of the given width; longer text is returned whole, not
   * truncated.
   */
  static String padLeft(Object obj, int length) {
    String contents = obj.toString();
    int datalen = contents.length();
    if (datalen >= length) {
      return contents;
    }
    StringBuffer buffer = new StringBuffer();
    for (int ii = 0; ii < length-datalen; ii++) {
      buffer.append(' ');
    }
    buffer.append(contents);
    return buffer.toString();
  }

  /**
   * Left-aligns the text, padding with trailing spaces; a null argument would throw on toString.
   */
  static String padRight(Object obj, int length) {
    String contents = obj.toString();
    int datalen = contents.length();
    if (datalen >= length) {
      return contents;
    }
    StringBuffer buffer = new StringBuffer();
    buffer.append(contents);
    for (int ii = 0; ii < length-datalen; ii++) {
      buffer.append(' ');
    }
    return buffer.toString();
  }

  public void dispose() {
    // The watchdog sees this only after its current sleep ends, so it may run for up to one more
    // cycle.
    disposed = true;
  }

  private class WatchDogThread extends Thread {

    WatchDogThread() {
      setName("DorsaVo Circular Log WatchDog for "+Thread.currentThread().getName()+" "+getDumpFile(CircularLog.this));
    }

    public void run() {
      try {
        while (true) {
            try {
              // An interrupt only cuts the sleep short; the checks below still run.
              sleep(getCycleTime(CircularLog.this));
            }
            catch (InterruptedException ie) {
            }
          if (isDisposed(CircularLog.this)) {
            break;
          }
          // no activity during a whole cycle while threads are waiting: assume a stall
          if (!CircularLog.this.isActivityDetected && CircularLog.this.waiterCount.get() > 0) {
            // On a stall the dump goes to stdout and the file, and the loop ends, so at most one
            // stall report is written.
            PrintStream out = new PrintStream(new FileOutputStream(getDumpFile(CircularLog.this)));
            CircularLog.this.dump(System.out, false);
            CircularLog.this.dump(out, true);
            out.close();
            break;
          }
          // Cleared after each check so the next cycle detects whether any new activity arrived.
          CircularLog.this.isActivityDetected = false;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
    
  /**
   * Ten threads each log 1000 timestamped entries into a 100-slot ring, so only the last 100
   * survive; the total is timed and the ring is dumped.
   */
  public static void main(String[] args) {
    CircularLog cl = new CircularLog("c:/temp/junk.circular.log.test.output", 100, 1000L);
    for (int ii =0; ii < testThreads.length; ii++) {
      testThreads[ii] = new TestThread(cl);
      testThreads[ii].setName("th# "+ii);
    }
    PerformanceTimer pt = new PerformanceTimer();
    for (int ii =0; ii < testThreads.length; ii++) {
      testThreads[ii].start();
    }

    for (int ii =0; ii < testThreads.length; ii++) {
      try {
        testThreads[ii].join();
      }
      catch (InterruptedException ie) {
      }
    }    

    pt.print("log time", totalLogged);
    
    cl.dump(System.out, true);
  }
    
  static class TestThread extends Thread {
    CircularLog circularLog;
    TestThread(CircularLog cl) {
      circularLog = cl;
    }
    public void run() {
      for (int ii = 0; ii < 1000L; ii++) {
        circularLog.logWithTime(0, "hello", "again", "and.again", ii, 0);
        ++totalLogged;
      }
    }
  }

  /**
   * Static accessors used by the inner watchdog thread to read the outer instance's fields.
   */
  static String getDumpFile(CircularLog cl) {
    return cl.dumpFile;
  }
  
  static long getCycleTime(CircularLog cl) {
    return cl.cycleTime;
  }
  
  static boolean isDisposed(CircularLog cl) {
    return cl.disposed;
  }
}
