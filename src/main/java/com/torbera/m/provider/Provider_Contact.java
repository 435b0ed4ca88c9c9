package com.torbera.m.provider;

import com.torbera.m.provider.scheme.Scheme_Contact;

/**
 * Serves the contact table (the phone book copy of DAO_Contact) at Scheme_Contact.AUTHORITY.
 */
public class Provider_Contact extends Provider_Base {

    public Provider_Contact() {
        super(Scheme_Contact.Columns.TABLE_NAME,
                Scheme_Contact.Columns.CONTENT_URI,
                Scheme_Contact.Columns.CONTENT_TYPE);
    }
}
