package com.torbera.m.kakao;

/**
 * The background tasks of the login and account screens; they run with the contract of
 * android.os.AsyncTask (onPreExecute and onPostExecute on the main thread, doInBackground on a
 * worker).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
