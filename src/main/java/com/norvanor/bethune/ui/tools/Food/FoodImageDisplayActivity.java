package com.norvanor.bethune.ui.tools.Food;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseActivity;
import com.norvanor.bethune.utils.ImageUtils;

/**
 * Full-screen food image. One finger drags the image and two fingers pinch-zoom it, both through
 * the ImageView matrix.
 */
public class FoodImageDisplayActivity extends MVPBaseActivity implements View.OnTouchListener {

    @InjectView(R.id.image_display)
    ImageView imageViewID;

    @InjectView(R.id.image_next)
    Button imageNext;

    // These matrices will be used to scale points of the image
    public Matrix matrix = new Matrix();
    /**
     * savedMatrix holds the state at the start of a gesture. Each move event rebuilds matrix from
     * it, so offsets and scales are not compounded across events.
     */
    public Matrix savedMatrix = new Matrix();

    // The 3 states (events) which the user is trying to perform
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Goes back to NONE whenever any finger lifts, so moving the remaining finger does nothing
     * until a new gesture begins.
     */
    public int touchMode = NONE;

    // these PointF objects are used to record the point(s) the user is touching
    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float distanceInitial;

    public String imageUrl;
    /**
     * Must match FoodDetailActivity.EXTRA_PICTURE_URL.
     */
    public static String EXTRA_PICTURE_URL = "PICTURE_URL";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_foodimagedisplay);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString(EXTRA_PICTURE_URL);
            // With no extras or no URL, the view is left without an image.
            if (imageUrl != null) {
                ImageUtils.displayImageDefault(imageViewID, imageUrl);
            }
        }

        imageViewID.setOnTouchListener(this);
        imageNext.setVisibility(View.GONE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // Matrix scale type is required, otherwise setImageMatrix has no visible effect.
        imageViewID.setScaleType(ImageView.ScaleType.MATRIX);
        // ACTION_MASK strips the pointer-index bits, so the secondary-pointer actions match their
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: // first finger down only
                // Starts from the matrix currently on screen, so the first drag continues from the
                // image's fitted position rather than jumping.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;

            case MotionEvent.ACTION_UP: // first finger lifted
            case MotionEvent.ACTION_POINTER_UP: // second finger lifted
                touchMode = NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down

                // spacing reads pointers 0 and 1. It is only called when at least two pointers are
                // down.
                distanceInitial = spacing(event); // calculates the distance between two points where user touched.

                // checks if distanceInitial is greater than 10, to avoid accidental two finger touches
                if (distanceInitial > 10f) {
                    savedMatrix.set(matrix); // copy the matrix values which has any previous transformation applied

                    calculateMidPoint(midPoint, event); // calculates the midpoint between the two fingers
                    touchMode = ZOOM;
                }

                break;

            case MotionEvent.ACTION_MOVE:

                if (touchMode == DRAG) { // movement of first finger
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM) { // pinch zooming
                    float newDist = spacing(event);

                    if (newDist > 10f) { // ignores fingers closer than 10 pixels to avoid accidental zooming
                        matrix.set(savedMatrix);
                        // The scale is relative to the gesture's starting distance. For example,
                        // fingers 100 px apart moving to 150 px give a scale of 1.5 about the
                        // midpoint.
                        float scale = newDist / distanceInitial;  // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }

                break;

            default:
                break;
        }

        view.setImageMatrix(matrix); // display the transformation on screen

        return true; // indicate event was handled
    }


    /*
 * --------------------------------------------------------------------------
 * Method: spacing Parameters: MotionEvent Returns: float Description:
 * checks the spacing between the two fingers on touch
 * ----------------------------------------------------------------------
 */

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }



        /*
     * --------------------------------------------------------------------------
     * Method: midPoint Parameters: PointF object, MotionEvent Returns: void
     * Description: calculates the midpoint between the two fingers
     * ------------------------------------------------------------
     */

    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);

        point.set(x / 2, y / 2);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public MVPPresenter createPresenter() {
        return new MVPBasePresenter<>();
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
