/*
 * Holds debug switches as public static flags that any class may read or change for the whole
 * process; each setter only assigns its flag.
 */
package com.cyvoria.womcdeather.cyvoriaUtil;

/**
 * Use to debug mode
 */

public class LoggerConfig {
    public static boolean ON = false;
    /**
     * Input-class debugging starts enabled, while ON, listener and FPS debugging start off.
     */
    public static boolean INPUT_CLASS_DEBUG = true;
    public static boolean LISTENERS_DEBUG = false;
    public static boolean FPS_DEBUG = false;

    public static void debugInputClass(boolean on) {
        INPUT_CLASS_DEBUG = on;
    }

    public static void debugListeners(boolean on) {
        LISTENERS_DEBUG = on;
    }

    public static void debugFPS(boolean on) {
        FPS_DEBUG = on;
    }
}
