/*
 * Lets a user write and send a feedback report with a title, a body, a problem category, up to six
 * images and one file, and lists the user's earlier reports below the form as a paged list. The
 * form is a header view added to the history RefreshListView, so the form and the history scroll
 * together. Submitting first calls addFeedback. Only when the response holds an entity with a
 * title are attachments sent through uploadFeedbackFile under the same generated id; the new entry
 * then goes to the top of the history and the form is cleared. Picked images and files come back
 * through onActivityResult into pics and filePath, which the image grid and the submit handler
 * both read, while init and OnLoadMore share the page counter and the feedbacks list.
 */
package com.renvenix.golo3.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FeedbackEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.FolderActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.MyRadioGroup;
import com.renvenix.golo3.view.MyShareGridView;
import com.renvenix.golo3.view.RefreshListView;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/*******************************************************************************
 * 反馈提交及提交历史记录
 *******************************************************************************/
public class FeedBackActivity extends BaseActivity implements RefreshListView.IOnLoadMoreListener {
	//选择相册返回码
	private static final int SELECT_PHOTO = 8;
	//添加文件返回码
	private static final int SELECT_FILE_MARK = 9;
	
	/**用户反馈接口**/
	private AboutSoftwareInterface aboutsoftwareinterface;
	/**
	 * Category sent with the report: 0 while the button that was checked when init ran is
	 * selected, 1 for the other button; the seller app always sends 0.
	 */
	private int type;
	private EditText title;
	private EditText content;
	/** 反馈列表 */
	private RefreshListView historyList;
	/**
	 * Backing list for the history adapter. The first page replaces this reference, and later
	 * pages and new submissions are added to it.
	 */
	private ArrayList<FeedbackEntity> feedbacks = new ArrayList<FeedbackEntity>();
	private FeedbackListAdapter adapter;
	/**添加文件**/
	private ImageView chooseFile;
	/**添加图片**/
	private ImageView chooseImage;
	private LinearLayout showLayout;
	private LinearLayout fileShowLayout;
	private MyShareGridView images;
	
	/**
	 * Paths of the chosen image thumbnails, possibly ending with the literal "add", which the grid
	 * draws as the add-more cell. The list holds at most six entries, placeholder included.
	 */
	private ArrayList<String> pics=new ArrayList<String>();
	private FinalBitmap finalBitmap;
	/**图片GridView Adapter**/
	private ImageGridViewAdapter imageAdapter;
	/**
	 * Path of the single attached file; null means no file is attached.
	 */
	private String filePath=null;
	private Button submit;
	private TextView fileName;
	private ImageView delFile;
	private MyRadioGroup radioGroup;
	private RadioButton appButton;
	private RadioButton jointButton;
	
	/**分割线**/
	private TextView divider;
	/**
	 * 版本系统
	 */
	private String sys_VERSION;

	/**
	 * 机型
	 */
	private String Product_Model;
	/**
	 * 单号
	 */
	private String fback_file_id;
	
	/**
	 * Next history page to request. It starts at 1 and goes up only after a page loads
	 * successfully, so a failed request is retried with the same page.
	 */
	private int page = 1;
	private final int PAGE_SIZE = 10;
	
	private TextView problemType_tv;//问题分类
	private TextView radio_golo_app_tv;//车主app
	private TextView radio_golo_joint_tv;//车主联动产品

	/**
	 * Starts as "0" and is set to "0" again only by a successful attachment upload callback;
	 * submit success checks it to decide whether to also show the upload-failure toast.
	 */
	private String uploadCode = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty int array passes no extra title-bar buttons to the base setup; init must run
		// after this because it looks up views in the inflated layout.
		initView(R.string.help_feedbacks, R.layout.im_activity_feed_back, new int[0]);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**初始化**/
	private void init() {
		// All requests in this screen go through this one interface instance, built with the
		// application context rather than the activity.
		aboutsoftwareinterface=new AboutSoftwareInterface(ApplicationConfig.context);
		finalBitmap=new FinalBitmap(this);
		imageAdapter = new ImageGridViewAdapter();
		adapter = new FeedbackListAdapter();
		View head = LayoutInflater.from(this).inflate(R.layout.im_activity_feed_back_head, null);
		radioGroup = (MyRadioGroup) head.findViewById(R.id.radioGroup);
		appButton = (RadioButton) head.findViewById(R.id.radio_golo_app);
		jointButton = (RadioButton) head.findViewById(R.id.radio_golo_joint);
		// The seller app hides the problem-category row, and submit forces type to 0 for it.
		if(ApplicationConfig.APP_ID.equalsIgnoreCase(ApplicationConfig.SELLER_APP_ID)){
			problemType_tv = (TextView) head.findViewById(R.id.problemtype_tv);
			problemType_tv.setVisibility(View.GONE);
			radioGroup.setVisibility(View.GONE);
		}
		radio_golo_app_tv = (TextView) head.findViewById(R.id.radio_golo_app_tv);
		radio_golo_joint_tv = (TextView) head.findViewById(R.id.radio_golo_joint_tv);
		/**
		 * 这些APP使用技师APP/技师盒子的名称
		 */
		if(ApplicationConfig.APP_ID.equals("1423")
				||ApplicationConfig.APP_ID.equals("1424")
				|| ApplicationConfig.APP_ID.equals("141")){
			radio_golo_app_tv.setText(getString(R.string.technician_app));
			radio_golo_joint_tv.setText(getString(R.string.technician_box));
		}
		// Remembers the button checked by default, so the listener can map that button to type 0
		// and any other to type 1; the order of the buttons in the layout does not matter.
		final int id = radioGroup.getCheckedRadioButtonId();
		
		radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				if(checkedId==id){
					type = 0;
				}else{
					type = 1;
				}
			}
		});
		
		/**标题内容**/
		title=(EditText) head.findViewById(R.id.et_problem_title);
		
		/**详细内容**/
		content=(EditText) head.findViewById(R.id.et_feedback);
		
		/**添加图片**/
		chooseImage =  (ImageView) head.findViewById(R.id.upload_accessory_photo_image);
		
		/**添加文件**/
		chooseFile = (ImageView) head.findViewById(R.id.upload_accessory_file_image);
		
		/**照片选择上面的分割线**/
		divider=(TextView) head.findViewById(R.id.grey_line);
		
		/**图片显示**/
		showLayout= (LinearLayout) head.findViewById(R.id.upload_accessory_image_show);
		
		/**选择文件**/
		fileShowLayout= (LinearLayout) head.findViewById(R.id.share_file_show);
		
		/**显示文件名**/
		fileName=(TextView) head.findViewById(R.id.share_file_name);
		
		/**删除文件**/
		delFile=(ImageView) head.findViewById(R.id.file_delete_iv);
		
		/**显示照片**/
		images = (MyShareGridView) head.findViewById(R.id.share_grid_view_image);
		
		// The grid starts empty because pics is empty, and it stays hidden until the first image
		// is picked.
		images.setAdapter(imageAdapter);
		
		/**提交**/
		submit =  (Button) head.findViewById(R.id.btn_submit);
		
		/**提交历史记录**/
		historyList = (RefreshListView) findViewById(R.id.feedback_history_list);
		historyList.setOnLoadMoreListener(this);
		// The header must be added before setAdapter so it shows above the history rows.
		historyList.addHeaderView(head);
		historyList.setAdapter(adapter);
		
		// Android release and device model are stored once here and sent with every submission.
		sys_VERSION = Build.VERSION.RELEASE;
		Product_Model = Build.MODEL;
		
		delFile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fileName.setText("");
				filePath=null;
				fileShowLayout.setVisibility(View.GONE);
				// The shared attachment area stays visible while the image grid is still showing,
				// so removing the file hides only the file row in that case.
				if(!images.isShown()){
					divider.setVisibility(View.GONE);
					showLayout.setVisibility(View.GONE);
				}
			}
		});
		chooseImage.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The icon opens the picker only while the grid is hidden; after that, new images
				// are added through the grid's "add" cell.
				if (!images.isShown()) {
					addImage();
				} 
				
				
			}
		});
		/*选择一个文件*/
		chooseFile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intentSelectFile = new Intent();
				intentSelectFile.setClass(FeedBackActivity.this, FolderActivity.class);
				// FolderActivity is expected to return the chosen path as the "file" string extra,
				// which onActivityResult reads.
				startActivityForResult(intentSelectFile, SELECT_FILE_MARK);
			}
		});
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Title is checked before content, so if both are empty only the title message
				// shows.
				if(TextUtils.isEmpty(title.getText())){
					Toast.makeText(FeedBackActivity.this, R.string.feedback_title_not_null,
							Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(content.getText())){
					Toast.makeText(FeedBackActivity.this, R.string.feedback_content_not_null,
						Toast.LENGTH_SHORT).show();
				}else{
					/*
					判断网络是否可用再提交
					 */
					fback_file_id=ApplicationConfig.getUserId()+System.currentTimeMillis()/1000;
					if(ApplicationConfig.APP_ID.equalsIgnoreCase(ApplicationConfig.SELLER_APP_ID)){
						type = 0;
					}
					if(Utils.isNetworkAccessiable(FeedBackActivity.this)){
						// The dialog stays up until a response arrives; each response branch that
						// ends the request dismisses it.
						GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
						aboutsoftwareinterface.addFeedback(type, title.getText().toString(), 
								content.getText().toString(), fback_file_id,
								LanguageUtils.getLanguage(),Product_Model,sys_VERSION, 
								new HttpResponseEntityCallBack<FeedbackEntity>() {
									@Override
									public void onResponse(int stateCode, int cmdCode,
											int code, String msg, FeedbackEntity result) {
										switch (stateCode) {
										case 3:
											GoloProgressDialog.dismissProgressDialog(context);
											Toast.makeText(FeedBackActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
											break;
										case 4:
											// The report is treated as saved only when code is 0,
											// an entity comes back and that entity has a title;
											// any other result shows submit_failed.
											if(code==0 && null != result){
												FeedbackEntity entity=result;
												if(entity!=null&&entity.getTitle()!=null){
													//有图片或文件时上传附件
													if((pics!=null&&pics.size()>0) || !TextUtils.isEmpty(filePath)){
														String pic1 = null;
														String pic2 = null;
														String pic3 = null;
														String pic4 = null;
														String pic5 = null;
														String pic6 = null;

														// Picks up to six photo paths from pics, leaving out
														// a trailing "add" placeholder. With 2 entries (one
														// photo plus "add") only pic1 is set, and with 4
														// entries (three photos plus "add") pic1 to pic3 are
														// set. Six entries may be six photos or five photos
														// plus the placeholder left after a delete, so the
														// sixth entry is checked for "add".
														switch (pics.size()) {
														case 1:
															pic1 = pics.get(0).equals("add") ? null : pics.get(0);
															break;
														case 2:
															pic1 = pics.get(0);
															break;
														case 3:
															pic1 = pics.get(0);
															pic2 = pics.get(1);
															break;
														case 4:
															pic1 = pics.get(0);
															pic2 = pics.get(1);
															pic3 = pics.get(2);
															break;
														case 5:
															pic1 = pics.get(0);
															pic2 = pics.get(1);
															pic3 = pics.get(2);
															pic4 = pics.get(3);
															break;
														case 6:
															pic1 = pics.get(0);
															pic2 = pics.get(1);
															pic3 = pics.get(2);
															pic4 = pics.get(3);
															pic5 = pics.get(4);
															pic6 = pics.get(5).equals("add") ? null : pics.get(5);
															break;

														default:
															break;
														}
														// Runs only when at least one image or a file is
														// attached; a null slot or a null filePath means
														// nothing is sent for that slot.
														aboutsoftwareinterface.uploadFeedbackFile(fback_file_id,  
																pic1,pic2,pic3,pic4,pic5,pic6,filePath, 
																new HttpResponseCallBack() {

																	@Override
																	public void onResponse(int stateCode,
																			int cmdCode, int code, String msg) {
																		switch (stateCode) {
																		case 3:
																			Toast.makeText(FeedBackActivity.this, 
																					R.string.upload_fail, Toast.LENGTH_SHORT).show();
																			break;
																		case 4:
																			if(code == 0){
																				uploadCode = String.valueOf(code);
																			}else{
																				Toast.makeText(FeedBackActivity.this, 
																						R.string.upload_fail, Toast.LENGTH_SHORT).show();
																			}
																			break;
																		}
																	}
																});
													}
													// These steps do not wait for the attachment upload
													// callback; they run as soon as the report itself
													// succeeds.
													GoloProgressDialog.dismissProgressDialog(context);
													Toast.makeText(FeedBackActivity.this, 
															R.string.submit_success, Toast.LENGTH_SHORT).show();
													if(null==uploadCode||!uploadCode.equals("0")){
														Toast.makeText(FeedBackActivity.this, 
																R.string.upload_fail, Toast.LENGTH_SHORT).show();
													}
													// The new entry goes to index 0 so the newest report
													// is listed first, ahead of the entries already
													// loaded.
													feedbacks.add(0,entity);
													adapter.setData(feedbacks);
													refreshView();
												}else{
													GoloProgressDialog.dismissProgressDialog(context);
													Toast.makeText(FeedBackActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
												}
											}else{
												GoloProgressDialog.dismissProgressDialog(context);
												Toast.makeText(FeedBackActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
											}
											break;
										}
										
									}
								});
						
					}else{
						Toast.makeText(FeedBackActivity.this,R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
		
		/**获取提交历史记录**/
		if(Utils.isNetworkAccessiable(this)){
			// Loads the first history page of PAGE_SIZE entries in the current language. On
			// success the returned list replaces feedbacks and page becomes 2.
			aboutsoftwareinterface.getFeedbacks(String.valueOf(page),String.valueOf(PAGE_SIZE),LanguageUtils.getLanguage(),-1, 
					new HttpResponseEntityCallBack<ArrayList<FeedbackEntity>>() {
				
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, ArrayList<FeedbackEntity> result) {
					switch (stateCode) {
					case 3:
						Toast.makeText(FeedBackActivity.this, R.string.get_data_failure, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						if (code == 0 && null != result) {
							feedbacks = result;
							adapter.setData(feedbacks);
							page++;
						}
						break;
					}
					
				}
			
		});
		}else{
			Toast.makeText(FeedBackActivity.this,R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
			// Ends the list's loading state so it does not stay in loading mode when there is no
			// network.
			historyList.onLoadingMoreComplete();
		}
	}
	/*添加反馈后刷新页面（清空）*/
	private void refreshView(){
		// Checking this button may trigger the group listener, which sets type again.
		appButton.setChecked(true);
		title.setText("");
		content.setText("");
		// Clears the placeholder too, so the next pick starts a fresh list without it.
		pics.clear();
		imageAdapter.notifyDataSetChanged();
		fileName.setText("");
		filePath=null;
		
		fileShowLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		images.setVisibility(View.GONE);
		showLayout.setVisibility(View.GONE);
	}
	/*添加图片*/
	public void addImage(){
		// Opens the image picker with request code SELECT_PHOTO; the last two arguments are passed
		// as they stand.
		GoloIntentManager.startSelectImageView(this, SELECT_PHOTO, 0,1);
	}
	/**
	 * 获取提交的状态
	 * @param status
	 * @return
	 */
	private String getStatusString(int status) {
		// Maps a server status code to its label; codes 0 to 4 and 101 are known, and any other
		// code returns null, which the row then shows as empty text.
		String str = null;

		switch (status) {
		case 0:
			str = getString(R.string.feedback_status_submit);
			break;
		case 1:
			str = getString(R.string.feedback_status_resolved);
			break;
		case 2:
			str = getString(R.string.feedback_status_closed);
			break;
		case 3:
			str = getString(R.string.feedback_status_pended);
			break;
		case 4:
			str = getString(R.string.feedback_status_refuse);
			break;
		case 101:
			str = getString(R.string.feedback_status_review);
			break;
		}
		return str;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks leave the form unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case SELECT_PHOTO:
				// Removes the placeholder so the new image goes after the real images; the
				// placeholder is added back at the end only while fewer than six entries remain.
				// Example: three photos plus "add" becomes three photos, then four photos, then
				// four photos plus "add". At five photos the new image makes six and no
				// placeholder is added, so six is the limit.
				if(pics.contains("add")){
					pics.remove("add");
				}
				// The picker is expected to return an ImgThumbBean under "imgPath"; its thumbnail
				// path is what gets stored and later uploaded.
				ImgThumbBean imgThumbBean = (ImgThumbBean) (data.getSerializableExtra("imgPath"));
				pics.add(imgThumbBean.getImgthumb());
				if(pics.size()<6){
					pics.add("add");
				}
				divider.setVisibility(View.VISIBLE);
				showLayout.setVisibility(View.VISIBLE);
				images.setVisibility(View.VISIBLE);
				imageAdapter.notifyDataSetChanged();
				break;
			case SELECT_FILE_MARK:
				divider.setVisibility(View.VISIBLE);
				showLayout.setVisibility(View.VISIBLE);
				fileShowLayout.setVisibility(View.VISIBLE);
				filePath=data.getStringExtra("file");
				// Shows only the part after the last slash, so "/sdcard/logs/run.txt" shows as
				// "run.txt"; a path with no slash shows in full because lastIndexOf gives -1.
				fileName.setText(filePath.substring(filePath.lastIndexOf("/")+1,filePath.length()));
				break;

			default:
				break;
			}
		}
	}
	/**添加GridView显示图片Adapter**/
	class ImageGridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pics.size();
		}
		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.im_feedback_pic_gridview_item, null);
				holder.pic=(ImageView) convertView.findViewById(R.id.share_view_image);
				holder.delete=(ImageView) convertView.findViewById(R.id.img_delete_iv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// The "add" cell shows a plus image with no delete mark and opens the picker when
			// tapped; every other cell loads its thumbnail through FinalBitmap.
			if(pics.get(position).equals("add")){
				holder.delete.setVisibility(View.GONE);
				holder.pic.setImageResource(R.drawable.carmode_select_more);
				holder.pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addImage();
					}
				});
			}else{
				holder.delete.setVisibility(View.VISIBLE);
				finalBitmap.display(holder.pic, pics.get(position));
				holder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Removes by index, then makes sure a placeholder exists so the user can
						// add again. Example: deleting one of six photos leaves five photos plus
						// "add".
						pics.remove(position);
						if(!pics.contains("add")){
							pics.add("add");
						}
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		class ViewHolder{
			ImageView pic;
			ImageView delete;
		}
	}

	@Override
	public void OnLoadMore() {
		/**
		 * 加载更多历史纪录
		 */
		if(Utils.isNetworkAccessiable(this)){
			aboutsoftwareinterface.getFeedbacks(String.valueOf(page),String.valueOf(PAGE_SIZE),LanguageUtils.getLanguage(), -1, 
					new HttpResponseEntityCallBack<ArrayList<FeedbackEntity>>() {
				
				@Override
				public void onResponse(int stateCode, int cmdCode, int code,
						String msg, ArrayList<FeedbackEntity> result) {
					switch (stateCode) {
					case 3:
						historyList.onLoadingMoreComplete();
						Toast.makeText(FeedBackActivity.this, R.string.get_data_failure, Toast.LENGTH_SHORT).show();
						break;
					case 4:
						if (code == 0 && null != result) {
							ArrayList<FeedbackEntity> entities=result;
							historyList.onLoadingMoreComplete();
							// An empty page means no more history, so page is left unchanged and a
							// later scroll asks for the same page again.
							if(entities.size()==0){
								Toast.makeText(FeedBackActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
							}else{
								// Appends to the same list object, so rows already shown keep
								// their order and the new ones follow them.
								feedbacks.addAll(entities);
								adapter.setData(feedbacks);
								page++;
							}
						}
						break;
					}
				}
			});
		}else{
			Toast.makeText(FeedBackActivity.this,R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
			historyList.onLoadingMoreComplete();
		}
	}
	
	/** 历史记录列表 Adapter */
	class FeedbackListAdapter extends BaseAdapter {
		/** 反馈历史集合 */
		private ArrayList<FeedbackEntity> data;

		/**
		 * Keeps the caller's list reference rather than a copy, so later additions to feedbacks
		 * show after the next notifyDataSetChanged.
		 */
		public void setData(ArrayList<FeedbackEntity> data) {
			this.data = data;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before any data
			// arrives.
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.im_feedback_history_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.divider = (TextView) convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			FeedbackEntity feedback = data.get(position);
			if (feedback != null) {
				// Every row gets a white background; only the divider changes, hidden under the
				// last row and under a single row, shown under every other row.
				if(position == 0){
					if(data.size()==1)
					{
						convertView.setBackgroundResource(R.color.white);
						holder.divider.setVisibility(View.GONE);
					}
					else 
					{
						convertView.setBackgroundResource(R.color.white);
						holder.divider.setVisibility(View.VISIBLE);
					}
				}else if(position == data.size()-1){
					convertView.setBackgroundResource(R.color.white);
					holder.divider.setVisibility(View.GONE);
				}else {
					convertView.setBackgroundResource(R.color.white);
					holder.divider.setVisibility(View.VISIBLE);
				}

				holder.title.setText(getString(R.string.feedback_title)+feedback.getTitle());
				// Status 0 is shown in blue and every other status in gray.
				if (feedback.getStatus() == 0) {
					holder.status.setTextColor(getResources().getColor(R.color.contact_invitation_blue));
				} else {
					holder.status.setTextColor(getResources().getColor(R.color.gray));
				}
				holder.status.setText(getStatusString(feedback.getStatus()));
				// Creation time is formatted by DateUtil with the false flag and shown after the
				// submit-time label.
				holder.time.setText(getString(R.string.feedback_submit_time)
						+ DateUtil.getLongDateTimeForInternail(feedback.getCreated(), false));
			}
			return convertView;
		}

		class ViewHolder {
			private TextView title;
			private TextView status;
			private TextView time;
			private TextView divider;
		}
	
	}

}
