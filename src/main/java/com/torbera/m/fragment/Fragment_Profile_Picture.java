/*
 * Loads a profile picture from a URL passed in the hosting activity's intent and shows it in a
 * zoomable view. A progress icon is shown before the load starts and hidden by the Glide target's
 * callbacks on either success or failure. On success the image is placed first and a
 * PhotoViewAttacher is then attached for pinch zoom; on failure a fixed placeholder image is shown
 * instead.
 */
package com.torbera.m.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torbera.m.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Fragment_Profile_Picture extends Fragment_Base {

    private static final String LOG_TAG = "Fragment_Profile_Picture";

    /**
     * KEY_PROFILE_PICTURE_URL names the intent extra this fragment reads; the URL comes from the
     * activity's intent, not from fragment arguments.
     */
    public static final String PATH_SEGMENT = "profile_picture";
    public static final String KEY_PROFILE_PICTURE_URL = "key_profile_picture_url";

    /**
     * Set only once an image has loaded, so it is null before then and after a failed load.
     */
    private PhotoViewAttacher attacher;

    public static Fragment_Profile_Picture newInstance() {
        return new Fragment_Profile_Picture();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment__profile_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ImageView imageView = (ImageView) getView().findViewById(R.id.profile_user_picture);
        String url = getActivity().getIntent().getStringExtra(KEY_PROFILE_PICTURE_URL);

        Log.d(LOG_TAG, "picture url : " + url);

        // The progress icon is shown before the request starts, and only the two callbacks below
        // hide it again.
        getView().findViewById(R.id.profile_progress_icon).setVisibility(View.VISIBLE);

        try {
            // Both the memory and disk caches are skipped, so each time the screen opens the
            // picture is fetched again from the URL.
            Glide.with(getContext())
                    .load(url)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new DrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Puts the loaded picture on the view, as the target's own method does.
                            super.onResourceReady(resource, transition);

                            // getActivity() can be null if the fragment was detached before the
                            // load finished; the UI change is then skipped.
                            final Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.findViewById(R.id.profile_progress_icon).setVisibility(View.GONE);
                                    }
                                });
                            }

                            // The zoom helper is attached only after the drawable is on the view,
                            // so it measures the loaded image; a minimum scale of 0.7 allows
                            // zooming out below fit size.
                            attacher = new PhotoViewAttacher(imageView);
                            attacher.setMinimumScale(0.7f);
                            attacher.update();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On failure the spinner is hidden and the fixed no-image drawable
                            // replaces whatever the target showed.
                            super.onLoadFailed(errorDrawable);

                            final Activity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.findViewById(R.id.profile_progress_icon).setVisibility(View.GONE);
                                        imageView.setImageResource(R.drawable.torbera_profile_no_image);
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while starting the load is only printed; the progress icon then
            // stays visible.
            e.printStackTrace();
        }
    }
}
