/*
 * Carries a login result code and an optional payload. Instances are built only through the static
 * getInstance factories.
 */
package com.torbera.m.data.busprovider_model;

public class Bus_Login
{
    private static final String LOG_TAG = "Bus_Login";

    /**
     * Result codes stored in state.
     */
    public static final int STATE_LOGIN_SUCCESS = 101;
    public static final int STATE_LOGIN_FAIL = 301;
    public static final int STATE_SERVER_FAIL = 204;


    public int state;
    public Object data;

    public static Bus_Login getInstance(int state)
    {
        return getInstance(state, null);
    }
    /**
     * The one-argument overload delegates here with null data.
     */
    public static Bus_Login getInstance(int state, Object data)
    {
        Bus_Login instance = new Bus_Login();

        instance.state = state;
        instance.data = data;

        return instance;
    }
}
