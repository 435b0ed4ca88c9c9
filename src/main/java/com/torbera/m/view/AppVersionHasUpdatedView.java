/*
 * Shows an update notice with a button that sends the user to the Play Store, driven by change
 * notifications on CONTENT_URI. Attaching to a window sets isFlag and calls the embedded
 * provider's update, which registers the observer with the context's ContentResolver. Detaching
 * clears isFlag and calls update again, which unregisters it. Each notification that reaches the
 * observer inflates the notice sublayout and appends it to this layout, and touches that reach
 * this layout are consumed.
 */
package com.torbera.m.view;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbera.m.R;
import com.torbera.m.utils.Utils_AppInfo;

/**
 * A layout that has new version
 */
public class AppVersionHasUpdatedView extends RelativeLayout{

    /**
     * Notifications must target exactly this URI, because the observer is registered with
     * descendant notification off and changes on sub-paths do not reach it.
     */
    public static final Uri CONTENT_URI = Uri.parse("torbera://content/update_app");

    /**
     * The provider's update reads this to choose between registering and unregistering the
     * observer; it is true only between attach and detach.
     */
    public boolean isFlag = false;


    public AppVersionHasUpdatedView(Context context) {
        super(context);
        init();
    }

    public AppVersionHasUpdatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppVersionHasUpdatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before update is called, because update reads it to decide to register.
        isFlag = true;
        contentProvider.update(null, null, null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before update so that the call unregisters the observer.
        isFlag = false;
        contentProvider.update(null, null, null, null);
        super.onDetachedFromWindow();
    }

    /**
     * Never registered with the system; the view only calls its update, using it as a switch that
     * turns observation on or off according to isFlag.
     */
    ContentProvider contentProvider = new ContentProvider() {
        @Override
        public boolean onCreate() {
            Log.i("debugLog","AppVersionHasUpdatedView : onCreate");
            return false;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection,
                          String[] selectionArgs) {
            // Called on attach and detach: registers while attached, unregisters after.
            if(isFlag){
                AppVersionHasUpdatedView.this.getContext().getContentResolver().registerContentObserver(CONTENT_URI,false, observer);
            }else{
                AppVersionHasUpdatedView.this.getContext().getContentResolver().unregisterContentObserver(observer);
            }
            return 0;
        }
    };
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view, and
     * onChange, along with the view changes it makes, runs on that thread.
     */
    Handler handler = new Handler();

    ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.i("debugLog","AppVersionHasUpdatedView : observer");
            // Runs the provider's onCreate, which only logs and returns false.
            contentProvider.onCreate();
            setVisibilityByAppVersion();
        }
    };


    private void init() {
    }


    private void setVisibilityByAppVersion() {
            // Inflated with this layout as parent only for its layout parameters, then added
            // below, so each call adds one more copy of the notice.
            View has_new_view = ((LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.sublayout__app_version_has_updated, this, false);

            has_new_view.findViewById(R.id.move_to_app_store_button)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils_AppInfo.redirectToPlayStore(getContext());
                        }
                    });

            this.addView(has_new_view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this layout instead of passing it back
        // to the parent.
        return true;
    }

}
