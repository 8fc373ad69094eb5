package com.norvanor.bethune;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat's TintResources (every AppCompatActivity's getResources) is built with
 * Resources(AssetManager, DisplayMetrics, Configuration), which takes the system class loader for
 * drawables named by class. On Android that loader holds the framework; under Robolectric it holds
 * android-all's uninstrumented classes, so a ProgressBar's AnimationScaleListDrawable "is not a
 * Drawable". This hands such Resources the sandbox's loader, which holds the framework here.
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    @RealObject
    private Resources realTintResources;

    @Implementation
    protected void __constructor__(Context context, Resources res) {
        Shadow.invokeConstructor(realTintResources.getClass(), realTintResources,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, res));
        ReflectionHelpers.setField(Resources.class, realTintResources, "mClassLoader", Resources.class.getClassLoader());
    }
}
