/*
 * Covers the screen with a notice and a network-settings button whenever no network is connected.
 * The state is checked once at construction and again on each change notification for the
 * network-status URI of Receiver_ConnectionChange. Attaching registers the observer through the
 * embedded provider's update and detaching unregisters it, with isFlag choosing which. When
 * connected, all children are removed; when not connected, the notice sublayout is inflated and
 * added. Touches that reach this layout are consumed.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbera.m.R;
import com.torbera.m.receiver.Receiver_ConnectionChange;
import com.torbera.m.utils.Utils_Connectivity;

public class NoActiveNetworkView extends RelativeLayout {
    /**
     * True between attach and detach; the provider's update reads it to choose between registering
     * and unregistering.
     */
    public boolean isFlag = false;

    public NoActiveNetworkView(Context context) {
        super(context);
        init();
    }

    public NoActiveNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoActiveNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Not registered with the system; only its update is called, as a switch that turns
     * observation of the network-status URI on or off.
     */
    ContentProvider contentProvider = new ContentProvider() {
        @Override
        public boolean onCreate() {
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
                NoActiveNetworkView.this.getContext().getContentResolver().registerContentObserver(Receiver_ConnectionChange.CONTENT_URI_PATH_NETWORK_STATUS, false, networkObserver);
            }else{
                NoActiveNetworkView.this.getContext().getContentResolver().unregisterContentObserver(networkObserver);
            }
            return 0;
        }

    };

    /**
     * Field initializers run before the constructor body, so the handler, provider and observer
     * already exist when init runs. With no Looper argument the handler uses the constructing
     * thread, so onChange runs on that thread.
     */
    Handler handler = new Handler();

    ContentObserver networkObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            contentProvider.getContext();
            setVisibilityByNetworkStatus();
        }
    };



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before update so that the call registers the observer.
        isFlag = true;
        contentProvider.update(null, null, null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isFlag = false;
        contentProvider.update(null, null, null, null);
    }

    private void init() {
        // Checks connectivity right away, so a view built while offline shows the notice before
        // any notification arrives.
        setVisibilityByNetworkStatus();
    }

    private void setVisibilityByNetworkStatus() {
        if (Utils_Connectivity.isNetworkConnected(getContext())) {
            // Removing every child also drops each notice added by earlier offline checks.
            this.removeAllViews();
        } else {
            // Each offline check adds one more notice, inflated with this layout as parent only
            // for its layout parameters and then added.
            View no_network_view = ((LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.sublayout__no_active_network, this, false);

            no_network_view.findViewById(R.id.move_to_network_settings_button)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils_Connectivity.startWirelessSettingsActivity(getContext());
                        }
                    });

            this.addView(no_network_view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes touches that reach this layout instead of passing them to the
        // parent.
        return true;
    }
}
