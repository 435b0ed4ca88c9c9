package com.torbera.m.data;

import com.torbera.m.data.dto.Member;

/**
 * The own profile response. It has the shape of DTO_Member; the first member of the last response
 * is kept in the static member field (static, so Gson neither reads nor writes it).
 */
public class DTO_Me extends DTO_Member {
    private static final String LOG_TAG = DTO_Me.class.getSimpleName();

    public static Member member = null;

    public DTO_Me() {
        super();
    }
}
