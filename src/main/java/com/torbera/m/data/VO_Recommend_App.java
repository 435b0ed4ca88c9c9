/*
 * Holds one recommended-app entry as four strings: icon, title, subject and url. Instances are
 * built through the four-argument constructor only.
 */
package com.torbera.m.data;

public class VO_Recommend_App
{
    private final static String LOG_TAG = "VO_Recommend_App";

    public String icon;
    public String title;
    public String subject;
    public String url;

    /**
     * Private, so every instance must be built with all four values.
     */
    private VO_Recommend_App() {}

    public VO_Recommend_App(String icon, String title, String subject, String url)
    {
        this.icon = icon;
        this.title = title;
        this.subject = subject;
        this.url = url;
    }

    @Override
    public String toString() {
        return "VO_Recommend_App{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
