/*
 * Shows one image full-screen inside the image pager and closes it on tap. newInstance stores the
 * URL in the fragment's arguments, and onCreateView inflates the layout. onViewCreated then reads
 * the URL back and loads it into imageView, which must already be bound by then. Last, it
 * registers this fragment as the image's click listener.
 */
package com.norvanor.bethune.ui.archive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.mvp.presenters.MVPBasePresenter;
import com.norvanor.bethune.mvp.presenters.MVPPresenter;
import com.norvanor.bethune.ui.base.MVPBaseFragment;
import com.norvanor.bethune.utils.ImageUtils;

import roboguice.util.Ln;

public class ImageFragment extends MVPBaseFragment implements View.OnClickListener {

    public static Fragment newInstance(int position, String imageUrl) {
        Bundle args = new Bundle();

        // The URL travels in the arguments bundle, and onViewCreated reads it back under
        // IMAGE_URL_KEY.
        args.putString(IMAGE_URL_KEY, imageUrl);

        Fragment fragment = new ImageFragment();
        fragment.setArguments(args);

        return fragment;

    }

    private static final String IMAGE_URL_KEY = "IMAGE_URL";


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_imagdisplay, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args.containsKey(IMAGE_URL_KEY)) {
            String imageUrl = getArguments().getString(IMAGE_URL_KEY);
            // A failure while loading the image is only logged, and the click listener below is
            // still set.
            try {
                ImageUtils.displayImageDefault(imageView, imageUrl);
            } catch (Exception e) {
                Ln.e(e);
            }
        }
        // tapper, to finish
        imageView.setOnClickListener(this);
    }

    @InjectView(R.id.image_view)
    ImageView imageView;

    @Override
    public MVPPresenter createPresenter() {
        MVPPresenter mvpPresenter = new MVPBasePresenter();
        return mvpPresenter;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onClick(View v) {
        // A tap on the image calls the hosting activity's onBackPressed, which in
        // ImageDisplayActivity closes the viewer.
        switch (v.getId()) {
            case R.id.image_view:
                getActivity().onBackPressed();
                break;
        }
    }
}
