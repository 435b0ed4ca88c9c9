/*
 * Base for fragments that show a member profile, which subclasses receive through
 * receiveProfileData, either fetched from the server or reread from the local member store. A
 * view's lifetime is bracketed by registering two content observers in onViewCreated and
 * unregistering them in onDestroyView. Both steps go through the update method of an in-memory
 * ContentProvider, which reads the shared isFlag field to choose between them. A credential change
 * re-fetches the signed-in user's profile or asks for login, and a change to the member content
 * URI rereads the local copy. The signed-in user's profile is written to the local store before
 * delivery; other members' profiles are verified and also posted on the event bus.
 */
package com.torbera.m.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbera.m.data.DTO_Member;
import com.torbera.m.data.dto.Member;
import com.torbera.m.data.requests.DataRequester;
import com.torbera.m.data.requests.callback.Callback_DTO;
import com.torbera.m.provider.scheme.Scheme_TorbeRa;
import com.torbera.m.provider.vo.DAO_Member;
import com.torbera.m.utils.BusProvider;
import com.torbera.m.utils.Pref_User_Credential;
import com.torbera.m.utils.Utils_Data_Verify;
import com.torbera.m.utils.Utils_Json_Converter;

import java.util.List;

import retrofit2.Call;

public abstract class BaseMemberFragment extends Fragment_Base
{
    private static final String LOG_TAG = BaseMemberFragment.class.getSimpleName();
    /**
     * Last idx passed to requestProfileFromServer; it is recorded even when no request follows
     * because the user is logged out.
     */
    Integer requestIdx;

    abstract protected void receiveProfileData(DTO_Member member);

    /**
     * Setting this to false before onCreate skips the login prompt there and after a credential
     * change reports a logout; loginCheck ignores it.
     */
    protected boolean checkLogin = true;

    protected void requestProfileFromServer(final Integer idx)
    {
        Log.d(LOG_TAG, "requestProfileFromServer : " + idx);
        requestIdx = idx;
        if (!Pref_User_Credential.isUserLoggedIn())
            return;

        // The response is handled according to whose profile it is. For the signed-in user the
        // result is saved locally and then delivered. For anyone else a null result is dropped,
        // and a non-null one is verified, delivered and posted on the bus. All three callbacks
        // hide the refresh indicator first.
        DataRequester.requestMemberProfile(requestIdx, new Callback_DTO<DTO_Member>()
        {
            @Override
            public void OnResponseDtoPrepared(DTO_Member profileData)
            {
                setSwipeRefreshLayoutVisibility(false);
                if (idx.equals(Pref_User_Credential.getUserIdx()))
                {
                    setLocalData(profileData);
                    receiveProfileData(profileData);
                }
                else
                {
                    if (profileData == null)
                        return;

                    Utils_Data_Verify.verifyMemberData(profileData);
                    receiveProfileData(profileData);
                    BusProvider.getInstance().post(profileData);
                }
            }

            @Override
            public void OnResponseDtoFetchFailed(int resultCode, String message)
            {
                setSwipeRefreshLayoutVisibility(false);
            }

            @Override
            public void OnCallFailedWithThrowable(Call<DTO_Member> call, Throwable t)
            {
                setSwipeRefreshLayoutVisibility(false);
            }
        });
    }

    /**
     * Empty hook called with false when a profile request finishes or fails; subclasses that show
     * a refresh indicator override it.
     */
    protected void setSwipeRefreshLayoutVisibility(boolean isShown)
    {
        // For subclass
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Login is requested here only when checkLogin is set; loginCheck below does the same
        // without that condition.
        if (checkLogin && !Pref_User_Credential.isUserLoggedIn())
        {
            Pref_User_Credential.requestLogin();
            contentProvider.getContext();
        }
    }

    public void loginCheck()
    {
        if (!Pref_User_Credential.isUserLoggedIn())
        {
            Pref_User_Credential.requestLogin();
            contentProvider.getContext();
        }
    }

    /**
     * Its update method switches observer registration according to isFlag, and its other
     * overrides return null, false or 0.
     */
    ContentProvider contentProvider = new ContentProvider()
    {
        @Override
        public boolean onCreate()
        {
            return false;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1)
        {
            return null;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri uri)
        {

            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues)
        {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings)
        {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings)
        {
            // Both observers watch their URI without descendants, since notifyForDescendants is
            // false. The fragment's getContext() is used, so this needs the fragment to be
            // attached.
            if(isFlag)
            {
                BaseMemberFragment.this.getContext().getContentResolver().registerContentObserver(Pref_User_Credential.CONTENT_URI, false, credentialObserver);
                BaseMemberFragment.this.getContext().getContentResolver().registerContentObserver(Scheme_TorbeRa.TorbeRaColumns.CONTENT_ID_URI_BASE, false, changeMemberDBObserver);
            }
            else
            {
                BaseMemberFragment.this.getContext().getContentResolver().unregisterContentObserver(credentialObserver);
                BaseMemberFragment.this.getContext().getContentResolver().unregisterContentObserver(changeMemberDBObserver);
            }

            return 0;
        }
    };

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, and both observers deliver onChange through it.
     */
    Handler handler = new Handler();
    ContentObserver credentialObserver = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            Log.d(LOG_TAG, "onChangeUserCredential : " + credentialObserver.toString());
            contentProvider.getContext();
            onChangeUserCredential();
        }
    };

    /**
     * A logged-in user triggers a fresh fetch of their own profile, which also rewrites the local
     * copy; a logged-out user is sent to login only when checkLogin is set.
     */
    protected void onChangeUserCredential()
    {
        Integer idx = Pref_User_Credential.getUserIdx();
        if (Pref_User_Credential.isUserLoggedIn())
        {
            requestProfileFromServer(idx);
        }
        else
        {
            if (checkLogin)
            {
                Pref_User_Credential.requestLogin();
            }
        }
    }

    public boolean isFlag = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // isFlag must be set before update runs, because update reads it to choose registration
        // over unregistration.
        isFlag = true;
        contentProvider.update(null, null, null, null);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared first so the same update call unregisters both observers, matching the
        // registration done in onViewCreated.
        isFlag = false;
        contentProvider.update(null, null, null, null);
    }

    /**
     * Redelivers the stored profile when the member content URI changes; the value is null when
     * the store holds no row.
     */
    ContentObserver changeMemberDBObserver = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            Log.d(LOG_TAG, "changeMemberDBObserver : " + changeMemberDBObserver.toString());
            contentProvider.getContext();
            DTO_Member member = getLocalData();
            receiveProfileData(member);
        }
    };

    ///////////////////////////////////////////////////////////////////////////////

    protected final Member chooseMember(DTO_Member profileData)
    {
        // Falls back to an empty Member both for a null response and for an empty member list, so
        // callers get a non-null object; only the first entry of a longer list is used.
        if (profileData == null)
        {
            return new Member();
        }
        List<Member> members = profileData.getMembers();
        Member profile = (members.size() > 0) ? members.get(0) : new Member();
        return profile;
    }

    ///////////////////////////////////////////////////////////////////////////////

    protected DTO_Member getLocalData()
    {
        DAO_Member provider = DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER);
        // A rowId of -1 means nothing is stored; otherwise the stored JSON text is parsed into a
        // DTO_Member.
        if (provider.rowId == -1)
            return null;
        DTO_Member profileData = Utils_Json_Converter.fromProfileJson(provider.data);
        return profileData;
    }

    protected void setLocalData(DTO_Member dtoData)
    {
        // Writes through the same member-type DAO instance that getLocalData reads from.
        DAO_Member.getInstance(DAO_Member.PROVIDER_TYPE_MEMBER).write(dtoData);
    }
}
