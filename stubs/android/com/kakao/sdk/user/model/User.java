// Stand-in for the Kakao SDK's user model (not served in Maven Central, see KakaoSdk): the Kakao
// member id and the account the app reads (email, nickname, profile image URL).
package com.kakao.sdk.user.model;

public class User {
    private final long id;
    private final Account kakaoAccount;

    public User(long id, Account kakaoAccount) {
        this.id = id;
        this.kakaoAccount = kakaoAccount;
    }

    public long getId() {
        return id;
    }

    public Account getKakaoAccount() {
        return kakaoAccount;
    }
}
