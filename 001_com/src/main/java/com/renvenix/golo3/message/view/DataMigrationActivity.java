package com.renvenix.golo3.message.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.util.ArrayList;

import message.business.MessageParameters;

/**
 * Moves the chat history (the software settings' chat entry opens it): the backup sends the
 * single chats' messages to the server (GoloMessageService.uploadChatHistory), the restore fetches
 * the last backup and merges it into the message table (GoloMessageService.downloadChatHistory).
 * The service reports through MessageEventCodeManager: 2457 the progress in percent, 1 the
 * transfer done, 2 failed, 3 the restored history merged.
 */
public class DataMigrationActivity extends BaseActivity implements PropertyListener {

	private static final int EVENT_DONE = 1;
	private static final int EVENT_FAILED = 2;
	private static final int EVENT_MERGED = 3;
	private static final int EVENT_PROGRESS = 2457;

	private GoloMessageService service;
	private ProgressBar progress;
	private TextView status;
	private boolean restoring;
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// a host that runs no such service hands no binder: backup and restore then do nothing
			if (binder instanceof GoloMessageService.DownLoadServiceBinder) {
				service = ((GoloMessageService.DownLoadServiceBinder) binder).getService();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.data_migration_title, R.layout.aamsg_data_migration);
		progress = (ProgressBar) view.findViewById(R.id.migration_progress);
		status = (TextView) view.findViewById(R.id.migration_status);
		view.findViewById(R.id.migration_backup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backup();
			}
		});
		view.findViewById(R.id.migration_restore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restore();
			}
		});
		Singlton.getInstance(MessageEventCodeManager.class).addListener(this,
				new int[] { EVENT_DONE, EVENT_FAILED, EVENT_MERGED, EVENT_PROGRESS });
		bound = bindService(new Intent(this, GoloMessageService.class), connection, Context.BIND_AUTO_CREATE);
	}

	/** Backs up the messages of every single chat of the recent chats. */
	private void backup() {
		if (service == null || GoloMessageService.transmission_type != 0) {
			return;
		}
		ArrayList<String> ids = new ArrayList<String>();
		for (HistoryEntity chat : HistoryManager.getInstance(ApplicationConfig.context).getHistoryList()) {
			if (MessageParameters.Type.single.name().equals(chat.getChatType())) {
				ids.add(chat.getChatRoom());
			}
		}
		restoring = false;
		started();
		service.uploadChatHistory(ids);
	}

	/** Downloads the last backup, which the service then merges. */
	private void restore() {
		if (service == null || GoloMessageService.transmission_type != 0) {
			return;
		}
		restoring = true;
		started();
		new ChatInterface(this).getChatBackupUrl(new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String url) {
				if (stateCode != 4 || url == null || service == null) {
					// 5: the server answered, but has no backup of the user
					finished(stateCode == 5 ? R.string.migration_no_backup : R.string.migration_failed);
					return;
				}
				File file = new File(getCacheDir(), "chat_history_restore.txt");
				service.downloadChatHistory(file.getAbsolutePath(), url);
			}
		});
	}

	private void started() {
		progress.setProgress(0);
		progress.setVisibility(View.VISIBLE);
		status.setText("");
	}

	private void finished(int textId) {
		progress.setVisibility(View.GONE);
		status.setText(textId);
	}

	@Override
	public void onMessageReceive(Object sender, final int eventID, final Object... args) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (eventID) {
				case EVENT_PROGRESS:
					progress.setProgress(Integer.parseInt((String) args[0]));
					break;
				case EVENT_DONE:
					// a restore still merges the file it downloaded (EVENT_MERGED follows)
					if (!restoring) {
						finished(R.string.migration_backup_done);
					}
					break;
				case EVENT_MERGED:
					finished(R.string.migration_restore_done);
					break;
				case EVENT_FAILED:
					finished(R.string.migration_failed);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void leftClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		Singlton.getInstance(MessageEventCodeManager.class).removeListener(this);
		if (bound) {
			unbindService(connection);
		}
		super.onDestroy();
	}
}
