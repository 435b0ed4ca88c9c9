/*
 * Base activity that adds shared network and update overlays to every screen built on it. Once the
 * subclass has set its content, onPostCreate appends a retry view, a no-network view and an
 * app-update view to the first child of the content frame. While the activity is resumed,
 * busEventListener is registered on the Otto bus. A Bus_Retry_Popup posted then is handed to
 * setVisibility of each RetryRequestView among that child's direct children. Subclasses must call
 * setContentView before onPostCreate and use a ViewGroup as the layout root.
 */
package com.torbera.m.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.torbera.m.data.busprovider_model.Bus_Retry_Popup;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.view.AppVersionHasUpdatedView;
import com.torbera.m.view.NoActiveNetworkView;
import com.torbera.m.view.RetryRequestView;
import com.squareup.otto.Subscribe;

/**
 *
 * Activity_Base에서
 * 1. 네트워크 에러 관제 인터페이스,
 *
 */
public class Activity_Base extends AppCompatActivity {

    public Object busEventListener = new Object(){

        @Subscribe
        public void retryRequest(Bus_Retry_Popup retry_popup_YorN) {


            Object content = Activity_Base.this.findViewById(android.R.id.content);

            // The cast assumes the layout root is a ViewGroup; any other root throws
            // ClassCastException.
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) content).getChildAt(0); // android.R.id.content

            Log.i("debugLog", "Bus_Retry_Popup : " + retry_popup_YorN);
            Log.i("debugLog", "viewGroup : " + viewGroup);

            // Only direct children are scanned, which is where onPostCreate adds the
            // RetryRequestView.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                Log.i("debugLog", "viewGroup.getChildAt(i) : " + viewGroup.getChildAt(i));

                if (child instanceof RetryRequestView) {
                    final RetryRequestView viewRetry = (RetryRequestView) child;

                    viewRetry.setVisibility(retry_popup_YorN);
                }
            }

        }


    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Object content = findViewById(android.R.id.content);

        // Uses the same root lookup as the subscriber, so the views added here are the ones it
        // later finds.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) content).getChildAt(0); // android.R.id.content

        //네트워크 연결이 끊겼을 때 사용자가 재요청 할 수 있는 입력대기 뷰
        viewGroup.addView(new RetryRequestView(getBaseContext()));
        //네트워크 연결이 끊겼을 때 사용자가 설정 셋팅으로 가기 위해 누르는 버튼
        viewGroup.addView(new NoActiveNetworkView(getBaseContext()));
        //소스 버전보다 낮은 네이티브 버전의 경우 업데이트를 유도하는 뷰.
        viewGroup.addView(new AppVersionHasUpdatedView(getBaseContext()));

    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so a backgrounded activity receives no retry
        // events; the unregister in onPause keeps the calls paired.
        BusProvider.getInstance().register(busEventListener); // retryPopup event bus
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(busEventListener); // retryPopup event bus
        super.onPause();
    }
}
