// Stand-in for transitions-everywhere (com.transitionseverywhere.Scene, not served by any registry):
// hands on to android.transition.Scene.
package com.transitionseverywhere;

import android.content.Context;
import android.view.ViewGroup;

public class Scene {

    private final android.transition.Scene scene;

    private Scene(android.transition.Scene scene) {
        this.scene = scene;
    }

    public static Scene getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        return new Scene(android.transition.Scene.getSceneForLayout(sceneRoot, layoutId, context));
    }
}
