package com.torbera.m.provider;

import com.torbera.m.provider.scheme.Scheme_TorbeRa;

/**
 * Serves the torbera table (the cached member profile of DAO_Member) at
 * Scheme_TorbeRa.AUTHORITY.
 */
public class Provider_TorbeRa extends Provider_Base {

    public Provider_TorbeRa() {
        super(Scheme_TorbeRa.TorbeRaColumns.TABLE_NAME,
                Scheme_TorbeRa.TorbeRaColumns.CONTENT_URI,
                Scheme_TorbeRa.TorbeRaColumns.CONTENT_TYPE);
    }
}
