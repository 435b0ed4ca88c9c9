/*
 * Pairs an arbitrary payload with a sender tag string.
 */
package com.torbera.m.data.busprovider_model;

public class Bus_Common_Model
{
    private static final String LOG_TAG = "Bus_Common_Model";


    public String from;
    public Object data;


    public Bus_Common_Model(String from, Object data)
    {
        this.from = from;
        this.data = data;
    }
}
