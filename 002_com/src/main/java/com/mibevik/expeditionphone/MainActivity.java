package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mibevik.util.MyApplication;

/** The launcher: shows MainView (disclaimer and menu). */
public class MainActivity extends Activity {
	/** The remote diagnosis link (socket and its data thread), set only while a remote session runs. */
	public interface RemoteLink {
		void stop();

		void stopThread();
	}

	public static Context contexts;
	public static SQLiteDatabase database;
	public static RemoteLink socketCall;
	public static RemoteLink socketDataAsy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexts = this;
		if (database == null || !database.isOpen()) {
			database = openOrCreateDatabase("minidiag.db", MODE_PRIVATE, null);
		}
		MyApplication.getInstance().addActivity(this);
		setContentView(new MainView(this));
	}
}
