/*
 * Robolectric tests of DataRequester calls made against StubServer, each checked through a
 * recording callback. Result keeps whichever of the three Callback_DTO outcomes arrives, and
 * done() lets TestSupport.waitFor run the main looper until one has been recorded. One test stores
 * an already expired credential and checks that the profile call still succeeds and leaves a new
 * access token behind. The other stops the server so the call fails, then restarts it, presses OK
 * on the retry popup and checks that the resent call delivers member 101.
 */
package com.torbera.m;

import android.view.View;
import android.view.ViewGroup;

import com.torbera.m.activity.Activity_Main;
import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer against the stand-in server: REST adapters, callbacks, token refresh and the
 * retry popup.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() throws Exception {
        // Puts the server, bus and database back to a known state before each test logs in.
        TestSupport.server();
    }

    /**
     * Records the outcome of one request; each field stays null or 0 until its own callback fires.
     */
    static class Result<T> implements Callback_DTO<T> {
        T dto;
        int code;
        Throwable failure;

        public void OnResponseDtoPrepared(T responseDTO) { dto = responseDTO; }
        public void OnResponseDtoFetchFailed(int responseCode, String responseMessage) { code = responseCode; }
        public void OnCallFailedWithThrowable(Call<T> call, Throwable t) { failure = t; }
        /**
         * Any one of the three outcomes ends a wait; nothing clears the fields, so a Result that
         * is done stays done.
         */
        boolean done() { return dto != null || code != 0 || failure != null; }
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheCall() {
        TestSupport.login("golfer1", "pass1234");
        // Kept so that the token after the call can be compared with it.
        String before = Pref_User_Credential.getAccessToken();
        // Stored as already expired: TokenValidationInterceptor must refresh before sending.
        Pref_User_Credential.setUserCredential(new com.google.gson.Gson().fromJson(
                "{\"access_token\":\"" + before + "\",\"refresh_token\":\"" + Pref_User_Credential.getRefreshToken() + "\",\"expires_in\":0}",
                com.torbera.m.data.DTO_Token.class));
        Result<DTO_Member> result = new Result<>();
        DataRequester.requestMemberProfile(101, result);
        TestSupport.waitFor(result::done);
        assertNotNull(result.dto);
        // The stored token must have been replaced; if it were unchanged, the expired one was used
        // as it was.
        assertNotEquals(before, Pref_User_Credential.getAccessToken());
    }

    @Test
    public void failedCallShowsRetryPopupAndOkResendsIt() throws Exception {
        TestSupport.login("golfer1", "pass1234");
        // The main screen is set up first, because the popup's OK button is looked up in its view
        // tree.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // With the server down, the call ends in a throwable rather than a response.
        StubServer.stop();
        Result<DTO_Member> result = new Result<>();
        try {
            DataRequester.requestMemberProfile(101, result);
            TestSupport.waitFor(result::done);
        } finally {
            // Restarted in finally so that the resend can reach it even when the wait times out.
            StubServer.start();
        }
        assertNotNull(result.failure);
        View ok = main.findViewById(R.id.dialog_footer_ok);
        assertNotNull("retry popup shown", ok);
        // Cleared so that what is recorded after OK comes from the resend.
        result.failure = null;
        ok.performClick();
        TestSupport.waitFor(() -> result.dto != null);
        // The resend reports to the same Result, so its member list arrives here.
        assertEquals(101, result.dto.getMembers().get(0).getIdx().intValue());
    }
}
