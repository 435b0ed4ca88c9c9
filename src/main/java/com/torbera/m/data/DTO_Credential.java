/*
 * Carries a grant type, username and password. Gson maps the fields to the JSON names given in
 * @SerializedName.
 */
package com.torbera.m.data;

import com.google.gson.annotations.SerializedName;

public class DTO_Credential {
    private static final String LOG_TAG = DTO_Credential.class.getSimpleName();

    @SerializedName("grant_type")
    public String grant_type;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    public DTO_Credential(String grant_type, String username, String password) {
        this.grant_type = grant_type;
        this.username = username;
        this.password = password;
    }

    /**
     * The string omits grant_type and includes only username and password.
     */
    @Override
    public String toString() {
        return "DTO_Credential{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
