/*
 * Binds repair and consult records (RepairInfo) into the rows of a list. setData takes the values
 * of a RepairListInfo's map and the user lookup cached on the shared RepairLogic. getView then
 * fills a recycled ViewHolder row from one record, handing images, the report link, the reply
 * counter and the comment-or-quotation block to private helpers that rebuild their dynamic child
 * views on every bind. Replies typed into comment popups go through RepairLogic.commentOrReplay,
 * and taps on rows, avatars, places, images and reports start other activities from mContext. All
 * rows share one AnimationDrawable field for voice playback, so a new tap stops the previously
 * animating row.
 */
package com.renvenix.golo3.car.maintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.activity.EnquiryDetailActivity;
import com.renvenix.golo3.car.maintenance.activity.MaintenanceChargeActivity;
import com.renvenix.golo3.car.maintenance.activity.MaintenanceDetailActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.diag.TechnicianChooseDialog;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceShared;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairListInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.ShareOperateDialogs;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.ClickAble;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.CommentPopupWindow;
import com.renvenix.golo3.view.CommentPopupWindow.CommentPopupListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.model.MessageObj;
import message.provider.FaceProvider;
import message.provider.SpannableStringBuilderSe;

/**
 * Each row is one RepairInfo, in the iteration order of the map values last handed to setData.
 */
public class MaintenanceAdapter extends BaseAdapter {
	
    /**
     * Kept as an Activity rather than a plain Context because the detail screen is opened with
     * startActivityForResult.
     */
    private Activity mContext;
	private LayoutInflater mInflater;

	/**
	 * Maps a uid to its UserInfo for avatars, names and reply-window titles. A uid missing here
	 * shows the default head, an empty name and no sex icon.
	 */
	private Map<String, UserInfo> userMap = new HashMap<String, UserInfo>();
    
	private VoicePlayImpl voicePlayImpl;

	/**
	 * Image loader for avatars and thumbnails. clearCache sets it to null, so that call belongs
	 * only after the list has stopped binding rows.
	 */
	private FinalBitmap bitmapUtils;
    //只显示3条评论或回复，如需修改只需更改此值
    private int replay_count = 3;
    /**
     * Process-wide RepairLogic taken from Singlton. The constructor creates and registers one if
     * it is absent, so this adapter and other code share the same userInfos map and comment
     * sending.
     */
    private RepairLogic repairLogic;


    /**
     * Pixel sizes read once from dimension resources. getDimension returns a float, which the int
     * cast truncates.
     */
    private int     dp_80;
    private int     dp_120;
    private int     dp_2;
    private int     dp_1;
    private int     dp_10;
    private int     dp_5;
    private int     sp_12;
    private int     sp_18;
    /**
     * greenColor colours report links, and blackColor colours comment and quotation lines.
     */
    private int     greenColor;
    private int     blackColor;
    
    /**
     * male and feMale are drawn to the right of the user name according to sex, and consultSolved
     * is the badge for solved records.
     */
    private Drawable male, feMale, loadDrawable,consultSolved, consultAccepted;
    /**
     * replay prefixes reply-window titles with a user name. lookCount, viewCount and replayCount
     * are format patterns that take a single count argument, and the set*NumColor helpers
     * highlight that count.
     */
    private String replay;
    private String lookCount;
    private String viewCount;
    private String replayCount;
    private String project;
    private int yellowColor;
    private int whiteColor;
    private int orangeColor;
    private UserInfoManager userInfoManager;
    /**
     * Backing list of rows. After setData it is a fixed-size Arrays.asList view, so it can be
     * replaced as a whole but not added to or removed from.
     */
    private List<Object> sharedInfos = new ArrayList<Object>();
    /**
     * Menu entries for the long-press dialog. Index 0 is the copy entry that MyListeners handles
     * at position 0.
     */
    private String[] tmpStrings ;
    
    /**
     * Holds the long-press dialog opened most recently. MyListeners dismisses whatever this field
     * holds.
     */
    private ShareOperateDialogs shareoperatedialog;
    
    /**
     * Tag labels for consult types "1" (carString), "2" (goloString) and "3" (liftString).
     */
    private String goloString,carString,liftString;
    /**
     * Sent to the detail screens as the "position" extra. A value of 1 also gates the header badge
     * and, on the technician build, the reply entry; -1 forces the service-type tag.
     */
    private int fragment_position = 1;//默认位置

    /**
     * mHasEnquiry is the pattern for the quote count on enquiry rows. mMaintenanceCharge is the
     * label that replaces the count when the reply view should open MaintenanceChargeActivity
     * instead.
     */
    private String mHasEnquiry;
    private String rewardString;
    private String iReply;
    private String myShared;
    private String mMaintenanceCharge;
    /**
     * Set only when a user is logged in and APP_ID is "141"; otherwise it stays null.
     */
    private String pubId;

    /**
     * Kept in a field so the listener created together with the dialog can dismiss that same
     * dialog.
     */
    private TechnicianChooseDialog chooseDialog;

    /**
     * Resolves strings, colours, drawables and dimensions once, so binding a row needs only a few
     * inline resource lookups. fragment_position selects the per-tab behaviour used in getView and
     * initReplyOperation.
     */
    public MaintenanceAdapter(Activity context, int fragment_position){
    	this.mContext = context;
    	tmpStrings = new String[1];
    	tmpStrings[0] = mContext.getString(R.string.copy_string);
    	this.mInflater = LayoutInflater.from(context);
        this.fragment_position = fragment_position;
    	// Reuses the registered RepairLogic when one exists. Otherwise a new one is created and
    	// registered, so later Singlton lookups return the same instance.
    	this.repairLogic = Singlton.getInstance(RepairLogic.class);
    	if (null == repairLogic) {
		     repairLogic = new RepairLogic(context);
		     Singlton.setInstance(repairLogic);
		}
        Resources resources = context.getResources();
        male = resources.getDrawable(R.drawable.friends_male);
        feMale = resources.getDrawable(R.drawable.friends_female);
        loadDrawable =  resources.getDrawable(R.drawable.golo_other_default_image);
        consultSolved = resources.getDrawable(R.drawable.maintenance_solved);
        consultAccepted = resources.getDrawable(R.drawable.consult_accept);
        replay = resources.getString(R.string.maintenance_reply);
        project = resources.getString(R.string.maintenance_project_suffix);
        blackColor = resources.getColor(R.color.black_font_color);
        greenColor = resources.getColor(com.renvenix.golo3.map.R.color.green_text_color);
        // Used by the click handlers to check login and to compare the current user id. Unlike
        // repairLogic, it has no fallback when Singlton returns none.
        userInfoManager = Singlton.getInstance(UserInfoManager.class);
    	// One loader per adapter, so its memory cache lives and dies with this adapter through
    	// clearCache.
    	bitmapUtils = new FinalBitmap(context);
        dp_80 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_80);
        dp_2 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_2);
        dp_1 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_1);
        dp_10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
        sp_12 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.sp_12);
        dp_5 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_5);
        dp_120 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_120);
        sp_18 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.sp_18);
        
        lookCount = resources.getString(R.string.maintenance_scan_count);
        viewCount = resources.getString(R.string.maintenance_view_count);
        replayCount = resources.getString(R.string.maintenance_reply_count);
        yellowColor = resources.getColor(com.renvenix.golo3.map.R.color.yellow_normal);
        whiteColor = resources.getColor(android.R.color.white);
        orangeColor = resources.getColor(R.color.bg_maintenance_service_type);
        goloString = resources.getString(com.renvenix.golo3.map.R.string.app_name);
        carString = resources.getString(R.string.cargroup_infomation_tag_car);
        liftString = resources.getString(R.string.cargroup_infomation_tag_life);
        myShared = resources.getString(R.string.my_published);
        iReply = resources.getString(R.string.consult_i_reply);
        rewardString = resources.getString(R.string.maintain_hongbao);
        
        mHasEnquiry = resources.getString(R.string.hasenquiry);
        mMaintenanceCharge = resources.getString(R.string.maintenance_charge);
        
        // Reads the login state and user info through Singlton again rather than through the
        // userInfoManager field.
        if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()&&ApplicationConfig.APP_ID.equals("141")) {
        	pubId = Singlton.getInstance(UserInfoManager.class).getUserInfo().getPub_id();
        }
    }
  
    /**
     * Replaces the rows with the values of the record map and swaps in repairLogic.userInfos as
     * the user lookup, then notifies the list. A null argument is ignored and keeps the current
     * rows; a null map gives an empty list.
     */
    public void setData(RepairListInfo repairListInfo) {
    	if (null != repairListInfo) {
    		if (null != repairListInfo.getRepairInfos()) {
        		// toArray takes a snapshot of the values, so later changes to the map show only
        		// after setData is called again.
        		this.sharedInfos = Arrays.asList(repairListInfo.getRepairInfos().values().toArray());
			}else {
				this.sharedInfos = new ArrayList<Object>();
			}
    		
    		// Takes the map by reference, so users added to repairLogic.userInfos afterwards are
    		// found on the next bind without another setData.
    		this.userMap = repairLogic.userInfos;
        	notifyDataSetChanged();
		}
    }
    
    
    /**
     * Returns a copy of list without the entries whose consult type is "4". The input list is left
     * unchanged. Every element must be a RepairInfo with a non-null consult type, or the cast or
     * the equals call throws.
     */
    private List<Object> getDeletEnquiryList(List<Object> list){
    	ArrayList<Object> conversationList = new ArrayList<Object>();
    	conversationList.addAll(list);
    	RepairInfo repairInfo;
    	// Walks backwards so removing index i does not shift the entries still to be checked. For
    	// example, with types [4,1,4], i=2 removes the last entry, i=1 keeps its entry and i=0
    	// removes the first, leaving [1].
    	for (int i = conversationList.size()-1; i >=0;i--) {
    		repairInfo = (RepairInfo) conversationList.get(i);
    		if (repairInfo.getConsult_type().equals("4")) {
    			conversationList.remove(i);
			}
		}
    	return conversationList;
    }

    /**
     * Until this is called, tapping a voice area still resets the animation frame but plays
     * nothing.
     */
    public void setVoicePlayListener(VoicePlayImpl voicePlayImpl){
    	this.voicePlayImpl = voicePlayImpl;
    }
    
    public FinalBitmap getFinalBitmap() {
        return bitmapUtils;
    }
    
    @Override
    public int getCount() {
    	// Zero while no list is held; a setData call with a null map also yields an empty list, so
    	// the count is 0.
    	return null == sharedInfos ? 0 : sharedInfos.size();
    }

    @Override
    public Object getItem(int position) {
    	return this.sharedInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
    	// The position doubles as the id, so ids are not stable across setData calls.
    	return position;
    }

    /**
     * Animation of the voice row currently playing, shared by all rows. A new tap stops and
     * rewinds it before taking over, and stopAnimaition clears it.
     */
    private AnimationDrawable animaition;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.busi_publish_ser_mine_item, null);
            holder.lineView = (View) convertView.findViewById(R.id.line_day);
            holder.userHeadImage = (ImageView) convertView.findViewById(R.id.user_head_image);
            holder.golo_checked = (ImageView)convertView.findViewById(R.id.golo_checked);
            holder.img_solved = (ImageView)convertView.findViewById(R.id.img_solved);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.userNameText = (TextView) convertView.findViewById(R.id.user_name_text);
            holder.myLocationText = (TextView) convertView.findViewById(R.id.my_location_tvw);
            holder.maintainItemTvw = (TextView) convertView.findViewById(R.id.maintain_item);
            holder.exceptionTvw = (TextView) convertView.findViewById(R.id.excep_descrip);
            holder.reportLinkText = (TextView) convertView.findViewById(R.id.check_report_title);
            // The underline flag is added once when the row is inflated and is never cleared, so
            // it persists through recycling.
            holder.reportLinkText.getPaint().setFlags(holder.reportLinkText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.replayTvw = (TextView) convertView.findViewById(R.id.replay_text);
            holder.checkPeopTvw = (TextView) convertView.findViewById(R.id.check_people_tvw);
            holder.showImageLayout = (RelativeLayout) convertView.findViewById(R.id.image_show_layout);
            holder.voice_descrip_lyt = (RelativeLayout) convertView.findViewById(R.id.voice_descrip_lyt);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.commentExpandText = (TextView) convertView.findViewById(R.id.comment_expand_text);
            holder.time_day_text = (TextView) convertView.findViewById(R.id.time_day_text);
            holder.text_voice=(TextView)convertView.findViewById(R.id.text_voice);
            holder.voice_img = (ImageView)convertView.findViewById(R.id.voice_img);
            // Placeholder count only; binding always overwrites it through setCheckPeopNumColor or
            // setViewPeopNumColor.
            holder.checkPeopTvw.setText(String.format(lookCount, 0));

            holder.rlMaintenanceDetail = (RelativeLayout) convertView.findViewById(R.id.rl_maintenance_detail);
            holder.layout_vehicleBrand_and_serviceType = (LinearLayout) convertView.findViewById(R.id.layout_vehicleBrand_and_serviceType);
            holder.distance_tvw =(TextView)convertView.findViewById(R.id.distance_tvw);
            holder.maintain_hongbao =(TextView)convertView.findViewById(R.id.maintain_hongbao);
            holder.head_image_left_top = (ImageView)convertView.findViewById(R.id.head_image_left_top);
            holder.work_price=(TextView)convertView.findViewById(R.id.time_fee);
            holder.item_price=(TextView)convertView.findViewById(R.id.part_fee);
            holder.other_price=(TextView)convertView.findViewById(R.id.other_fee);
            holder.total_price=(TextView)convertView.findViewById(R.id.total_fee);
            holder.mark=(TextView)convertView.findViewById(R.id.remark);
            holder.enquiry_layout=(LinearLayout)convertView.findViewById(R.id.enquiry_layout);
            holder.mark_layout=(LinearLayout)convertView.findViewById(R.id.mark_layout);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
        }

        
        //点击条目进入详情
        final RepairInfo repairInfo = (RepairInfo) getItem(position);
        // Enquiries (consult type "4") open EnquiryDetailActivity. Every other record opens
        // MaintenanceDetailActivity with request code 400, whose result comes back to the hosting
        // activity's onActivityResult.
        holder.rlMaintenanceDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     if (null != repairInfo) {
			    	if ("4".equals(repairInfo.getConsult_type())) {
		     	        Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
		     	        intent.putExtra("repairInfo", repairInfo);
		     	        intent.putExtra("position", fragment_position);
		     	        mContext.startActivity(intent);
		     		}else {
		     	        Intent intent = new Intent(mContext, MaintenanceDetailActivity.class);
		     	        intent.putExtra("repairInfo", repairInfo);
		     	        intent.putExtra("position", fragment_position);
		     	        mContext.startActivityForResult(intent,400);
		     		}
				 }
			}
		});
        
        // Returns false, so the long press is reported as not consumed.
        holder.rlMaintenanceDetail.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
         // 初始化头像
         final String uid = repairInfo.getUid();
        final UserInfo userInfo = userMap.get(uid);
        if (userInfo != null) {
            String face_url = userInfo.getUserFace().getThumb_url();
            // The literal text "null" is treated like an empty URL and falls back to the default
            // head.
            if (!TextUtils.isEmpty(face_url) && !face_url.equals("null")) {
                bitmapUtils.display(holder.userHeadImage, face_url);
            }else {
                holder.userHeadImage.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
            }
            holder.userNameText.setText(showNickName(userInfo));
            // Sex "0" shows the female icon, and any other value shows the male icon. getSex must
            // not return null here.
            holder.userNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, userInfo.getSex().equals("0") ? feMale : male, null);
        } else {
            holder.userHeadImage.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
            holder.userNameText.setText("");
            holder.userNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // An is_checked value of 1 shows the check badge; any other value hides it.
        if (repairInfo.getIs_checked() == 1) {
			holder.golo_checked.setVisibility(View.VISIBLE);
		}else {
			holder.golo_checked.setVisibility(View.GONE);
		}
     // 为头像设置监听
        holder.userHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == userInfo) {
                    Toast.makeText(mContext, R.string.user_not_exist, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (!userInfoManager.checkIsLogin()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    String role;
                    // An empty role is sent to the chat screen as "0".
                    if (TextUtils.isEmpty(userInfo.getRole())) {
                        role = "0";
                    } else {
                        role = userInfo.getRole();
                    }
                    if (!userInfo.getUser_id().equals(userInfoManager.getUserId())) {
                        // Closes any MessageActivity already open, so the new chat replaces it
                        // rather than stacking on it.
                        GoloActivityManager.create().finishActivity(MessageActivity.class);
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        ChatRoom chatRoom = new ChatRoom(userInfo.getUser_id(), userInfo.getNick_name(), MessageParameters.Type.single);
                        intent.putExtra("ChatRoom", chatRoom);
                        intent.putExtra("Roles", role);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, InformationAty.class);
                        intent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
                        intent.putExtra("INFOMATION_SKIP_TARGET_KEY", userInfo.getUser_id());
                        // NEW_TASK is added only on this branch, for the viewer's own information
                        // screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                }
            }
        });

		// The day label and divider show only when this record's short date differs from the
		// previous row's. For example, two adjacent records with the same date share one header
		// above the first. Only adjacent rows are grouped, so one header per day needs the list to
		// be in date order.
		long timeLong=repairInfo.getCreated();
		String time=DateUtil.getShortDateForOverSeaUser(timeLong);
		holder.time_day_text.setText(time);
		holder.timeText.setText(DateUtil.formatInternailHMS(timeLong));
		if (position!=0) {
			String lastItem=DateUtil.getShortDateForOverSeaUser(((RepairInfo)getItem(position-1)).getCreated());
			if (time.equals(lastItem)) {
				holder.time_day_text.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.GONE);
			}else {
				holder.time_day_text.setVisibility(View.VISIBLE);
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}else {
			holder.time_day_text.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.VISIBLE);
		}
        


        //初始化车型和服务类型
        String  car_info = repairInfo.getCar_info();
        // The tag row is hidden only when the record has neither car text nor a consult type.
        // Otherwise it is emptied first, because a recycled row would still hold the tags it had
        // before.
        if (TextUtils.isEmpty(car_info)&&StringUtils.isEmpty(repairInfo.getConsult_type())) {
			holder.layout_vehicleBrand_and_serviceType.setVisibility(View.GONE);
		}else {
    		holder.layout_vehicleBrand_and_serviceType.setVisibility(View.VISIBLE);
    		holder.layout_vehicleBrand_and_serviceType.removeAllViews();
		}
        if (!TextUtils.isEmpty(car_info)) {
        	//初始化车型
        	TextView txCarBrandName = new TextView(mContext);
        	txCarBrandName.setTextSize(14);
        	txCarBrandName.setTextColor(mContext.getResources().getColor(R.color.black_font_color));
        	txCarBrandName.setGravity(Gravity.CENTER);
        	txCarBrandName.setText(car_info);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        	params.rightMargin = dp_5;
        	holder.layout_vehicleBrand_and_serviceType.addView(txCarBrandName,params);
		}
        //初始化服务类型
        if (("122".equals(ApplicationConfig.APP_ID)&&!StringUtils.isEmpty(repairInfo.getConsult_type()))||fragment_position == -1) {
        	String serviceType = "";
        	if ("1".equals(repairInfo.getConsult_type())) {
        		serviceType = carString;
			}else if ("2".equals(repairInfo.getConsult_type())) {
				serviceType = goloString;
			}else if ("3".equals(repairInfo.getConsult_type())) {
				serviceType = liftString;
			}else if ("4".equals(repairInfo.getConsult_type())) {
				serviceType = mContext.getString(R.string.enquiry);
			}
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        	// Colour and size are set as spans over the whole label. AbsoluteSizeSpan's int
        	// constructor takes pixels, which sp_12 already holds.
        	SpannableString span = new SpannableString(serviceType);
        	int typeLength= serviceType.length();
        	span.setSpan(new ForegroundColorSpan(whiteColor), 0, typeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        	span.setSpan(new AbsoluteSizeSpan(sp_12), 0, typeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        	TextView txCarBrandName = new TextView(mContext);
        	txCarBrandName.setBackgroundColor(orangeColor);
        	txCarBrandName.setPadding(dp_10, dp_1, dp_10, dp_1);
        	txCarBrandName.setTextColor(whiteColor);
            txCarBrandName.setGravity(Gravity.CENTER);
        	txCarBrandName.setText(span);
        	holder.layout_vehicleBrand_and_serviceType.addView(txCarBrandName,params);
		}

        //初始化语音和时长
        String url = repairInfo.getVoiceUrl();
        String lengthVoice;
        // A null duration is shown as empty text rather than "null".
        if ( repairInfo.getVoiceLong() == null) {
        	lengthVoice="";
		}else {
			lengthVoice=repairInfo.getVoiceLong();
		}
        holder.text_voice.setText(lengthVoice);
	    //有语音则显示语音区域并设置点击播放,否则停止播放并隐藏
        if (repairInfo.getVoice() != null && repairInfo.getVoice().size() > 0) {
        	holder.voice_descrip_lyt.setVisibility(View.VISIBLE);
        	final ImageView voice_image = holder.voice_img;

			// Nothing happens when the voice URL is null, even if the voice list is not empty.
			// Otherwise an animation still running in another row is stopped and rewound. This
			// row's background then becomes the shared animation and is handed to the player
			// before play, and that background must be an AnimationDrawable for the cast.
			holder.voice_descrip_lyt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != url) {
						if (null != animaition && animaition.isRunning()) {
							animaition.stop();
							animaition.selectDrawable( 0) ;
							animaition = null;
						}
					    animaition = (AnimationDrawable) voice_image.getBackground();
					    animaition.selectDrawable( 0) ;
					    if (voicePlayImpl != null) {
						     voicePlayImpl.setAnimaition(animaition);
						     voicePlayImpl.play(url);
						}
					}
				}
			});
		}else {
			// If this recycled row was the one animating, playback stops, because the row now
			// shows a record without voice.
			if (voicePlayImpl != null && null != animaition && animaition == holder.voice_img.getBackground()) {
				voicePlayImpl.stopPlay();
			}
			holder.voice_descrip_lyt.setVisibility(View.GONE);
		}

        //初始化地址的监听 
        String location = repairInfo.getPlace();
		// Tapping the place opens a location view for the record's latitude and longitude.
		if (!TextUtils.isEmpty(location)){
			holder.myLocationText.setVisibility(View.VISIBLE);
           	holder.myLocationText.setText(location);
           	holder.myLocationText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LcLatlng latlng = new LcLatlng(repairInfo.getLatitude(), repairInfo.getLongitude());
					GoloIntentManager.startLocation(mContext, latlng);
				}
			});
        }else {
        	holder.myLocationText.setVisibility(View.GONE);
        }
        //初始化距离
        if (StringUtils.isEmpty(repairInfo.getDistance())) {
			holder.distance_tvw.setVisibility(View.GONE);
		}else {
			holder.distance_tvw.setVisibility(View.VISIBLE);
			holder.distance_tvw.setText(Utils.getDistance(repairInfo.getDistance()));
		}

        // 显示维修项目
        MaintenanceShared maintenanceShared = repairInfo.getMaintenanceShared();
        // The item line needs a MaintenanceShared with a non-empty type, which fills the project
        // pattern.
        if (maintenanceShared != null  && !StringUtils.isEmpty(maintenanceShared.getStrType())) {
            holder.maintainItemTvw.setVisibility(View.VISIBLE);
            holder.maintainItemTvw.setText(String.format(project, maintenanceShared.getStrType()));
        } else {
            holder.maintainItemTvw.setVisibility(View.GONE);
        }

        //显示故障
        String content  = repairInfo.getContent();
        if (!TextUtils.isEmpty(content)) {
        	holder.exceptionTvw.setVisibility(View.VISIBLE);
        	holder.exceptionTvw.setText(content);
		}else {
			holder.exceptionTvw.setVisibility(View.GONE);
		}


		// 设置浏览数量
        // 初始化浏览人次
        if ((ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID) || ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID))
        		&& "4".equals(repairInfo.getConsult_type())) {
        	setViewPeopNumColor(holder.checkPeopTvw, String.valueOf(repairInfo.getLook()));
		}else {
			setCheckPeopNumColor(holder.checkPeopTvw, String.valueOf(repairInfo.getLook()));
		}
        
        // 初始化图片
        initImagesShow(holder, repairInfo);
        //初始化链接
        initReportShow(holder, repairInfo);
        //初始化回复
        initReplyOperation(holder, repairInfo);

        
        // An empty or "0" solved flag means unsolved; any other value shows the solved badge.
        String is_solved = repairInfo.getIs_solved();
        if(Utils.isEmpty(is_solved) || is_solved.equals("0")){
        	holder.img_solved.setVisibility(View.GONE);
        }else{
        	holder.img_solved.setImageDrawable(consultSolved);
        	holder.img_solved.setVisibility(View.VISIBLE);
        }

        //初始化评论
        if("4".equals(repairInfo.getConsult_type())){
			if(Utils.isEmpty(is_solved) || is_solved.equals("0")){
				initQuotation(holder, repairInfo);
			}else{
				initCommentLayout(holder, repairInfo);
			}
		}else{
			initCommentLayout(holder, repairInfo);
		}

        //悬赏金额
        holder.maintain_hongbao.setVisibility(View.VISIBLE);
        String curReward = repairInfo.getReward();
        if(curReward == null){
        	curReward = "0";
        }else{
        	curReward = ((int)Double.parseDouble(curReward)) + "";
        }
		String rewardStr = String.format(rewardString, curReward);
		int rewardLen = rewardStr.length();
		// The highlight runs from the first place the amount appears to the end of the formatted
		// text. Any text after the amount in rewardString is therefore coloured and enlarged too.
		int indexOfReward = rewardStr.indexOf(curReward);
		SpannableString sp = new SpannableString(rewardStr);
		sp.setSpan(new ForegroundColorSpan(orangeColor), indexOfReward, rewardLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
		sp.setSpan(new AbsoluteSizeSpan(sp_18), indexOfReward, rewardLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.maintain_hongbao.setText(sp);
		
		//为小图标赋值
		if("122".equals(ApplicationConfig.APP_ID)&&fragment_position==1){
			holder.head_image_left_top.setVisibility(View.VISIBLE);
			if(repairInfo.getUid().equals(userInfoManager.getUserId())){
				holder.head_image_left_top.setImageResource(R.drawable.head_img_publish);
			}else {
				holder.head_image_left_top.setImageResource(R.drawable.head_img_reply);
			}
		}else{
			holder.head_image_left_top.setVisibility(View.GONE);
		}
        return convertView;
    }


	/**
	 * Opens the technician choice dialog for info. Call dials the mobile number with ACTION_CALL,
	 * which needs the call-phone permission; message opens a chat with the stranger role; cancel
	 * just closes. Each button dismisses the dialog before it acts.
	 */
	private void showDialog(final UserInfo info){
		chooseDialog = new TechnicianChooseDialog(mContext,info, new TechnicianChooseDialog.DialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()){
					case R.id.telephone_btn:
						chooseDialog.dismiss();
						if(!StringUtils.isEmpty(info.getMobile())) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							Uri data = Uri.parse("tel:" + info.getMobile());
							intent.setData(data);
							mContext.startActivity(intent);
						}else {
							// An empty mobile number shows a toast instead of dialling.
							Toast.makeText(mContext,"您拨打的号码为空",Toast.LENGTH_SHORT).show();
						}
						break;
					case R.id.msg_btn:
						chooseDialog.dismiss();
						Intent intent = new Intent(mContext, MessageActivity.class);
						ChatRoom chatRoom = new ChatRoom(info.getUser_id(), showNickName(info), MessageParameters.Type.single);
						intent.putExtra("ChatRoom", chatRoom);
						intent.putExtra("Roles", MessageContent.ROSTER_STRANGER);
						intent.putExtra("isTechnicianClient", "isTechnicianClient");
						intent.putExtra("Conversation", "Conversation");
						mContext.startActivity(intent);
						break;
					case R.id.cancle_btn:
						chooseDialog.dismiss();
						break;
				}
			}
		});
		chooseDialog.show();
		// The avatar is set after show(). info.getUserFace() must not be null.
		chooseDialog.setCustomerImg(info.getUserFace().getThumb_url());
	}

	/**
	 * Shows a focusable popup in the centre with avatar, call, message and cancel. Unlike
	 * showDialog, call and message leave the popup open, the chat uses the VMT roster role, and
	 * call does not check for an empty number.
	 */
	private void showPopupWindow(View view, final UserInfo userInfo){
		View showView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_layout,null);
		ImageView customerImg = (ImageView) showView.findViewById(R.id.customer_img);
		if(!StringUtils.isEmpty(userInfo.getUserFace().getThumb_url())) {
			bitmapUtils.display(customerImg, userInfo.getUserFace().getThumb_url());
		}else{
			customerImg.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
		}
		showView.findViewById(R.id.telephone_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_CALL);
				Uri data=Uri.parse("tel:"+userInfo.getMobile());
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});
		showView.findViewById(R.id.msg_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MessageActivity.class);
				ChatRoom chatRoom = new ChatRoom(userInfo.getUser_id(), showNickName(userInfo), MessageParameters.Type.single);
				intent.putExtra("ChatRoom", chatRoom);
				intent.putExtra("Roles", MessageContent.ROSTER_VMT);
				intent.putExtra("Conversation", "Conversation");
				mContext.startActivity(intent);
			}
		});
		// The fourth argument makes the popup focusable. The background drawable set below lets
		// outside touches dismiss it.
		final PopupWindow popupWindow = new PopupWindow(showView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		showView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Only logs each touch. Returning false passes the touch on to the popup's normal
		// handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupTouch", "onTouch : ");
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.white));
		popupWindow.showAtLocation(showView,Gravity.CENTER,0,0);
	}

	/**
	 * Sets the text and click action of the reply view. Non-enquiry records show the comment count
	 * and open a comment window. Enquiry records show the quote count or a quote entry, depending
	 * on APP_ID, the tab and whether the viewer has quoted.
	 */
	private void initReplyOperation(final ViewHolder holder,final RepairInfo repairInfo){
		String replyCount;
		// Comment count as text: for example five comments give "5", and null or empty comments
		// give "0".
		if (repairInfo.getComments()!=null&&repairInfo.getComments().size()>0) {
			replyCount = repairInfo.getComments().size()+"";
		}else {
			replyCount = "0";
		}
		// 询价类型：显示询价数量或报价入口
		if("4".equals(repairInfo.getConsult_type())) {
			   // For enquiries, the apply count from the record replaces the comment count.
			   replyCount = repairInfo.getApplyCount();
			   if (ApplicationConfig.APP_ID.equals("122")) {//122
				   setEnquiryNumColor(holder.replayTvw, replyCount);
				   holder.replayTvw.setOnClickListener(new OnClickListener() {		   
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
				     	        intent.putExtra("repairInfo", repairInfo);
				     	        intent.putExtra("position", fragment_position);
				     	        mContext.startActivity(intent);
							}
					    });
			    }else if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
			    	// On tab 1 the count always links to the enquiry detail. On other tabs the
			    	// count shows only when the logged-in viewer wrote the first quotation;
			    	// otherwise the quote entry appears.
			    	if (fragment_position == 1) {
			    		setEnquiryNumColor(holder.replayTvw, replyCount);
					    holder.replayTvw.setOnClickListener(new OnClickListener() {			   
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
					     	        intent.putExtra("repairInfo", repairInfo);
					     	        intent.putExtra("position", fragment_position);
					     	        mContext.startActivity(intent);
								}
						});
					}else {
						List<Quotation> list = repairInfo.getQuotations();
						if(Singlton.getInstance(UserInfoManager.class).checkIsLogin()&&null != repairInfo.getQuotations() && list.size() > 0 &&
								Singlton.getInstance(UserInfoManager.class).getUserId().equals(list.get(0).getUid())){
							setEnquiryNumColor(holder.replayTvw, replyCount);
						    holder.replayTvw.setOnClickListener(new OnClickListener() {			   
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
						     	        intent.putExtra("repairInfo", repairInfo);
						     	        intent.putExtra("position", fragment_position);
						     	        mContext.startActivity(intent);
									}
							});
						}else{
							holder.replayTvw.setText(mMaintenanceCharge);
							holder.replayTvw.setOnClickListener(new OnClickListener() {
								
								public void onClick(View v) {
									if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
										Intent intent = new Intent(mContext, LoginActivity.class);
										mContext.startActivity(intent);
										return;
									}
									String roles=Singlton.getInstance(UserInfoManager.class).getRole();
									// The role text is parsed as an int, and bit 0 must be set to
									// open the quote screen: "3" passes, while "2" shows a toast.
									// A role that is not a number throws NumberFormatException.
									if ((Integer.parseInt(roles) & 1) == 1) {
										Intent intent = new Intent(mContext,MaintenanceChargeActivity.class);
										intent.putExtra("ids", repairInfo.getId());
										intent.putExtra("repairInfo", repairInfo);
										mContext.startActivity(intent);
									}else {
										Toast.makeText(mContext, "您还不是技师,请去激活golo盒子", Toast.LENGTH_SHORT).show();
									}
								}
						    });
						}
					}	
				}else {
					// Other builds: a logged-in viewer whose uid is on no quotation gets the quote
					// entry, which opens without a role check. One who has quoted, or a logged-out
					// viewer, sees the count linking to the detail.
					if(Singlton.getInstance(UserInfoManager.class).checkIsLogin()){
						boolean flag = false;
						List<Quotation> list = repairInfo.getQuotations();
						if (null != list) {
							for (int i = 0; i < list.size(); i++) {
								Quotation quotation = list.get(i);
								if(null != quotation && Singlton.getInstance(UserInfoManager.class).getUserId().equals(quotation.getUid())){
									flag = true;
									break;
								}
							}
						}
						if(!flag){
							holder.replayTvw.setText(mMaintenanceCharge);
							holder.replayTvw.setOnClickListener(new OnClickListener() {
								
								public void onClick(View v) {
									Intent intent = new Intent(mContext,MaintenanceChargeActivity.class);
									intent.putExtra("ids", repairInfo.getId());
									intent.putExtra("repairInfo", repairInfo);
									mContext.startActivity(intent);
								}
							});
						}else{
							setEnquiryNumColor(holder.replayTvw, replyCount);
							holder.replayTvw.setOnClickListener(new OnClickListener() {
								
								public void onClick(View v) {
									Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
					     	        intent.putExtra("repairInfo", repairInfo);
					     	        intent.putExtra("position", fragment_position);
					     	        mContext.startActivity(intent);
								}
							});
						}
					}else{
						setEnquiryNumColor(holder.replayTvw, replyCount);
						holder.replayTvw.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								Intent intent = new Intent(mContext, EnquiryDetailActivity.class);
				     	        intent.putExtra("repairInfo", repairInfo);
				     	        intent.putExtra("position", fragment_position);
				     	        mContext.startActivity(intent);
							}
					     });
					}
			}
		}else {	
		  	 //获取评论数量
			    setReplyNumColor(holder.replayTvw, replyCount);
			    
			    // Requires login. On someone else's record the popup title is the reply prefix
			    // plus the publisher's name, and on one's own record it is empty.
			    holder.replayTvw.setOnClickListener(new OnClickListener() {
			    	
				   @Override
				   public void onClick(View v) {
						if(!userInfoManager.checkIsLogin()){
							Intent intent = new Intent(mContext,LoginActivity.class);
							mContext.startActivity(intent);
							return;  
						}
						
				    	String content;
				    	CommentPopupListener commentListener = new CommentPopupListener() {
						   
						    @Override
						    public void voiceSend(String audioUrl, String second) {
						    }

						    @Override
						    public void commentSend(String content) {
						    	// Blank or whitespace-only input shows a hint toast and sends
						    	// nothing.
						    	if (Utils.isEmpty(content.trim())) {
									Toast.makeText(mContext, R.string.forum_reply_input_body, Toast.LENGTH_SHORT).show();
								}else {
								    CommentInfo commentShare = new CommentInfo();
								    commentShare.setUid(userInfoManager.getUserId());
								    commentShare.setContent(content);
								    commentShare.setContent_type("0");
								    // to_uid is set only when replying on someone else's record,
								    // so a reply on one's own record has no target user.
								    if(!repairInfo.getUid().equals(userInfoManager.getUserId())){
										commentShare.setTo_uid(repairInfo.getUid());
									}
								    repairLogic.commentOrReplay(commentShare, repairInfo);
								}
						    }
			            };
						if(!repairInfo.getUid().equals(userInfoManager.getUserId())){
							content = replay+showNickName(userMap.get(repairInfo.getUid()));
							new CommentPopupWindow(mContext, commentListener, content,new Object[]{new byte[]{}});
						}else{
							content = "";
							new CommentPopupWindow(mContext, commentListener, content,new Object[]{new byte[]{}});
						}
				    }
			    });
		 }
	}
	
	/**
	 * Formats the count into mHasEnquiry and colours the first occurrence of the count text
	 * yellow. If the pattern's own text contains those digits earlier, that earlier spot is
	 * coloured instead. The count must appear in the result, or indexOf gives -1 and setSpan
	 * throws.
	 */
	private void setEnquiryNumColor(TextView textView,String replayCount){
		String strReplay = String.format(mHasEnquiry, replayCount);
    	SpannableStringBuilder builder = new SpannableStringBuilder(strReplay);
        int countIndex = strReplay.indexOf(replayCount);
        builder.setSpan(new ForegroundColorSpan(yellowColor), countIndex, countIndex + replayCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
	}
	
	/**
	 * Shows the report title in green, underlined by the flag set at inflation, and opens
	 * report_url in the web view under that title. An empty title hides the link even when a URL
	 * exists.
	 */
	private void initReportShow(ViewHolder holder,final RepairInfo repairInfo){
		final String report = repairInfo.getReport();
		if (!TextUtils.isEmpty(report)) {
        	holder.reportLinkText.setVisibility(View.VISIBLE);
        	StringBuffer buffer = new StringBuffer(report);
        	SpannableStringBuilder sp = new SpannableStringBuilder(buffer);
        	// buffer.indexOf(report) is 0 because the buffer is built from report, so the whole
        	// title is coloured.
        	sp.setSpan(new ForegroundColorSpan(greenColor), buffer.indexOf(report), buffer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	holder.reportLinkText.setText(sp);
        	holder.reportLinkText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					WebViewEntity entity=new WebViewEntity();
                    entity.setUrl(repairInfo.getReport_url());
                    entity.setTitle(report);
                    GoloIntentManager.startWebView(mContext, entity);
				}
			});
		}else {
        	holder.reportLinkText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each image entry is a list whose index 0 is the thumbnail URL; index 1, the full image, is
	 * read by showImg. One image is shown as a 120dp square. More images are placed as 80dp
	 * squares with margins forming a grid: 2 columns for exactly 4 images, 3 columns otherwise.
	 */
	private void initImagesShow(ViewHolder holder,final RepairInfo repairInfo){
		List<List<String>> images = repairInfo.getImage();
        int pictureSize = null == images ? 0 : images.size();
        if (pictureSize > 0) {
        	holder.showImageLayout.setVisibility(View.VISIBLE);
        	// Removes the previous record's image views first, so the layout holds exactly
        	// pictureSize children.
        	holder.showImageLayout.removeAllViews();
        	if (pictureSize == 1) {
        		RelativeLayout.LayoutParams singleLayoutParams = new RelativeLayout.LayoutParams(dp_120, dp_120);
        		ImageView singleImageView = new ImageView(mContext);
        		singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	holder.showImageLayout.addView(singleImageView, singleLayoutParams);
            	List<String> single = images.get(0);
            	bitmapUtils.display(singleImageView, single.get(0), loadDrawable, loadDrawable);
            	singleImageView.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						showImg(repairInfo, 0);
					}
				});
        	}else {
        		for (int i = 0; i < pictureSize; i++) {
        		    RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(dp_80, dp_80);
        		    if (pictureSize == 4) {
        		    	// For 4 images, i=3 lands in column 1, row 1, with both margins
        		    	// dp_80+dp_2, giving a 2x2 grid. With 3 columns and 5 images, images 0 to
        		    	// 2 fill the first row and i=4 lands in column 1, row 1.
        		    	imageViewLayoutParams.setMargins((i % 2) * (dp_80 + dp_2), (i / 2 ) * (dp_80 + dp_2), 0, 0);
        		    }else {
        		    	imageViewLayoutParams.setMargins((i % 3) * (dp_80 + dp_2), (i / 3) * (dp_80 + dp_2), 0, 0);
        		    }
        		    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.showImageLayout.addView(imageView,imageViewLayoutParams);
                    bitmapUtils.display(imageView, images.get(i).get(0), loadDrawable, loadDrawable);
                    // The index is stored as the tag so one handler shape opens the viewer at the
                    // tapped image.
                    imageView.setTag(i);
                    imageView.setOnClickListener(new OnClickListener() {

    					public void onClick(View v) {
    						showImg(repairInfo, (Integer)v.getTag());
    					}
    				});
                }
        		int imageSize = holder.showImageLayout.getChildCount();
                for (int i = pictureSize; i < imageSize; i++) {
                	holder.showImageLayout.getChildAt(i).setVisibility(View.GONE);
                }
			}
		}else {
			if (null != holder.showImageLayout) {
				holder.showImageLayout.setVisibility(View.GONE);
			}
		}
	}
	// 初始化报价的内容
	private void initQuotation(final ViewHolder holder,final RepairInfo repairInfo){
		String is_solved = repairInfo.getIs_solved();
		final List<Quotation> quotationsInfos = repairInfo.getQuotations();
		final LinearLayout commentLayout = holder.commentLayout;
    	//添加组件前先清空
        if (null == quotationsInfos || quotationsInfos.isEmpty()||!"4".equals(repairInfo.getConsult_type())
        		||!(Utils.isEmpty(is_solved) || is_solved.equals("0"))) {//解决后不显示为活动的报价
			holder.commentExpandText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}else {
			commentLayout.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
	    	int length = quotationsInfos.size();
	    	// Clamps to replay_count: for example five quotations with replay_count 3 draw 3
	    	// lines.
	    	length = length > replay_count ? replay_count : length;
			setQuotationLayout(length, quotationsInfos, commentLayout, repairInfo);
			length = quotationsInfos.size();
			// Whether to show the toggle depends on the full list size, not on the clamped count.
			if (length <= replay_count) {
				holder.commentExpandText.setVisibility(View.GONE);
				if (length == 0) {
					commentLayout.setVisibility(View.GONE);
				}else {
					commentLayout.setVisibility(View.VISIBLE);
				}
			}else {
				holder.commentExpandText.setVisibility(View.VISIBLE);
				holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_expansion);
				// The toggle's tag holds its state: null means collapsed, and a non-null marker
				// means expanded. It is reset on every bind because the toggle is recycled with
				// the row.
				holder.commentExpandText.setTag(null);
				holder.commentExpandText.setOnClickListener(new OnClickListener() {
					  @Override
					  public void onClick(View v) {
						Object object = v.getTag();
						if (null == object) {
							// Expanding rebuilds every line, while collapsing only hides the lines
							// from replay_count on. With 5 quotations, expanding draws 5 lines and
							// collapsing hides children 3 and 4.
							commentLayout.removeAllViews();
							setQuotationLayout(quotationsInfos.size(), quotationsInfos, commentLayout, repairInfo);
							for (int i = replay_count; i < commentLayout.getChildCount(); i++) {
								commentLayout.getChildAt(i).setVisibility(View.VISIBLE);																		
							}
							holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_collapse);
							v.setTag(new Byte[]{});
						}else {
                           for (int i = replay_count; i < commentLayout.getChildCount(); i++) {
								commentLayout.getChildAt(i).setVisibility(View.GONE);																		
							}
                           holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_expansion);
                           v.setTag(null);
                        }
					}
				});
			}
		}
	}
	
	/**
	 * Uses the same expand and collapse scheme as initQuotation, but for comments, whose text
	 * comes from spans precomputed on the record. It is hidden when there are no comments or the
	 * record is an unsolved enquiry.
	 */
	private void initCommentLayout(final ViewHolder holder,final RepairInfo repairInfo){
		String is_solved = repairInfo.getIs_solved();
		final List<CommentInfo> commentInfos = repairInfo.getComments();
		final LinearLayout commentLayout = holder.commentLayout;
    	//添加组件前先清空
        if (null == commentInfos || commentInfos.isEmpty()||("4".equals(repairInfo.getConsult_type())
        		&&(Utils.isEmpty(is_solved) || is_solved.equals("0")))) {//解决后不显示为活动的报价
			holder.commentExpandText.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}else {
			commentLayout.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
	    	int length = commentInfos.size();
	    	length = length > replay_count ? replay_count : length;
			setCommentLayout(length, commentInfos, commentLayout, repairInfo);
			length = commentInfos.size();
			if (length <= replay_count) {
				holder.commentExpandText.setVisibility(View.GONE);
				if (length == 0) {
					commentLayout.setVisibility(View.GONE);
				}else {
					commentLayout.setVisibility(View.VISIBLE);
				}
			}else {
				holder.commentExpandText.setVisibility(View.VISIBLE);
				holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_expansion);
				
				holder.commentExpandText.setTag(null);
				holder.commentExpandText.setOnClickListener(new OnClickListener() {
					  @Override
					  public void onClick(View v) {
						Object object = v.getTag();
						if (null == object) {
							commentLayout.removeAllViews();
							setCommentLayout(commentInfos.size(), commentInfos, commentLayout, repairInfo);
							for (int i = replay_count; i < commentLayout.getChildCount(); i++) {
								commentLayout.getChildAt(i).setVisibility(View.VISIBLE);																		
							}
							holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_collapse);
							v.setTag(new Byte[]{});
						}else {
                           for (int i = replay_count; i < commentLayout.getChildCount(); i++) {
								commentLayout.getChildAt(i).setVisibility(View.GONE);																		
							}
                           holder.commentExpandText.setBackgroundResource(R.drawable.maintenance_expansion);
                           v.setTag(null);
                        }
					}
				});
			}
		}
	}
	
	/**
	 * Fills the fee fields from the first quotation when the logged-in viewer, on a technician or
	 * seller build, wrote it for an enquiry; every other case hides the block. The remark row
	 * shows only when the quotation has a mark.
	 */
	private void initEnquery(ViewHolder holder,RepairInfo repairInfo){
		if(Singlton.getInstance(UserInfoManager.class).checkIsLogin()&&null != repairInfo.getQuotations() && (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID) || ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID))&&"4".equals(repairInfo.getConsult_type())){
			List<Quotation> quotationList = repairInfo.getQuotations();
			if(quotationList.size()>0){
				Quotation quotation = quotationList.get(0);
				if(Singlton.getInstance(UserInfoManager.class).getUserId().equals(quotation.getUid())){
					holder.work_price.setText(quotation.getTime_fee());
					holder.item_price.setText(quotation.getParts_fee());
					holder.other_price.setText(quotation.getOther_fee());
					holder.total_price.setText(quotation.getTotal_fee());
					if(!Utils.isEmpty(quotation.getMark())){
						holder.mark.setText(quotation.getMark());
						holder.mark_layout.setVisibility(View.VISIBLE);
					}else{
						holder.mark_layout.setVisibility(View.GONE);
					}
					holder.enquiry_layout.setVisibility(View.VISIBLE);
				}else{
					holder.enquiry_layout.setVisibility(View.GONE);	
				}
			}else{
				holder.enquiry_layout.setVisibility(View.GONE);
			}
		}else{
			holder.enquiry_layout.setVisibility(View.GONE);	
		}
	}
	
	 /**
	  * Picks a display name: the nickname, else the user name, else the user id, treating
	  * whitespace-only values as empty. For example, nickname " " with user name "abc" gives
	  * "abc". A null user gives "".
	  */
	 private String showNickName(UserInfo userInfo){
			String user_name = "";
			if (null == userInfo) {
				user_name = "";
			}else {
				user_name = userInfo.getNick_name();
				CharSequence user_id = userInfo.getUser_name();
				if(TextUtils.isEmpty(user_name) || user_name.trim().equals("")){
					if(TextUtils.isEmpty(user_id) || user_id.toString().trim().equals("")){
						user_name = userInfo.getUser_id();
					}else{
						user_name = user_id.toString();
					}
				}
			}
		return user_name;
    }
	 
    
	 /**
	  * Builds the viewer list from every image entry, using index 1 as the full URI and index 0 as
	  * the thumbnail, and opens it at position. Each entry needs at least two elements.
	  */
	 private void showImg(RepairInfo repairInfo,int position){
			ArrayList<MessageObj> mesList = new ArrayList<MessageObj>();
	        for (int i = 0; i < repairInfo.getImage().size(); i++) {
	   			MessageObj mesObj = new MessageObj();
	   			mesObj.setUri(repairInfo.getImage().get(i).get(1));
	   			mesObj.setThumb(repairInfo.getImage().get(i).get(0));
	   			mesList.add(mesObj);
			}
	        GoloIntentManager.startImageView(mContext, mesList, position);
	 }
	
	 
	 // 初始化报价的信息布局
	 private void setQuotationLayout(int length,List<Quotation> quotations, LinearLayout layout, final RepairInfo sharedInfo){
			for (int i = 0; i < length; i++) {
				final Quotation quotation = quotations.get(i);
	            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	            final TextView textView = new TextView(mContext);
	            textView.setTextColor(blackColor);
	            textView.setTextSize(12);
	            String uid = quotation.getUid();
	            String nickName;
	            // The clickable span covers only the name, not the colon. It stays 0, an empty
	            // span, when there is neither a name nor a uid.
	            int clickLenght = 0;
	            // 报价人昵称
	            if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()&&Singlton.getInstance(UserInfoManager.class).getUserId().equals(uid)) {
					nickName = Singlton.getInstance(UserInfoManager.class).getNickname();
				}else {
					 UserInfo commentUserInfo = userMap.get(uid);
			         nickName = showNickName(commentUserInfo);
				}
	            StringBuilder sb = new StringBuilder();
	            if (!Utils.isEmpty(nickName)) {
	            	sb.append(nickName+":");
	            	clickLenght = nickName.length();
	            }else  if(!Utils.isEmpty(uid)){
	            	sb.append(uid+":");
	            	clickLenght = uid.length();
	            }
	            // The currency and a space follow each amount, so a time fee of 50 in USD reads as
	            // "50USD ".
	            String rmb = quotation.getCurrency()+" ";
	            sb.append(mContext.getString(R.string.maintenance_charge_work_price)+" "+quotation.getTime_fee()+rmb);
	            sb.append(mContext.getString(R.string.maintenance_charge_item_price)+" "+quotation.getParts_fee()+rmb);
	            sb.append(mContext.getString(R.string.maintenance_charge_other_price)+" "+quotation.getOther_fee()+rmb);
	            sb.append(mContext.getString(R.string.maintenance_charge_total_price)+" "+quotation.getTotal_fee()+rmb);
	            String remark = quotation.getMark();
	            if(!Utils.isEmpty(remark)){
	            	sb.append("("+remark+")");
	            }
	            SpannableStringBuilderSe sp =FaceProvider.toSpannableString(ApplicationConfig.context, sb.toString(),16);
	            // The name span's handler is empty, so tapping a quoter's name does nothing.
	            sp.setSpan(new ClickAble(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    
	                }
	            }, true), 0, clickLenght, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	            textView.setText(sp);
	            // Turns the line grey, opens the copy dialog bound to this line, and restores
	            // white when the dialog closes. Returning false leaves the long press unconsumed.
	            textView.setOnLongClickListener(new OnLongClickListener() {
	                @Override
	                public boolean onLongClick(View v) {
	                    textView.setBackgroundColor(mContext.getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_color));
	                    shareoperatedialog = new ShareOperateDialogs(mContext,new MyListeners((TextView)v), tmpStrings,WindowUtils.getScreenWidthAndHeight()[0]);
	                    shareoperatedialog.setOnDismissListener(new OnDismissListener() {
	                        @Override
	                        public void onDismiss(DialogInterface dialog) {
	                            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
	                        }
	                    });
	                    shareoperatedialog.show();
	                   return false;
	                }
	            });
	            layout.addView(textView, layoutParams);
	            // LinkMovementMethod is what routes taps to the clickable spans in the text.
	            textView.setMovementMethod(LinkMovementMethod.getInstance());
	        }
	}
	 
    /**
     * Comment lines use data precomputed on the record. getSps().get(i) is the text of comment i,
     * and getIndexs().get(i) holds a [start,end] pair for the commenter's name and, for replies, a
     * second pair for the target's name. Both lists must have at least length entries, in the same
     * order as commentInfos.
     */
    private void setCommentLayout(int length, List<CommentInfo> commentInfos, LinearLayout layout, final RepairInfo sharedInfo) {
        final ArrayList<int[][]> indexs = sharedInfo.getIndexs();
        for (int i = 0; i < length; i++) {
        	final CommentInfo commentInfo = commentInfos.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final TextView textView = new TextView(mContext);
            textView.setTextColor(blackColor);
            final String comment_uid = commentInfo.getUid();
            final String to_uid = commentInfo.getTo_uid();
            final UserInfo commentUserInfo = userMap.get(comment_uid);
            // The text object comes from the record rather than being built here; the spans are
            // set on it directly.
            final SpannableStringBuilderSe sp = (SpannableStringBuilderSe) sharedInfo.getSps().get(i);
            // 设置评论中用户名的监听
            sp.setSpan(new ClickAble(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	if ("4".equals(sharedInfo.getConsult_type())) {
	    				return;
 					}
                	if (comment_uid.equals(userInfoManager.getUserId())) return;
                	if(!userInfoManager.checkIsLogin()){
        				Intent intent = new Intent(mContext,LoginActivity.class);
        				mContext.startActivity(intent);
        				return;
        			}
                	String roles=Singlton.getInstance(UserInfoManager.class).getRole();
                	if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)&&(Integer.parseInt(roles) & 1) != 1) {
                		 Toast.makeText(mContext, R.string.activate_golo_box_become_master, Toast.LENGTH_SHORT).show();
					}else {
						 // 弹出输入评论或回复的对话框
				        CommentPopupListener commentListener = new CommentPopupListener() {
							  @Override
							  public void voiceSend(String audioUrl, String second) {
								  
							  }
							  
				              @Override
				              public void commentSend(String content) {
				               	if (Utils.isEmpty(content.trim())) {
				   					Toast.makeText(mContext, R.string.forum_reply_input_body, Toast.LENGTH_SHORT).show();
				   				}else {
				   					CommentInfo commentShare = new CommentInfo();
				                    commentShare.setUid(userInfoManager.getUserId());
				                    commentShare.setTo_uid(comment_uid);
				                    commentShare.setContent(content);
				                    commentShare.setContent_type("0");
				                    repairLogic.commentOrReplay(commentShare, sharedInfo);
				   				}
				              }
				            };
				        String title = replay+showNickName(commentUserInfo);
				        new CommentPopupWindow(mContext, commentListener, title,new Object[]{new byte[]{}});
					} 
                }
            }, true), indexs.get(i)[0][0], indexs.get(i)[0][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置回复对象的监听
            if (indexs.get(i).length == 2) {
            	sp.setSpan(new ClickAble(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	if ("4".equals(sharedInfo.getConsult_type())) {
        					return;
     					}
                    	if (to_uid.equals(userInfoManager.getUserId())) return;
                    	if(!userInfoManager.checkIsLogin()){
            				Intent intent = new Intent(mContext,LoginActivity.class);
            				mContext.startActivity(intent);
            				return;
            			}
                    	String roles=Singlton.getInstance(UserInfoManager.class).getRole();
                    	if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)&&(Integer.parseInt(roles) & 1) != 1) {
                    		Toast.makeText(mContext, R.string.activate_golo_box_become_master, Toast.LENGTH_SHORT).show();
    					}else {
    						// 弹出输入评论或回复的对话框
    						CommentPopupListener commentListener = new CommentPopupListener() {
      							  @Override
      							  public void voiceSend(String audioUrl, String second) {
      								  
      							  }
      							  
                              @Override
                              public void commentSend(String content) {
                               	if (Utils.isEmpty(content.trim())) {
                   					Toast.makeText(mContext, R.string.forum_reply_input_body, Toast.LENGTH_SHORT).show();
                   				}else {
                   					CommentInfo commentShare = new CommentInfo();
                                    commentShare.setContent(content);
                                    commentShare.setContent_type("0");
                                    commentShare.setUid(userInfoManager.getUserId());
              				        commentShare.setTo_uid(to_uid);
                                    repairLogic.commentOrReplay(commentShare, sharedInfo);
                   				}
                              }
                            };
                            String title = replay+showNickName(userMap.get(to_uid));
                            new CommentPopupWindow(mContext, commentListener, title,new Object[]{new byte[]{}});
                        }
                    }
                }, true), indexs.get(i)[1][0], indexs.get(i)[1][1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(sp);
            textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    textView.setBackgroundColor(mContext.getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_color));
                    shareoperatedialog = new ShareOperateDialogs(mContext,new MyListeners((TextView)v), tmpStrings,WindowUtils.getScreenWidthAndHeight()[0]);
                    shareoperatedialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                    });
                    shareoperatedialog.show();
                   return false;
                }
            });
            layout.addView(textView, layoutParams);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    
    /**
     * Handles the long-press menu for one line. Item 0 copies the text after the first colon, so
     * "name:great job" copies "great job", and text without a colon is copied whole. Other items
     * do nothing.
     */
    class MyListeners implements OnItemClickListener {

        private TextView textView;
        
        public MyListeners(TextView v) {
            super();
            textView = v;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence content = textView.getText();
                    String contents = content.toString();
                    if (contents.contains(":")) {
                    	int index = contents.indexOf(":");
                    	contents = contents.substring(index+1);
                    }
                    cmb.setText(contents);
                    // Dismisses the dialog held in shareoperatedialog, the one opened most
                    // recently.
                    shareoperatedialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Clears the loader's memory cache, tells pending loads to end early and drops the loader.
     * Nothing else recreates it, so later binds that load images need it present.
     */
    public void clearCache(){
    	if(bitmapUtils != null){
    		bitmapUtils.clearMemoryCache();
    		bitmapUtils.exitTasksEarly(true);
    		bitmapUtils = null;
    	}
    }
    
    /**
     * Stops the shared animation without rewinding it and without stopping playback through
     * voicePlayImpl.
     */
    public void stopAnimaition(){
    	if (null != animaition) {
    		animaition.stop();
    		animaition = null;
		}
    }
    
    /**
     * Formats the look count into lookCount and colours its first occurrence yellow: for example
     * 12 looks colour "12" in the formatted text.
     */
    private void setCheckPeopNumColor(TextView textView ,String checkPeopNum){
		String strCheckPeop = String.format(lookCount, checkPeopNum);
    	SpannableStringBuilder builder = new SpannableStringBuilder(strCheckPeop);
        int countIndex = strCheckPeop.indexOf(checkPeopNum);
        builder.setSpan(new ForegroundColorSpan(yellowColor), countIndex, countIndex + checkPeopNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
	}
    /**
     * Same as setCheckPeopNumColor but with the viewCount pattern, used for enquiries on
     * technician and seller builds.
     */
    private void setViewPeopNumColor(TextView textView ,String viewPeopNum){
		String strCheckPeop = String.format(viewCount, viewPeopNum);
    	SpannableStringBuilder builder = new SpannableStringBuilder(strCheckPeop);
        int countIndex = strCheckPeop.indexOf(viewPeopNum);
        builder.setSpan(new ForegroundColorSpan(yellowColor), countIndex, countIndex + viewPeopNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
	}
    
    /**
     * this.replayCount is the format pattern field, while the parameter of the same name is the
     * count to insert and colour.
     */
    private void setReplyNumColor(TextView textView ,String replayCount){
		String strReplay = String.format(this.replayCount, replayCount);
    	SpannableStringBuilder builder = new SpannableStringBuilder(strReplay);
        int countIndex = strReplay.indexOf(replayCount);
        builder.setSpan(new ForegroundColorSpan(yellowColor), countIndex, countIndex + replayCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
	}
}
