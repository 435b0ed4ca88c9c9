// Stand-in for the Kakao SDK's user API (not served in Maven Central, see KakaoSdk). Kakao login is
// an outside sign-in service, so this plain stand-in does not reach Kakao: logging in answers the
// Kakao account set up in kakao_user.properties (read as UTF-8 from the file named by the system
// property "kakao.user.file", else from the class-path resource "/kakao_user.properties"; keys id,
// nickname, email, profileImageUrl). The logged-in state is kept in memory for the process.
// Every callback is posted to the main thread, as a sign-in that comes back from another screen.
package com.kakao.sdk.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.Profile;
import com.kakao.sdk.user.model.User;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UserApiClient {
    public static final String USER_FILE_PROPERTY = "kakao.user.file";
    public static final String USER_RESOURCE = "/kakao_user.properties";

    /** Answer of login: the user, or null and the error. */
    public interface UserCallback {
        void onResult(User user, Throwable error);
    }

    /** Answer of logout: null on success, else the error. */
    public interface DoneCallback {
        void onResult(Throwable error);
    }

    private static final UserApiClient INSTANCE = new UserApiClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private User loggedInUser;

    private UserApiClient() {
    }

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    /** Signs in with the configured Kakao account and answers its user. */
    public void loginWithKakaoAccount(Context context, final UserCallback callback) {
        User user = null;
        Throwable error = null;
        try {
            checkInitialized();
            user = loadUser();
            synchronized (this) {
                loggedInUser = user;
            }
        } catch (Exception e) {
            error = e;
        }
        answer(callback, user, error);
    }

    /** Signs out; an error when nobody is signed in. */
    public void logout(final DoneCallback callback) {
        final Throwable error;
        synchronized (this) {
            error = loggedInUser == null ? new IllegalStateException("Not logged in to Kakao") : null;
            loggedInUser = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }

    private void answer(final UserCallback callback, final User user, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(user, error);
            }
        });
    }

    private static void checkInitialized() {
        if (!KakaoSdk.isInitialized()) {
            throw new IllegalStateException("KakaoSdk.init has not been called");
        }
    }

    private static User loadUser() throws IOException {
        Properties properties = new Properties();
        String path = System.getProperty(USER_FILE_PROPERTY);
        InputStream in = path != null ? new FileInputStream(path) : UserApiClient.class.getResourceAsStream(USER_RESOURCE);
        if (in == null) {
            throw new IOException("No Kakao account configured: " + USER_RESOURCE + " not found");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        String id = properties.getProperty("id");
        if (id == null) {
            throw new IOException("The Kakao account settings have no id");
        }
        Profile profile = new Profile(properties.getProperty("nickname"), properties.getProperty("profileImageUrl"));
        return new User(Long.parseLong(id.trim()), new Account(properties.getProperty("email"), profile));
    }
}
