/*
 * Screen for activating a connector, offering a scan page and a manual-input page in a ViewPager.
 * The pager starts on the input page; when APP_ID is "122" there is only the input page and the
 * tab bar is hidden. Page scrolling moves a half-width indicator and recolours the two tab labels.
 * A registered receiver calls back when a configuration-file download finishes, and the screen
 * then shows a dialog that leads to vehicle inspection or vehicle settings and finishes this
 * activity. The first title-bar button toggles the camera torch, the second opens an installation
 * explanation.
 */
package com.renvenix.golo3.car.connector.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.adapter.GoloFragmentPagerAdapter;
import com.renvenix.golo3.car.connector.fragment.ConnectorActivateInputFragment;
import com.renvenix.golo3.car.connector.fragment.ConnectorActivateScanFragment;
import com.renvenix.golo3.car.vehicle.activity.GoloBoxInstallExplationActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.ConfigFileDownloadFinishReceiver;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙连接器激活界面
 * 
 */
public class ConnectorActivateActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ConfigFileDownloadFinishReceiver.DownloadFinishCallback{
	/**
	 * 页面指示条
	 */
	private ImageView imgIndex;
	/**
	 * 扫描按钮
	 */
	private TextView txtScan;
	/**
	 * 手输激活码按钮
	 */
	private TextView txtInput;
	/**
	 * 扫描与手输激活码切换区域
	 */
	private LinearLayout llTitle;
	/**
	 * Hidden together with llTitle when only the input page exists.
	 */
	private LinearLayout llIndex;
	/**
	 * 屏幕宽度
	 */
	private int width;
	
	private ViewPager viewPager;
	// 扫描与手输激活码界面
	private List<Fragment> fragments;

	private List<TextView> titleViews;
	
	private ConfigFileDownloadFinishReceiver downloadFinishReceiver;
	
	private NormalDialog examDialog;

	/**
	 * Set by a fragment through setActivateFailedCallback. It is invoked from onPageSelected.
	 */
	private ScanActivateFailedCallback activateFailedCallback;
	private String serialNo;
	private boolean isReplace;
	/**
	 * Set through setSerialNoAndPsws; passed to the callback only when it holds at least two
	 * entries.
	 */
	private String[] serialNoAndPsws;
	
	private Camera camera;
	/**
	 * True only while the camera is open with the torch on; onDestroy uses it to decide whether to
	 * release the camera.
	 */
	private boolean isopent=false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two right-hand icons map to positions 0 (torch) and 1 (explanation) in rightClick.
        initView(R.string.activate_golo_connector, R.layout.activity_connector_activate, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_flashlight_icon,com.renvenix.golo3.map.R.drawable.titlebar_explain_icon});
        Intent intent = getIntent();
        // Both extras are optional. They reach the fragments through the shared arguments bundle.
        if (intent.hasExtra("serialNo")) {
			this.serialNo = intent.getStringExtra("serialNo");
		}
        if (intent.hasExtra("isReplace")) {
        	this.isReplace = intent.getBooleanExtra("isReplace", false);
        }
        initUI();
        initViewPager();
        
        downloadFinishReceiver = new ConfigFileDownloadFinishReceiver(this);
        
        // The receiver tracks its own registered flag. Any exception from registering is
        // swallowed, and the screen continues without the download callback.
        if (!downloadFinishReceiver.isRegister()) {
        	try {
        		registerReceiver(downloadFinishReceiver, new IntentFilter("configfile_download_finish"));
			} catch (Exception e) {
				
			}
        }
    }

	@Override
	protected void rightClick(int position) {
		super.rightClick(position);
		switch (position) {
		case 0:
			cameraOperate();
			break;
		case 1:
			Intent goloboxin=new Intent(this,GoloBoxInstallExplationActivity.class);
			startActivity(goloboxin);
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onDestroy() {
    	// Releases the camera so the torch goes off when the screen closes.
    	if (isopent) {
    		camera.stopPreview();
			camera.release();
		}
    			
    	// The flag is cleared along with unregistering, so the receiver's state matches the
    	// context.
    	if (downloadFinishReceiver.isRegister()) {
    		downloadFinishReceiver.setRegister(false);
    		unregisterReceiver(downloadFinishReceiver);
    	}
    	super.onDestroy();
    }
    
    public void setActivateFailedCallback(ScanActivateFailedCallback callback) {
		this.activateFailedCallback = callback;
	}

	public void setSerialNoAndPsws(String[] serialNoAndPsws) {
		this.serialNoAndPsws = serialNoAndPsws;
	}

	/**
     * 初始化控件
     */
    private void initUI() {
    	txtScan = (TextView) findViewById(R.id.txtScan);
        txtInput = (TextView) findViewById(R.id.txtInput);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        llIndex = (LinearLayout) findViewById(R.id.llIndex);
        titleViews = new ArrayList<TextView>();
        titleViews.add(txtScan);
        titleViews.add(txtInput);
        imgIndex = (ImageView) findViewById(R.id.imgIndex);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initImgIndex();
        
        txtScan.setOnClickListener(this);
        txtInput.setOnClickListener(this);
        
        viewPager.setOnPageChangeListener(this);
    }
    
    /**
    * 初始化 ViewPager
    */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		ConnectorActivateInputFragment activateInputFragment = new ConnectorActivateInputFragment();
		Bundle bundle = new Bundle();
		// Both fragments receive this same bundle as arguments.
		if (!CommonUtils.isEmpty(serialNo)) {
			bundle.putString("serialNo", serialNo);
		}
		bundle.putBoolean("isReplace", isReplace);
		activateInputFragment.setArguments(bundle);
		
		// With APP_ID "122" only the input fragment is added, at index 0. Otherwise scan is index
		// 0 and input is index 1.
		if ("122".equals(ApplicationConfig.APP_ID)) {
			llTitle.setVisibility(View.GONE);
			llIndex.setVisibility(View.GONE);
		}else {
			ConnectorActivateScanFragment activateScanFragment = new ConnectorActivateScanFragment();
			activateScanFragment.setArguments(bundle);
			fragments.add(activateScanFragment);
		}
		fragments.add(activateInputFragment);
		viewPager.setAdapter(new GoloFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
		if (!"122".equals(ApplicationConfig.APP_ID)) {
			// When both pages exist, the screen opens on the input page.
			viewPager.setCurrentItem(1);
		}
	}
	
	private void initImgIndex() {
		width = WindowUtils.getScreenWidthAndHeight()[0];
		// The indicator is half the screen wide and 5 px tall, one slot per tab.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 2, 5);
		imgIndex.setLayoutParams(params);
	}

	private void moveImgIndex(int position, float positionOffset) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgIndex
				.getLayoutParams();
		// The left margin slides with the pager. For example, with width 1080, position 0 and
		// offset 0.5 give 540 * 0.5 = 270, and position 1 with offset 0 gives 540.
		params.setMargins((int) (width / 2 * (position + positionOffset)), 0, 0,
				0);
		// 完成界面刷新操作
		imgIndex.requestLayout();
	}
	
	private void showExamDialog() {
		if (examDialog != null && examDialog.isShowing()) {
			examDialog.dismiss();
		}
		examDialog = new NormalDialog(context, null,
				context.getString(R.string.will_promptly_exam),
				context.getString(R.string.exam_soon),
				context.getString(R.string.exam_promptly));
		
		examDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	// Swallows the first Back press so the dialog cannot be dismissed without
            	// choosing; repeated key events pass through.
            	if(event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            		return true;
            	} else {
                    return false;
                }
            }
        });
		
		examDialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
			@Override
			public void rightClick() {
				// Either button opens the next screen and then finishes the current activity
				// through the activity manager.
				examDialog.dismiss();
				Intent intent = new Intent(context, VehicleInspectionActivity.class);
				intent.putExtra("startDiag", true);
				context.startActivity(intent);
				GoloActivityManager.create().finishActivity();
			}

			@Override
			public void leftClick() {
				examDialog.dismiss();
				context.startActivity(new Intent(context, VehicleSettingActivity.class));
				GoloActivityManager.create().finishActivity();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping a tab switches the page and snaps the indicator at once; scrolling also moves it
		// through onPageScrolled.
		case R.id.txtScan:
			viewPager.setCurrentItem(0);
			moveImgIndex(0, 0);
			break;
		case R.id.txtInput:
			viewPager.setCurrentItem(1);
			moveImgIndex(1, 0);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Request 0 with data submits the serial number and code and
		// shows a progress dialog; without data the activity is finished.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String serialNo = data.getStringExtra("serialNo");
					String autoCode = data.getStringExtra("autoCode");
					GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
					VehicleConfigTools.followingDynamicConfigRespone(new VehicleConfigInterface(this, true),
							serialNo, autoCode);
				}else {
					GoloActivityManager.create().finishActivity();
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		moveImgIndex(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		int count = titleViews.size();
		for (int i = 0; i < count; i++) {
			TextView txtTitle = titleViews.get(i);
			if (i == position) {
				// The selected tab is drawn green and the other gray.
				txtTitle.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_text_color));
			}else {
				txtTitle.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
			}
		}
		
		// Moving to index 1 with a stored serial/password pair hands the pair back to the
		// fragment's callback.
		if (activateFailedCallback != null && position == 1 && serialNoAndPsws != null && serialNoAndPsws.length >= 2) {
			activateFailedCallback.onCallback(serialNoAndPsws);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 定义扫描激活失败后的回调接口
	 */
	public interface ScanActivateFailedCallback {
		public void onCallback(String[] serialNoAndPsws);
	}

	@Override
	public void onCallback() {
		showExamDialog();
	}
	
	private void cameraOperate() {
		if (!isopent) {// 打开
			try {
				// Turns the torch on by opening the camera in FLASH_MODE_TORCH and starting a
				// preview on a throwaway SurfaceTexture, with no visible view. On any failure the
				// camera is released and nulled, and isopent stays false.
				camera = Camera.open();
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
				camera.setPreviewTexture(new SurfaceTexture(0));
				camera.startPreview();
				isopent = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				if (camera != null) {
					camera.release();
					camera = null;
				}
			}
		}
		else {// 关闭
			// Turning off stops the preview and releases the camera, which puts the torch out.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				isopent = false;
				
			}
		}
	}
	
}
