package com.dorsavo.examples;

/**
 * Measures the time since it was created and prints rates of repeated operations.
 */
public class PerformanceTimer {
    private long start = System.nanoTime();

    /** Prints the elapsed time for count operations and the time per operation. */
    public void print(String what, long count) {
        long ns = System.nanoTime() - start;
        // Zero operations print 0 instead of Infinity or NaN.
        double perOp = count == 0 ? 0 : (double) ns / count;
        // Integer division truncates: 2,999,999 ns prints as 2 ms.
        System.out.println(what + ": " + count + " in " + (ns / 1000000L) + " ms, " + perOp + " ns each");
    }
}
