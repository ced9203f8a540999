package com.cyvoria.womcdeather.cyvoriaUtil;

/**
 * Measures the wall-clock time between successive tick calls; each tick overwrites the previous
 * delta.
 */
public class Timer {
    private long startTime;

    /**
     * Stays 0 until the first tick, which measures from construction.
     */
    private long deltaTime;

    private long prevTime;

    private long currentTime;

    public Timer() {
        this.startTime =  System.currentTimeMillis(); // get the time at the moment
        this.prevTime  =  this.startTime;
    }

    public void tick() {
        currentTime   =  System.currentTimeMillis();
        deltaTime = currentTime - prevTime;
        prevTime = currentTime;
    }

    public long getDeltaTimeInMilis() {
        return this.deltaTime;
    }

    public float getDeltaTimeInSec() {
        // For example, a 16 ms delta becomes 0.016 seconds.
        return this.deltaTime / 1000.f;

    }
}
