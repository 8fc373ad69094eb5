package com.norvanor.bethune.mvp.mvpviews;

/**
 * Marker for a view that a presenter can be attached to.
 */
public interface MVPView {
}
