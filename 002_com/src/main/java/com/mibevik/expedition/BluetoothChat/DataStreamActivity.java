/*
 * Shows a live list of diagnostic data-stream items and keeps it refreshed while the screen is
 * open. A 500 ms timer asks Constant.bridge for data, and the receiver takes each new
 * SPT_EX_DATASTREAM_ID list and posts message 15 to mHandler. mHandler then refreshes the adapter
 * and queues a DataStreamTask. Local buttons and remote commands both go through
 * RCUOnClickContent, which pauses or resumes streaming, records to a .x431 file through
 * JniX431FileTest, saves text or screenshot reports, or opens the chart picker. Other broadcasts
 * stop the timer and hand their payload to another diagnostic screen, show dialogs, or end the
 * process. The static isReceiver flag, read by the timer task, decides whether data is requested
 * at all.
 */
package com.mibevik.expedition.BluetoothChat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.minidiag.R;
import com.renvenix.mycar.jni.JniX431FileTest;
import com.mibevik.adapter.DataStreamAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Constant;
import com.mibevik.entity.DataStream;
import com.mibevik.entity.IntData;
import com.mibevik.entity.MenuData;
import com.mibevik.entity.SptActiveTest;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptInputNumric;
import com.mibevik.entity.SptInputStringEx;
import com.mibevik.entity.SptMessageBoxText;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.renvenix.golo3.helper.service.SptTroubleTest;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.entity.Spt_Nobuttonbox_Text;
import com.mibevik.expedition.cto.CToJava;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.expeditionphone.DiagnoseDetailActivity;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.expeditionphone.ShowFileActivity;
import com.mibevik.util.DataStreamTask;
import com.mibevik.util.DataStreamTaskManager;
import com.mibevik.util.DataStreamTaskManagerThread;
import com.mibevik.util.DisplayUtils;
import com.mibevik.util.Files;
import com.mibevik.util.GraphView;
import com.mibevik.util.KillProcess;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.zenmeno.customobjects.RemoteDiagHandler;
import com.zenmeno.rcu.socket.DiaLogController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态数据流
 *
 */
public class DataStreamActivity extends BaseActivity {
	/**
	 * 控制全局变量是否显示数据
	 */
	public static boolean isReceiver = true;
	private Button wenzi;
	private Button jietu;
	private Button date;
	private LinearLayout jilu;
	private LinearLayout car_maintain;
	private DataStreamAdapter adapter;
	private Chronometer chronometer;
	private TextView recordStatus;
	private ImageView startButton, backSuperior;
	private String sdCardDir;
	private Context contexts;
	/**
	 * Report text built by getDate and written out by SaveTxt; it is rebuilt from scratch on every
	 * getDate call.
	 */
	private StringBuffer sb = null;
	private AlertDialog exidApp;
	private String name;
	private PackageInfo info;
	private List<Dialog> dialogList;
	private ListView listview;
	ImageView ivRight;
	TextView tvTitle;
	private String pathImg;
	private String pathTxt;
	/**
	 * getDate writes its timestamp header only while this is 1; the screenshot and file-manager
	 * commands reset it to 1.
	 */
	private int k = 1;
	DBDao dao = DBDao.getInstance(this);
	private String cc;
	/**
	 * True between onResume and onStop; while false, the receiver ignores every action except
	 * exit, stream data and Bluetooth disconnect.
	 */
	private Boolean isExecuteD = false;
	/**
	 * Replaced by a fresh Timer in initView and cancelled on navigation and in onDestroy; a
	 * cancelled java.util.Timer cannot schedule again, so restarting the refresh needs a new
	 * Timer.
	 */
	private Timer timer = new Timer();
	private ProgressDialog progressDialog;
	private int i = 1;
	private int j = 1;
	private IntentFilter myIntentFilter;
	private mBroadcastReceiver receiver;
	/**
	 * History of data lists: initView adds the first list, DataStreamTask receives it, message 18
	 * charts it, and the chart command sends only its last entry.
	 */
	private List<ArrayList<?>> lists = new ArrayList<ArrayList<?>>();
	/**
	 * Set by initView; message 15 refreshes only when both this and flag2 are true, so data that
	 * arrives before setup is done is dropped.
	 */
	private Boolean flag = false;
	/**
	 * Set by registerBoradcastReceiver; it is the second half of the message 15 guard.
	 */
	private Boolean flag2 = false;
	private JniX431FileTest jnitest = new JniX431FileTest();
	/**
	 * Handle from jnitest.init, passed to creatFile and writeEndCloseFile for the same recording.
	 */
	private int hlsx;
	private String diagversion;
	/**
	 * Result of creatFile; a value above zero means the .x431 file was created, and only then is a
	 * group opened.
	 */
	private int fileId;
	private String language;
	private String verLocal;
	private String softPackageId;
	private String x431fileName;
	// 文件路径
	private String fileDir = Environment.getExternalStorageDirectory()
			+ "/renvenix/images/";
	/**
	 * Group handle from writeNewGroup; it is used to count the recorded columns and rows and to
	 * close the file.
	 */
	private int grp;
	/**
	 * True while a recording group is open; every path that closes the file clears it first so the
	 * file is closed once. Messages 16 and 17 also set it.
	 */
	private boolean openFlag = false;
	private boolean basicFlag = false;
	public LinearLayout menuBtn;
	private String serialNo;
	private ArrayList<SptExDataStreamIdItem> exDataStreamIdlist = new ArrayList<SptExDataStreamIdItem>();
	private ArrayList<SptVwDataStreamIdItem> vwDataStreamIdlist = new ArrayList<SptVwDataStreamIdItem>();
	private ArrayList<DataStream> dataStreamList = new ArrayList<DataStream>();
	private SptExDataStreamIdItem exDataStreamIdItem = null;
	private Bundle bundle;
	private boolean isRecord = false;
	/**
	 * Each list refreshed by message 15 is appended here.
	 */
	private ArrayList<ArrayList<SptExDataStreamIdItem>> llist = new ArrayList<ArrayList<SptExDataStreamIdItem>>();
	private ArrayList<IntData> li = new ArrayList<IntData>();
	private Dialog dialog = null;
	private int currentCheckedItem = 0;
	/**
	 * Chart tick counter, raised by one for each message 18 and sent with the chart command as
	 * "times".
	 */
	private double time = 0;
	/*
	 * RCU
	 */
	LinearLayout llLeft,llRight;
	private RemoteDiagHandler rHandler;
	/**
	 * Private message codes for remote-session states; the receiver posts them and mHandler shows
	 * the matching dialog.
	 */
	public static final int MESSAGE_RCU_STATE08 = 0X70;
	public static final int MESSAGE_RCU_STATE09 = 0X71;
	public static final int MESSAGE_RCU_STATE0A = 0X72;

	private TextView fillOverTv;
	private LinearLayout conentLayout;
	// 定时刷数据流
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread every 500 ms. It sets CToJava.streamFlag, then asks the
			// bridge for data unless streaming is paused (isReceiver false) or there is no bridge.
			CToJava.streamFlag = true;
			if (isReceiver) {
				if (Constant.bridge != null) {
					Constant.bridge.putData();
				}
			}
		}
	}

	/**
	 * Bound to the main thread's looper, so the receiver's worker threads and the 6 s delay thread
	 * use it to reach the UI.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15:
				// flag and flag2 confirm that initView and receiver registration are done; the
				// adapter and list checks skip the refresh if the view is not ready yet.
				if (flag && flag2) {
					if (DataStreamActivity.this.adapter != null
							&& listview != null && listview.getAdapter() != null) {
						DataStreamActivity.this.adapter
								.refresh(exDataStreamIdlist);
						llist.add(exDataStreamIdlist);
						// The task gets the current list plus a snapshot of the recording state
						// (grp, openFlag, basicFlag, isReceiver, isRecord) taken at queue time.
						// Later changes to these fields do not reach an already queued task.
						// mHandler is passed so the task can post messages back.
						taskManager.addDownloadTask(new DataStreamTask(
								contexts, exDataStreamIdlist, lists, jnitest,
								grp, openFlag, basicFlag, isReceiver,
								isRecord, mHandler));
					}
				}
				break;
			case 16:
				openFlag = false;
				basicFlag = false;
				break;

			case 17:
				openFlag = true;
				basicFlag = true;
				break;
			case 18:
				// Each tick adds one to time; the chart is redrawn only while dialog is showing,
				// but the tick count keeps rising either way.
				time++;
				if (dialog != null && dialog.isShowing()) {
					graphView.pushDataToChart(lists, time, currentCheckedItem);
				}
				break;
			case 19:
				// 重新点亮
				jilu.setBackgroundResource(R.drawable.red_btn_bg);
				// 点击设置为true
				jilu.setClickable(true);

				startButton.setImageResource(R.drawable.right_stop);
				startButton.setClickable(true);
				break;
			case MESSAGE_RCU_STATE08:
				// The remote technician ended the session. The dialog cannot be cancelled, and its
				// only button ends the process through KillProcess.
				AlertDialog.Builder builderBreak = new AlertDialog.Builder(contexts);
				builderBreak.setMessage(R.string.remote_close_technician);
				builderBreak.setCancelable(false);
				builderBreak.setPositiveButton(R.string.Ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								KillProcess.killProcessFrom(contexts);
							}
						});

				// The dialog goes into dialogList so later position adjustments also cover it.
				Dialog dlg = builderBreak.create();
				dlg.show();
				dialogList.add(dlg);
				DisplayUtils.adjustProgressDialogPosition(dlg);
				break;
			case MESSAGE_RCU_STATE0A:
				// Same as the 08 case but for a session closed by an error; its only button also
				// ends the process.
				AlertDialog.Builder builderOther = new AlertDialog.Builder(DataStreamActivity.this);
				builderOther.setMessage(R.string.remote_close_exception);
				builderOther.setCancelable(false);
				builderOther.setPositiveButton(R.string.exitBtn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								KillProcess.killProcessFrom(contexts);
							}
						});

				Dialog dlg1 = builderOther.create();
				dlg1.show();
				dialogList.add(dlg1);
				DisplayUtils.adjustProgressDialogPosition(dlg1);
				break;

			default:
				break;
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The chart button works only in local diagnosis; in a remote session the same action
			// arrives as the "data" command through the receiver.
			switch (v.getId()) {
			case R.id.date:
				if (Constant.isLocalDiag) {
					RCUOnClickContent("data");
				}
				break;
			}
		}
	};

	private GraphView graphView = null;
	private DataStreamTaskManager taskManager;

	/*
	 * RCU 单击事件按钮响应
	 */
	public void RCUOnClickContent(String orderCode) {
		// Carries out one command code. The first chain handles wenzi (text report), jietu
		// (screenshot), guanli (file manager), jilu (record toggle) and pause (pause/resume
		// toggle). A separate check then handles data (chart) and start. Any other code does
		// nothing.
		if (orderCode.equals("wenzi")) {// 存报告
			// 检测SD是否可用
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// name is set in onResume from the saved package id, so the report file prefix
				// follows the current package.
				SaveTxt(name, true);
			} else {
				Toast.makeText(DataStreamActivity.this,
						getResources().getString(R.string.sdcard),
						Toast.LENGTH_SHORT).show();
			}
		} else if (orderCode.equals("jietu")) {
			// Resets the getDate header flag; the screenshot itself does not use the text report.
			k = 1;
			// 检测SD是否可用
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// On success saveImage shows the "see report" dialog; when pathImg is null it
				// shows a toast instead.
				saveImage();
			} else {
				Toast.makeText(DataStreamActivity.this,
						getResources().getString(R.string.sdcard),
						Toast.LENGTH_SHORT).show();
			}
		} else if (orderCode.equals("guanli")) {
			k = 1;
			// No-animation flag and overridePendingTransition(0, 0) together make the switch to
			// the file list instant, as for every other screen change here.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setClass(DataStreamActivity.this, ShowFileActivity.class);
			DataStreamActivity.this.startActivity(intent);
			DataStreamActivity.this.overridePendingTransition(0, 0);
		} else if (orderCode.equals("jilu")) {
			// 判断是否处于暂停状态
			if (isReceiver) {
				// 避免用户点击频繁-添加延时6秒后可再次点击。
				jilu.setClickable(false);
				// Both buttons are greyed out and disabled. A thread sleeps 6000 ms and then posts
				// message 19 to enable them again, so a recording cannot be started and stopped
				// within 6 s.
				jilu.setBackgroundResource(R.drawable.hui_btn_bg);
				startButton.setClickable(false);
				startButton.setImageResource(R.drawable.right_close);
				new Thread() {
					public void run() {
						try {
							sleep(6000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(19);
					}
				}.start();
				// Not recording yet, so this starts a recording. The chronometer restarts from
				// zero, the native writer is set up, and the file is named name + yyyyMMddHHmmss +
				// ".x431". Example: with softPackageId "X", name is "X_DS_", giving "X_DS_" plus a
				// 14-digit timestamp plus ".x431".
				if (!isRecord) {

					date.setVisibility(View.GONE);
					chronometer.setVisibility(View.VISIBLE);
					recordStatus.setText(getResources().getText(R.string.stop));
					chronometer.setBase(SystemClock.elapsedRealtime());
					// 开始计时
					chronometer.start();

					isRecord = true;

					basicFlag = false;
					hlsx = jnitest.init();
					DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					String date = df.format(new Date());
					// 文件名
					x431fileName = name + date + ".x431";
					fileId = jnitest.creatFile(x431fileName, language,
							diagversion, serialNo, hlsx);
					// Creation succeeded: a group stamped with the same timestamp is opened, and
					// openFlag lets later DataStreamTasks write rows into it.
					if (fileId > 0) {
						isRecord = true;
						grp = jnitest.writeNewGroup(fileId, softPackageId, date);
						openFlag = true;
					} else {
						// this.date is the chart Button, because the local String date declared
						// above hides the field. On failure the UI goes back to "start recording"
						// and both flags are cleared.
						this.date.setVisibility(View.GONE);
						recordStatus.setText(getResources().getText(
								R.string.start_recorder));
						chronometer.setVisibility(View.GONE);

						chronometer.stop();
						isRecord = false;
						openFlag = false;
						Toast.makeText(this, R.string.fail_creat_file,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Already recording, so this stops the recording: the chart button comes back
					// and the chronometer stops.
					date.setVisibility(View.VISIBLE);
					recordStatus.setText(getResources().getText(
							R.string.start_recorder));
					chronometer.setVisibility(View.GONE);

					chronometer.stop();
					isRecord = false;
					DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					String date = df.format(new Date());
					// The file is closed only if a group is open and the file was created.
					if (openFlag && fileId > 0) {
						openFlag = false;
						int cols = jnitest.readGroupItemColCount(grp);
						int num = jnitest.readGroupItemCount(grp);
						// The file is kept and stored in the database with type "1" only if the
						// group has at least one column and one row. Otherwise the user sees
						// "record time too short" and the empty file is deleted.
						if (cols > 0 && num > 0) {
							jnitest.writeEndCloseFile(grp, date, fileId, hlsx,
									x431fileName);

							String reportPath = fileDir + x431fileName;
							DBDao.getInstance(contexts).addReport(x431fileName,
									date, serialNo, reportPath, "1",
									MainActivity.database);

						} else {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.record_time_short),
									Toast.LENGTH_LONG).show();
							File file = new File(
									Environment.getExternalStorageDirectory()
											+ "/renvenix/images/" + x431fileName);
							if (file.exists()) {
								file.delete();
							}
						}
					}

				}

			} else {
				// Recording is refused while streaming is paused.
				Toast.makeText(this, R.string.plase_start, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (orderCode.equals("pause")) {// 暂停
			if (isReceiver) {
				// Pausing: isReceiver false stops the timer task's data requests, and the back
				// button appears. Any open recording is closed with the same keep-or-delete rule
				// as a normal stop.
				date.setVisibility(View.GONE);
				isReceiver = false;
				startButton.setImageResource(R.drawable.right_begin);
				backSuperior.setVisibility(View.VISIBLE);
				recordStatus
						.setText(getResources().getText(R.string.start_recorder));
				chronometer.setVisibility(View.GONE);

				chronometer.stop();
				isRecord = true;
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = df.format(new Date());
				if (openFlag) {
					openFlag = false;
					int cols = jnitest.readGroupItemColCount(grp);
					int num = jnitest.readGroupItemCount(grp);
					if (cols > 0 && num > 0) {
						jnitest.writeEndCloseFile(grp, date, fileId, hlsx,
								x431fileName);

						String reportPath = fileDir + x431fileName;
						DBDao.getInstance(contexts).addReport(x431fileName,
								date, serialNo, reportPath, "1",
								MainActivity.database);
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.record_time_short),
								Toast.LENGTH_LONG).show();
						File file = new File(
								Environment.getExternalStorageDirectory()
										+ "/renvenix/images/" + x431fileName);
						if (file.exists()) {
							file.delete();
						}
					}

				}

			} else {// 开始
				// Resuming: data requests start again, and isRecord false lets the next record
				// command start a new file.
				date.setVisibility(View.VISIBLE);
				isReceiver = true;
				isRecord = false;
				startButton.setImageResource(R.drawable.right_stop);
				backSuperior.setVisibility(View.INVISIBLE);
			}

		}

		if (orderCode.equals("data")) {// 图表
			// Builds the chart choices from items whose current value passes
			// DataStreamUtils.isDigit. setCount stores the index in the full list, not in the
			// filtered one. Example: item 0 has value "abc" and item 1 has "12.5"; only item 1 is
			// offered, and its count is 1.
			dataStreamList.clear();
			for (int i = 0; i < exDataStreamIdlist.size(); i++) {
				DataStream dataStream = new DataStream();
				exDataStreamIdItem = exDataStreamIdlist.get(i);
				dataStream.setCount(i);
				dataStream.setName(exDataStreamIdItem.getStreamTextIdContent());
				dataStream.setStreamState(exDataStreamIdItem.getStreamState());
				if (DataStreamUtils.isDigit(exDataStreamIdItem.getStreamStr())) {
					dataStreamList.add(dataStream);
				}
			}
			List<ArrayList<?>> tempLists = new ArrayList<ArrayList<?>>();
			// Only the newest snapshot is sent. Example: with three entries in lists, only
			// lists.get(2) goes in. With one entry or none, tempLists is the same object as lists.
			if (lists.size() > 1) {
				tempLists.addAll(lists);
				ArrayList list = tempLists.get(tempLists.size() - 1);
				tempLists.clear();
				tempLists.add(list);
			} else {
				tempLists = lists;
			}
			Intent serverIntent = new Intent(contexts,
					DataStreamSelectActivity.class);
			serverIntent.putExtra("siteList", dataStreamList);
			// The list is cast to Serializable for the extra, so its elements must be serializable
			// when the intent is delivered.
			serverIntent.putExtra("DataList", (Serializable) tempLists);
			serverIntent.putExtra("times", time);
			startActivity(serverIntent);
			DataStreamActivity.this.overridePendingTransition(0, 0);

		} else if (orderCode.equals("start")) {// 开始
			// Same as the resume half of pause, but it only ever resumes.
			date.setVisibility(View.VISIBLE);
			isReceiver = true;
			isRecord = false;
			startButton.setImageResource(R.drawable.right_stop);
			backSuperior.setVisibility(View.INVISIBLE);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		// isReceiver is static, so a value left by an earlier instance is reset here.
		isReceiver = true;

		fillOverTv = (TextView) findViewById(R.id.fillOverTv);
		conentLayout = (LinearLayout) findViewById(R.id.content);
		dialogList = new ArrayList<Dialog>();
		// dialogList gets the values these fields hold at this moment, which are mostly null.
		// Dialogs created later are added on their own, as in toSeeReport and the RCU cases.
		dialogList.add(SimpleDialog.getUnifyDialog());
		dialogList.add(dialog);
		dialogList.add(exidApp);
		dialogList.add(progressDialog);

		contexts = this;

		language = Files.getLanguage();

		verLocal = MySharedPreferences.getStringValue(contexts, "diagnosticSoftwareVersionNo");
		// softPackageId is still unset at this point; onResume reads it from preferences and
		// rebuilds diagversion before any recording can start.
		diagversion = softPackageId + " " + verLocal;

		DataStreamTaskManager.getInstance();

		// Starts the manager thread on a new thread; taskManager, taken from the same singleton,
		// is where message 15 queues its DataStreamTasks.
		DataStreamTaskManagerThread TaskManagerThread = new DataStreamTaskManagerThread();
		new Thread(TaskManagerThread).start();

		taskManager = DataStreamTaskManager.getInstance();

		MyApplication.getInstance().addActivity(this);
		// Registering before initView sets flag2 first. Data that arrives before flag is set in
		// initView is dropped by the message 15 guard.
		registerBoradcastReceiver();
		initView();
		cc = MySharedPreferences.getStringValue(contexts, "CCKey");
		// CCKey decides whether a saved report opens in the list view or in the single-report
		// view.
		rHandler = new RemoteDiagHandler(contexts);
	}

	/**
	 * 标题栏初始化
	 */
	private void initTitle() {
		// The header buttons are wired only in local diagnosis: the right one opens the chart
		// picker and the left one does the same as the back key.
		if (Constant.isLocalDiag) {
			tvTitle = (TextView) findViewById(R.id.header_title_name);
			llLeft = (LinearLayout) findViewById(R.id.header_left);
			llRight = (LinearLayout) findViewById(R.id.header_right);
			ivRight = (ImageView) findViewById(R.id.iv_right);

			ivRight.setBackgroundResource(R.drawable.data_stream);

			llLeft.setVisibility(View.VISIBLE);
			llRight.setVisibility(View.VISIBLE);
			tvTitle.setText(R.string.local_save_data_stream_value);
			llRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RCUOnClickContent("data");
				}
			});
			llLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					keyBackDo();
				}
			});

		}
	}

	/**
	 * Reads the first stream list from the intent, binds it to the list, hides the report and
	 * record controls, and starts the 500 ms refresh timer. These steps must come after
	 * setContentView, because every view is looked up here.
	 */
	private void initView() {
		initTitle();
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		chronometer.setFormat("(%s)");
		recordStatus = (TextView) findViewById(R.id.recordStatus);

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Without extras, exDataStreamIdlist stays as the empty list from its field setup and
			// lists stays empty.
			exDataStreamIdlist = (ArrayList<SptExDataStreamIdItem>) bundle
					.getSerializable("SPT_EX_DATASTREAM_ID");
			lists.add(exDataStreamIdlist);
		}

		// 标题头栏
		main_head = (LinearLayout) findViewById(R.id.header_view);
		// 点击启动暂停按钮
		startButton = (ImageView) findViewById(R.id.start);
		backSuperior = (ImageView) findViewById(R.id.backSuperior);
		backSuperior.setVisibility(View.INVISIBLE);
		// 图表
		date = (Button) findViewById(R.id.date);
		date.setOnClickListener(clickListener);

		String userName = MySharedPreferences.getStringValue(
				getApplicationContext(), "UserNameKwy");
		TextUtils.isEmpty(userName);
		// 文字
		wenzi = (Button) findViewById(R.id.wenzi);
		// 截图
		jietu = (Button) findViewById(R.id.jietu);

		// 记录
		jilu = (LinearLayout) findViewById(R.id.jilu);

		// These three controls are hidden and have no listeners here, so their actions are reached
		// only through RCUOnClickContent command codes.
		wenzi.setVisibility(View.GONE);
		jietu.setVisibility(View.GONE);
		jilu.setVisibility(View.GONE);

		// 数据列表
		listview = (ListView) findViewById(R.id.view);
		// The adapter starts on the initial list; message 15 later calls refresh with each new
		// list.
		adapter = new DataStreamAdapter(exDataStreamIdlist, this);
		listview.setAdapter(adapter);

		flag = true;
		// A new Timer replaces the one made at field setup. The first run is after 500 ms, then
		// one run every 500 ms until cancel.
		timer = new Timer();
		// 定时器——每隔500ms一次
		timer.schedule(new MyTimerTask(), 500, 500);

	}

	// 获取数据流
	private void getDate() {
		// 报告
		sb = new StringBuffer();
		// 获取时间
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Builds the text report: a timestamp header when k is 1, then one line per item with
		// label, value and state separated by three spaces and followed by a blank line. Example:
		// label "A", value "1", state "S" gives "   A   1   S   " plus two newlines.
		String date = df.format(new Date());
		if (k == 1) {
			sb.append("=====" + date + "=====");
			sb.append("\n\n");

		}
		System.err.println("数据总条数  " + exDataStreamIdlist.size());

		for (int i = 0; i < exDataStreamIdlist.size(); i++) {
			exDataStreamIdItem = exDataStreamIdlist.get(i);
			sb.append("   " + exDataStreamIdItem.getStreamTextIdContent()
					+ "   " + exDataStreamIdItem.getStreamStr() + "   "
					+ exDataStreamIdItem.getStreamState() + "   \n\n");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are read again on every resume, so name and diagversion follow any change
		// made on another screen.
		isExecuteD = true;
		softPackageId = MySharedPreferences.getStringValue(contexts,
				"savesoftPackageId");
		serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
		// Prefix for every report file saved here: package id plus "_DS_".
		name = softPackageId + "_DS_";
		diagversion = softPackageId + " " + verLocal;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here until the next resume, the receiver handles only its always-on actions.
		isExecuteD = false;
	}

	// 截图
	private void saveImage() {

		// Captures the whole window through the decor view's drawing cache, crops off the header
		// in zoomBitmap, and saves the result as a JPEG.
		View view = this.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);

		Bitmap bitmap = view.getDrawingCache();
		Bitmap b = zoomBitmap(bitmap);
		saveBitmaps(b);
		if (pathImg != null) {
			toSeeReport(pathImg);
		} else {
			Toast.makeText(DataStreamActivity.this, R.string.fail_creat_file,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 文字保存
	public void SaveTxt(String name, boolean ss) {
		// 获取数据
		getDate();
		// Writes sb as UTF-8 to name + yyyyMMddHHmmss + ".txt" in the images folder, creating the
		// folder if needed. If a file with that name already exists (two saves in the same
		// second), nothing is written and no dialog is shown. Any exception, including one from
		// the database insert, ends in the failure toast.
		try {
			// 存文本文件
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = df.format(new Date());

			sdCardDir = Environment.getExternalStorageDirectory()
					+ "/renvenix/images/";
			File dirFile = new File(sdCardDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			pathTxt = sdCardDir + name + date + ".txt";
			File files = new File(pathTxt);
			if (files.exists()) { // 如果文件存在,不写入
				System.out.println("wenjianyijingcunzai");

			} else {
				// The file is known not to exist here, so append mode still writes a fresh file.
				FileOutputStream outStream = new FileOutputStream(pathTxt, true);
				OutputStreamWriter writer = null;
				try {
					writer = new OutputStreamWriter(outStream,
							"UTF-8");
					writer.write(sb.toString());
					writer.flush();
				} finally {
					// The writer is closed before the stream it wraps; the stream is still closed
					// if building the writer failed.
					if (writer != null) {
						writer.close();// 记得关闭
					}
					outStream.close();
				}
				// Text reports are stored with type "0", screenshots with "0" too, and recordings
				// with "1".
				DBDao.getInstance(DataStreamActivity.this).addReport(
						name + date + ".txt", date, serialNo, pathTxt, "0",
						MainActivity.database);
				toSeeReport(pathTxt);
			}
		} catch (Exception e) {
			Log.e("m", "file write error");
			Toast.makeText(DataStreamActivity.this, R.string.fail_creat_file,
					Toast.LENGTH_SHORT).show();
		}

	}

	private void toSeeReport(final String path) {
		// Asks whether to open the saved report. A non-empty CCKey preference sends the user to
		// toSeeReportList; otherwise the report opens by its path.
		Dialog dlg = new AlertDialog.Builder(contexts)
				.setTitle(R.string.report_toast)
				.setPositiveButton(R.string.to_see_report,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (!TextUtils.isEmpty(cc)) {
									toSeeReportList();
								} else {
									toSeeReportOne(path);
								}

							}
						}).setNegativeButton(R.string.cancel, null)
				.setCancelable(false).create();

		dlg.show();
		dialogList.add(dlg);
		DisplayUtils.adjustDialogListPosition(dialogList);
	}

	protected void toSeeReportOne(String path2) {
		// id -2 is passed with the file path inside a nested bundle stored under the key "bundle".
		Intent intent = new Intent(contexts, DiagnoseDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", -2);
		bundle.putString("path", path2);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	protected void toSeeReportList() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 以JPEG图片方式保存图片
	 */
	public void saveBitmaps(Bitmap mBitmap) {
		// Saves the bitmap as a JPEG at quality 100 under name + yyyyMMddHHmmss + ".jpg".
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 判断文件是否存在，创建文件夹
			sdCardDir = Environment.getExternalStorageDirectory()
					+ "/renvenix/images/";
			File dirFile = new File(sdCardDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			File file;
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = df.format(new Date());
			file = new File(sdCardDir, name + date + ".jpg");
			// isNewFile is recorded before any delete. A file with the same name is overwritten,
			// but it gets no second database entry and pathImg is not updated for it.
			boolean isNewFile = !file.exists();
			if (file.exists()) {
				file.delete();
				file = new File(sdCardDir, name + date + ".jpg");
			} else {
				pathImg = sdCardDir + name + date + ".jpg";
			}

			try {
				FileOutputStream out = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				if (isNewFile) {
					dao.addReport(name + date + ".jpg", date, serialNo, pathImg,
							"0", MainActivity.database);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A write failure clears pathImg, so saveImage shows the failure toast instead of
				// the report dialog.
				pathImg = null;
			} catch (IOException e) {
				e.printStackTrace();
				pathImg = null;
			}
		} else {
			Toast.makeText(DataStreamActivity.this,
					getResources().getString(R.string.sdcard),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further data requests. The receiver is unregistered only if
		// it was created.
		SimpleDialog.closeProgressDialog(progressDialog);
		timer.cancel();
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	private LinearLayout main_head;

	/**
	 * 图片缩放
	 */
	public Bitmap zoomBitmap(Bitmap bitmap) {
		// The scale factors are width/width and height/height, which are 1 for any non-zero size,
		// so the matrix does not resize the image.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width / width);
		float scaleHeight = ((float) height / height);
		matrix.postScale(scaleWidht, scaleHeight);
		/* 获取标题栏高度 */

		int main_height = main_head.getHeight();
		/* 获取状态栏的高度 */
		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		/* 从标题栏下方开始截取 */
		int result = main_height + statusBarHeight + 50;
		System.out.println("头部的高度" + result);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, result, width, height
				- result, matrix, true);
		return newBitmap;
	}

	/*
	 * 动态数据流广播接收
	 */
	public void registerBoradcastReceiver() {
		// 注册广播
		receiver = new mBroadcastReceiver();
		// One receiver covers window control, stream data, navigation, dialog, disconnect and
		// remote-session actions.
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("MINIMIZE_WINDOW");
		myIntentFilter.addAction("MAX_WINDOW");
		myIntentFilter.addAction("EXIT_WINDOW");
		myIntentFilter.addAction("RESTORE_SCREEN_WINDOW");
		myIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		myIntentFilter.addAction("feedbackMeauData");
		myIntentFilter.addAction("SPT_ACTIVE_TEST");
		myIntentFilter.addAction("SPT_NOBUTTONBOX_TEXT");
		myIntentFilter.addAction("closeNobuttonBox");
		myIntentFilter.addAction("SPT_TROUBLE_CODE");
		myIntentFilter.addAction("SPT_EXIT_SHOW_WINDOW");
		myIntentFilter.addAction("SPT_STREAM_SELECT_ID_EX");
		myIntentFilter.addAction("SPT_EX_DATASTREAM_ID");
		myIntentFilter.addAction("SPT_MESSAGEBOX_TEXT");
		myIntentFilter.addAction("ConnectionLost");
		myIntentFilter.addAction("SPT_INPUTSTRING_EX");
		myIntentFilter.addAction("SPT_INPUT_NUMERIC");
		myIntentFilter.addAction("SPT_INPUTBOX_TEXT");
		myIntentFilter.addAction("SPT_INPUTSTRING");
		myIntentFilter.addAction("SPT_TROUBLE_CODE_FROZEN");
		myIntentFilter.addAction("SPT_VW_DATASTREAM_ID");
		myIntentFilter.addAction("SPT_DS_MENU_ID");
		myIntentFilter.addAction("SPT_SHOW_PICTURE");
		myIntentFilter.addAction("DataStreamSelectSite");
		myIntentFilter.addAction("RCU_State_08");
		myIntentFilter.addAction("RCU_State_09");
		myIntentFilter.addAction("RCU_State_0A");
		myIntentFilter.addAction("RCU_State_0B");
		myIntentFilter.addAction("RCU_OCLICK_DATASTREAM");
		// From API 33 the receiver is registered as not exported, so other apps cannot send it
		// these app-defined actions.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, myIntentFilter);
		}
		// Second half of the message 15 guard; it is set only after registration.
		flag2 = true;
	}

	/*
	 * 接收各种指令广播
	 */
	private class mBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctex, Intent intent) {
			Log.i("Sanda", "数据流：Intent.action=" + intent.getAction());
			// EXIT_WINDOW, DataStreamSelectSite, SPT_EX_DATASTREAM_ID and the Bluetooth disconnect
			// are handled whatever the lifecycle state; every other action needs isExecuteD.
			if (intent.getAction().equals("EXIT_WINDOW")) {
				// 退出事件
				KillProcess.killProcessTo(contexts);
			}
			if (intent.getAction().equals("DataStreamSelectSite")) {

			} else if (intent.getAction().equals("SPT_EX_DATASTREAM_ID")) {

				// 关闭提示等待框
				SimpleDialog.closeProgressDialog(progressDialog);
				// 取出安卓传递给 java的结构体
				exDataStreamIdlist = null;
				// The field is replaced with the new list. A short-lived thread posts message 15,
				// so the adapter refresh and task queueing happen on the main thread.
				exDataStreamIdlist = (ArrayList<SptExDataStreamIdItem>) intent
						.getExtras().getSerializable("SPT_EX_DATASTREAM_ID");

				new Thread() {
					public void run() {
						Message msg = mHandler.obtainMessage(15);
						mHandler.sendMessage(msg);
					}
				}.start();

			}

			// 车型蓝牙断开的广播接收
			if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
				// 关闭提示等待框
				SimpleDialog.closeProgressDialog(progressDialog);
				Log.d("devuser", "Device connection was lost蓝牙断开  by  devuser ...");
				// After a Bluetooth link loss, the chat service is stopped, the exit dialog is
				// closed, and a toast is shown. A thread waits 100 ms so the toast can be posted,
				// then kills the process.
				if (Constant.mChatService != null) {
					Constant.mChatService.stop();
				}
				closeDialog();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.connectionLost), 
								Toast.LENGTH_SHORT).show();
				new Thread() {
					public void run() {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						android.os.Process
								.killProcess(android.os.Process.myPid());
						DataStreamActivity.this.finish();
						DataStreamActivity.this.overridePendingTransition(0, 0);
					}
				}.start();
			}
			if (isExecuteD) {
				if (intent.getAction().equals("feedbackMeauData")) {

					// Navigation pattern used by this and several later branches: stop the refresh
					// timer, clear CToJava.streamFlag, pass the payload to the next screen, close
					// the progress and exit dialogs, then finish without animation.
					timer.cancel();
					CToJava.streamFlag = false;
					ArrayList<MenuData> sMenuList = (ArrayList<MenuData>) intent
							.getExtras().getSerializable("menuData");
					Intent menu = new Intent(DataStreamActivity.this,
							CarDiagnoseActivity.class);
					menu.putExtra("menuData", sMenuList);
					menu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(menu);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals("SPT_DS_MENU_ID")) {

					timer.cancel();
					CToJava.streamFlag = false;
					ArrayList<MenuData> sMenuList = (ArrayList<MenuData>) intent
							.getExtras().getSerializable("SPT_DS_MENU_ID");
					Intent menu = new Intent(DataStreamActivity.this,
							CarDiagnoseActivity.class);
					menu.putExtra("menuData", sMenuList);
					menu.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(menu);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals("SPT_ACTIVE_TEST")) {
					timer.cancel();
					CToJava.streamFlag = false;
					SptActiveTest SPT_ACTIVE = (SptActiveTest) intent
							.getExtras().getSerializable("ACTIVE_TEST");

					Intent active = new Intent(DataStreamActivity.this,
							ActiveTestActivity.class);
					active.putExtra("ACTIVE_TEST", SPT_ACTIVE);
					active.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(active);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals(
						"SPT_NOBUTTONBOX_TEXT")) {

					// Any existing progress dialog is dismissed and replaced, so only one
					// non-cancellable wait dialog shows at a time.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(contexts);
						progressDialog.setCancelable(false);
					} else {
						progressDialog.dismiss();
						progressDialog = null;
						progressDialog = new ProgressDialog(contexts);
						progressDialog.setCancelable(false);
					}
					Spt_Nobuttonbox_Text nobuttonbox = (Spt_Nobuttonbox_Text) intent
							.getExtras().getSerializable("Nobuttonbox");

					SimpleDialog.openProgressDialog(contexts,
							nobuttonbox.getTitle(), nobuttonbox.getContent(),
							progressDialog);
					DisplayUtils.adjustProgressDialogPosition(progressDialog);

				} else if (intent.getAction().equals("closeNobuttonBox")) {

					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);

				} else if (intent.getAction().equals("SPT_TROUBLE_CODE")) {
					timer.cancel();
					CToJava.streamFlag = false;
					ArrayList<SptTroubleTest> troubleTestList = (ArrayList<SptTroubleTest>) intent
							.getExtras().getSerializable("SPT_TROUBLE_CODE");

					Intent trouble = new Intent(DataStreamActivity.this,
							FaultCodeActivity.class);
					trouble.putExtra("SPT_TROUBLE_CODE", troubleTestList);
					trouble.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(trouble);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals("SPT_EXIT_SHOW_WINDOW")) {

					// On exit, an open recording is closed and stored without the row-count check
					// used by the record and pause commands. Then streaming stops, the chat
					// service stops, and the process ends.
					if (openFlag) {
						DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
						String date = df.format(new Date());
						openFlag = false;
						jnitest.writeEndCloseFile(grp, date, fileId, hlsx,
								x431fileName);

						String reportPath = fileDir + x431fileName;
						DBDao.getInstance(contexts).addReport(x431fileName,
								date, serialNo, reportPath, "1",
								MainActivity.database);

					}

					timer.cancel();
					CToJava.streamFlag = false;

					if (Constant.mChatService != null) {
						Constant.mChatService.stop();
						
					}

					SimpleDialog.closeProgressDialog(progressDialog);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);

				} else if (intent.getAction().equals(
						"SPT_STREAM_SELECT_ID_EX")) {
					timer.cancel();
					CToJava.streamFlag = false;
					// This local lists hides the data-history field of the same name inside this
					// branch.
					ArrayList<SptStreamSelectIdItem> lists = (ArrayList<SptStreamSelectIdItem>) intent
							.getExtras().getSerializable("SPT_STREAM_SELECT_ID_EX");

					Intent trouble = new Intent(DataStreamActivity.this,
							StreamSelectActivity.class);
					trouble.putExtra("SPT_STREAM_SELECT_ID_EX", lists);
					trouble.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(trouble);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals("SPT_MESSAGEBOX_TEXT")) {

					SimpleDialog.closeProgressDialog(progressDialog);
					SptMessageBoxText sptMessageBoxText = (SptMessageBoxText) intent
							.getExtras().getSerializable("SPT_MESSAGEBOX_TEXT");
					int dialogType = sptMessageBoxText.getDialogType();
					// The dialog type from the payload is passed straight to DiaLogController; the
					// next three branches pass fixed type numbers instead.
					DiaLogController.diaLogControllerRemote(contexts, dialogType,
							sptMessageBoxText.getDialogTitle(), sptMessageBoxText.getDialogContent());

				} else if (intent.getAction().equals("ConnectionLost")) {
					Toast.makeText(getApplicationContext(),
							"Device connection was lost", Toast.LENGTH_SHORT).show();
					System.out.println("Device connection was lost");
				} else if (intent.getAction()
						.equals("SPT_INPUTSTRING_EX")) {
					SimpleDialog.closeProgressDialog(progressDialog);
					SptInputStringEx sptInputStringEx = (SptInputStringEx) intent
							.getExtras().getSerializable(
									"SPT_INPUTSTRING_EX");
					DiaLogController.diaLogControllerRemote2(contexts, 16,
							sptInputStringEx.getDialogTitle(),
							sptInputStringEx.getDialogContent(),
							sptInputStringEx.getInputHint(), 0);

				} else if (intent.getAction().equals("SPT_INPUT_NUMERIC")) {
					SimpleDialog.closeProgressDialog(progressDialog);
					SptInputNumric sptInputNumric = (SptInputNumric) intent
							.getExtras().getSerializable(
									"SPT_INPUT_NUMERIC");
					DiaLogController.diaLogControllerRemote2(contexts, 15,
							sptInputNumric.getDialogTitle(),
							sptInputNumric.getDialogContent(),
							sptInputNumric.getInputHint(),
							sptInputNumric.getDigit());

				} else if (intent.getAction().equals("SPT_INPUTBOX_TEXT")) {
					SimpleDialog.closeProgressDialog(progressDialog);
					Spt_Nobuttonbox_Text sptInputBoxText = (Spt_Nobuttonbox_Text) intent
							.getExtras().getSerializable(
									"SPT_INPUTBOX_TEXT");
					DiaLogController.diaLogControllerRemote(contexts, 7,
							sptInputBoxText.getTitle(),
							sptInputBoxText.getContent());

				} else if (intent.getAction().equals("SPT_INPUTSTRING")) {
					SimpleDialog.closeProgressDialog(progressDialog);
					Spt_Nobuttonbox_Text sptInputString = (Spt_Nobuttonbox_Text) intent
							.getExtras().getSerializable(
									"SPT_INPUTSTRING");
					DiaLogController.diaLogControllerRemote(contexts, 8,
							sptInputString.getTitle(),
							sptInputString.getContent());

				} else if (intent.getAction().equals(
						"SPT_TROUBLE_CODE_FROZEN")) {

					timer.cancel();
					CToJava.streamFlag = false;
					ArrayList<SptTroubleTest> troubleCodeFrozenList = (ArrayList<SptTroubleTest>) intent
							.getExtras().getSerializable(
									"SPT_TROUBLE_CODE_FROZEN");

					Intent trouble = new Intent(DataStreamActivity.this,
							FaultCodeFrozenActivity.class);
					trouble.putExtra("SPT_TROUBLE_CODE_FROZEN",
							troubleCodeFrozenList);
					trouble.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(trouble);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction()
						.equals("SPT_VW_DATASTREAM_ID")) {

					timer.cancel();
					CToJava.streamFlag = false;
					ArrayList<SptVwDataStreamIdItem> vwDataStreamIdlist = (ArrayList<SptVwDataStreamIdItem>) intent
							.getExtras().getSerializable(
									"SPT_VW_DATASTREAM_ID");

					Intent trouble = new Intent(DataStreamActivity.this,
							VWDataStreamActivity.class);
					trouble.putExtra("SPT_VW_DATASTREAM_ID",
							vwDataStreamIdlist);
					trouble.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// 关闭提示等待框
					SimpleDialog.closeProgressDialog(progressDialog);
					DataStreamActivity.this.startActivity(trouble);
					DataStreamActivity.this.overridePendingTransition(0, 0);
					closeDialog();
					DataStreamActivity.this.finish();
					DataStreamActivity.this.overridePendingTransition(0, 0);

				} else if (intent.getAction().equals("SPT_SHOW_PICTURE")) {
					SimpleDialog.closeProgressDialog(progressDialog);
					String pictureName = intent.getExtras().getString(
							"SPT_SHOW_PICTURE");
					SimpleDialog.sptShowPictureDiagnose(contexts, pictureName);
				}else if(intent.getAction().equals("RCU_OCLICK_DATASTREAM"))
				{
					// "back" does the same as keyBackDo's connected branch; any other code goes to
					// RCUOnClickContent as if pressed on this device.
					String code = intent.getExtras().getString("orderCode");
					if(code.equals("back"))
					{
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(contexts);
							progressDialog.setCancelable(false);
						} else {
							progressDialog.dismiss();
							progressDialog = null;
							progressDialog = new ProgressDialog(contexts);
							progressDialog.setCancelable(false);
						}
						SimpleDialog.openProgressDialog(contexts,
								getResources().getString(R.string.dataDisposeTilte),
								getResources().getString(R.string.dataDisposeMessage),
								progressDialog);

						// A one-byte code is stored in Constant.streamNextCode before the bridge
						// is asked for data. isReceiver is set true so the timer keeps requesting
						// while the wait dialog shows.
						byte[] nextCode = new byte[1];
						nextCode[0] = (byte) 0xFF;
						Constant.streamNextCode = nextCode;
						if (Constant.bridge != null) {
							Constant.bridge.putData();
						}
						isReceiver = true;
					}else
					{
						RCUOnClickContent(code);
					}
				}else if(intent.getAction().equals("RCU_State_08"))
				{
					mHandler.sendEmptyMessage(MESSAGE_RCU_STATE08);
				}else if(intent.getAction().equals("RCU_State_09"))
				{
					// 不处理
				}else if(intent.getAction().equals("RCU_State_0A"))
				{
					mHandler.sendEmptyMessage(MESSAGE_RCU_STATE0A);
				}else if(intent.getAction().equals("RCU_State_0B"))
				{
					// Message 129 is passed to RemoteDiagHandler, which handles it.
					rHandler.sendEmptyMessage(129);
				}
			}
		}
	}

	/**
	 * 重写父类返回按键的事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; keyBackDo decides whether anything happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			keyBackDo();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 关闭之前退出提示框
	 */
	public Dialog ExitDialog() {
		// Acts as a toggle: if the exit dialog is showing it is cancelled and returned, otherwise
		// a new one is built and shown. Confirming stops the chat and socket services and ends the
		// process.
		if (exidApp != null && exidApp.isShowing()) {
			exidApp.cancel();
		} else {
			AlertDialog.Builder bulider = new AlertDialog.Builder(contexts);
			bulider.setMessage(R.string.exitDynamicDepot);
			bulider.setCancelable(true);
			bulider.setPositiveButton(
					getResources().getString(R.string.enter),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (Constant.mChatService != null) {
								Constant.mChatService.stop();

							}
							if (MainActivity.socketCall != null) {
								MainActivity.socketCall.stop();

							}

							SimpleDialog.closeProgressDialog(progressDialog);
							// 正常的完全退出
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							DataStreamActivity.this.finish();
							DataStreamActivity.this.overridePendingTransition(0,
									0);

						}
					});

			bulider.setNegativeButton(
					getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			exidApp = bulider.create();
			exidApp.show();
			DisplayUtils.adjustProgressDialogPosition(exidApp);
		}
		return exidApp;

	}

	/**
	 * 关闭之前退出提示框
	 */
	private void closeDialog() {
		// Only the exit dialog is handled; progress dialogs are closed through SimpleDialog.
		if (exidApp != null && exidApp.isShowing()) {
			exidApp.cancel();
		}
	}

	/**
	 * 
	 *按键后退键逻辑处理 
	 */
	private void keyBackDo() {
		// Works only in local diagnosis. The last title is removed only when more than one
		// remains, so the first title is kept.
		if (Constant.isLocalDiag) {
			if (Constant.car_diagnose_two_titel.size() > 1) {
				Constant.car_diagnose_two_titel.remove(Constant.car_diagnose_two_titel.size() - 1);
			}

			// 3: 已连接
			if (Constant.mChatService != null
					&& Constant.mChatService.getState() == 3) {

				// When the chat service reports state 3, the activity is not finished. A wait
				// dialog is shown and the bridge is asked for data with the one-byte code, so
				// leaving this screen waits for a later broadcast.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(contexts);
					progressDialog.setCancelable(false);
				} else {
					progressDialog.dismiss();
					progressDialog = null;
					progressDialog = new ProgressDialog(contexts);
					progressDialog.setCancelable(false);
				}
				SimpleDialog.openProgressDialog(contexts,
						getResources().getString(R.string.dataDisposeTilte),
						getResources().getString(R.string.dataDisposeMessage),
						progressDialog);

				byte[] nextCode = new byte[1];
				nextCode[0] = (byte) 0xFF;
				Constant.streamNextCode = nextCode;
				if (Constant.bridge != null) {
					Constant.bridge.putData();
				}
				isReceiver = true;
			} else {
				// Without that state, the screen closes at once.
				closeDialog();
				DataStreamActivity.this.finish();
				// 去掉动画
				DataStreamActivity.this.overridePendingTransition(0, 0);
			}
		}
	}
}
