package com.renvenix.golo3.afinal.async;

/**
 * The image loader's background task: Android's AsyncTask (doInBackground off the main thread,
 * onPostExecute / onCancelled on it, getStatus, cancel).
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
