/*
 * Holds the SQLite database file name and schema version.
 */
package com.torbera.m.config;

public class Config_Sqlite {

    public static final String DATABASE_NAME_TORBERA_M = "m_torbera.db";

    public static final int DATABASE_VERSION_TORBERA_M = 3;

}
