// Stand-in for OneAPM's instrumentation wrapper (com.blueware.agent.android.instrumentation, not served by any
// registry): hands on to android.graphics.BitmapFactory.
package com.blueware.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFactoryInstrumentation {

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }
}
