/*
 * Fetches the current user's monthly ranks for a given ranking type, and subclasses draw them.
 * requestMemberRanks sends the request with the stored user index and posts the returned list on
 * the shared Otto bus, where a subclass receives it in refreshRankViews. Failure callbacks do
 * nothing, so on an error no post happens and the screen stays as it was.
 */
package com.torbera.m.fragment;

import com.torbera.m.data.DTO_RanksDataMonthly;
import com.torbera.m.data.dto.RanksDataMonthly;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit2.Call;

public abstract class Fragment_Friends_Ranks_Monthly_Base extends Fragment_Base {

    private static final String LOG_TAG = "Fragment_Friends_Ranks_Monthly_Base";

    protected void requestMemberRanks(String requestType) {
        DataRequester.requestMemberRanksMonthly(
            Pref_User_Credential.getUserIdx(), 0, 0, requestType, new Callback_DTO<DTO_RanksDataMonthly>() {
                @Override
                public void OnResponseDtoPrepared(DTO_RanksDataMonthly dto) {
                    ArrayList<RanksDataMonthly> received = dto.getRanksDataMonthly();

                    // Only subscribers registered on the bus at this moment receive the list.
                    BusProvider.getInstance().post(received);
                }

                @Override
                public void OnCallFailedWithThrowable(Call<DTO_RanksDataMonthly> call, Throwable t) {}

                @Override
                public void OnResponseDtoFetchFailed(int responseCode, String errorMessage) {}
            }
        );
    }

    @Subscribe
    abstract public void refreshRankViews(ArrayList<RanksDataMonthly> receivedList);
}
