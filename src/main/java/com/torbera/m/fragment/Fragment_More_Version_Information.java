/*
 * Shows the installed app version and, once the server answers, the newest available version with
 * an update button when the server's version code is higher. onViewCreated starts the request,
 * fills in the installed version name and wires the buttons. The response is not applied directly:
 * the success callback saves the store URL and posts the DTO on the Otto bus, and
 * receiveAppVersionInfo picks it up and calls refreshViews. Request failures are ignored, so the
 * screen then keeps only the installed version.
 */
package com.torbera.m.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbera.m.R;
import com.torbera.m.data.DTO_AppVersionInfo;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_App_StoreUrl;
import com.torbera.m.utils.Utils_AppInfo;
import com.squareup.otto.Subscribe;

import retrofit2.Call;

public class Fragment_More_Version_Information extends Fragment_Base {

    private static final String LOG_TAG = "Fragment_More_Version_Information";

    public static Fragment_More_Version_Information newInstance() {
        return new Fragment_More_Version_Information();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment__more_version_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is started before the current version text is set; refreshViews later reads
        // that text, and treats an empty text as "no update".
        requestAppVersionInfo();
        TextView more__version__current = ((TextView) getView().findViewById(R.id.more__version__current));
        try {
            // versionName is read from the platform's own package info; if the lookup throws, the
            // text stays unset and the error is only printed.
            String version = getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0).versionName;
            more__version__current.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final TextView more__version__go_update = ((TextView) getView().findViewById(R.id.more__version__go_update));
        more__version__go_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils_AppInfo.redirectToPlayStore(getContext());
            }
        });

        // A long press shows the update button even when no newer version was found; returning
        // false leaves the event unconsumed.
        more__version__current.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                more__version__go_update.setVisibility(View.VISIBLE);

                return false;
            }
        });
    }

    private void requestAppVersionInfo() {

        DataRequester.requestAppVersionInfo(new Callback_DTO<DTO_AppVersionInfo>() {
            @Override
            public void OnResponseDtoPrepared(DTO_AppVersionInfo response) {
                // The store URL is saved before posting, so anything reacting to the posted DTO
                // can already read it from Pref_App_StoreUrl.
                Pref_App_StoreUrl.setUrl(response.getStoreUrl());
                BusProvider.getInstance().post(response);
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_AppVersionInfo> call, Throwable t) {

            }

            @Override
            public void OnResponseDtoFetchFailed(int code, String message) {

            }
        });
    }


    /**
     * Otto calls this for each posted DTO_AppVersionInfo while this object is registered on the
     * bus.
     */
    @Subscribe
    public void receiveAppVersionInfo(DTO_AppVersionInfo dto) {

        refreshViews(dto);
    }

    private void refreshViews(DTO_AppVersionInfo dto) {

        // The answer can arrive after the view is gone, in which case nothing is updated.
        if (getView() == null) {
            return;
        }

        TextView current = ((TextView) getView().findViewById(R.id.more__version__current));
        TextView downloadable = ((TextView) getView().findViewById(R.id.more__version__recent));

        // The installed version code stays 0 if the package lookup fails, and 0 is below any
        // positive server code.
        int currentInt = 0;
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getContext().getPackageName(), 0);
            currentInt = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String currentStr = current.getText().toString();

        /**
         *  업데이트 대상 확인
         *  현재 버전이 있고, 현재 버전 보다 가용 버전이 큰 경우
         */
        boolean noUpdatableVersion = (TextUtils.isEmpty(currentStr) || currentInt >= dto.getVersionCode());

        // Example: installed code 12, server code 14 and a non-empty current text shows the
        // server's version name and the update button; if the server code is 12 or lower, the
        // installed name is repeated and the button is removed.
        downloadable.setText(noUpdatableVersion ? currentStr : dto.getVersion());
        ((TextView) getView().findViewById(R.id.more__version__go_update)).setVisibility(noUpdatableVersion ? View.GONE : View.VISIBLE);
    }
}
