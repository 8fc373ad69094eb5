// Stand-in for azoft's carousel layout manager (com.azoft.carousellayoutmanager, not served by any registry):
// the zoom effect listener type; the stand-in layout manager draws no zoom.
package com.azoft.carousellayoutmanager;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
}
