/*
 * Wall-clock stopwatch: getTime() is meaningful only after both start() and stop() have stored
 * their readings.
 */
package edu.lanritia.copa.jcw;

/**
 * Stopwatch for the execution and load time traces. start() and stop() take the time, and
 * getTime() returns the milliseconds elapsed between them.
 */
public class Timer {

    private long startTime;

    private long stopTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public long getTime() {
        // Before either call both fields are zero, and calling stop() before start() gives a
        // negative result.
        return stopTime - startTime;
    }
}
