/*
 * Wraps the Robolectric application and replaces only its Resources. Any raw resource id then
 * opens the given text as UTF-8 bytes, while other lookups use the application's assets, display
 * metrics and configuration.
 */
package com.cyvoria.womcdeather;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The application's context whose raw resources all read as the given text, for the engine's
 * loaders of raw files.
 */
public class RawContext extends ContextWrapper {

    private final Resources resources;

    public RawContext(String text) {
        super(RuntimeEnvironment.getApplication());
        Resources base = getBaseContext().getResources();
        resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // A new stream is made per call, so a loader can open an id again and read it from
                // the start.
                return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    public static Context application() {
        return RuntimeEnvironment.getApplication();
    }
}
