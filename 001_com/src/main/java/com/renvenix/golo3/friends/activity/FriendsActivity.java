package com.renvenix.golo3.friends.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.CarFriendsRankPushMsg;
import com.renvenix.golo3.cargroup.activity.CarGroupNewMsgActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.friends.adapter.CarFriendsFragmentAdapter;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.search.SearchFriendsActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.BottomMenu.CallBackListener;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友主界面
 * 
 */
public class FriendsActivity extends SlidingAroundableActivity implements PropertyListener,
        CustomOnPageChangeListener, OnClickListener
{
    private boolean isMapModel = false;
    private FragmentManager fragmentManager;
    private CarFriendsFragmentAdapter adapter;
    private TextView title_car;
    private String carTitle;
    private View tiitle_content;
    private String currentTile;
    private String[] title, carType;
    private LinearLayout layout_car;
    private TextView right_btn;
    public PagerSlidingTabStrip tab;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout title_left_layout;
    private TextView message_text;
    private View tipsView;
    private String messageFormat;
    private CarFriendsRankPushMsg carFriendsRankPushMsg;
    private LinearLayout right_ll_to;
    PopupWindow popupWindow;
    private TextView bt_search, bt_friends, bt_add;
    private FriendsInterface friendsInterface;
    private boolean switchFlag = false;
    private BottomMenu menu = null;
    public int querty = 1;
    private String seriNo = "";
    private CarCord car;
    public CommonInfoManager commonInfo;
    private int messages = 0;
    private int currentIndex = 0;
    private int cruIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setOnPageChangeListener(this);
        ShareSdkManager.getInstance().initSDK(this);
        init();
        // These event ids must match the removeListener call in onDestroy.
        Singlton.getInstance(FriendsEventManager.class).addListener(this, new int[]{3, 5, 4372, 4377, 4385,
                    4386, 4387, 4388, 4389, 4384, 4390, 4402});
    }

    private void init()
    {
    	fragmentManager = getSupportFragmentManager();
    	friendsInterface = new FriendsInterface(this);
    	
    	String[] titles = {getString(R.string.mine),getString(R.string.friends_titile_trip_rank),getString(R.string.find_onroad_text)};
    	String[] names = {getString(R.string.mine)};
    	// For APP_ID "141", no adapter or custom title is set up here, and the tab strip is hidden
    	// below.
    	if(ApplicationConfig.APP_ID.equals("141")){
    		
    	}else if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
        	int title_id= R.string.seller_find_friends_title;
        	titles[0] = getString(R.string.recommend);
        	titles[1] = getString(R.string.find_nearby_text);
        	adapter = new CarFriendsFragmentAdapter(fragmentManager, titles);
        	initSlidableFragment(title_id, adapter, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_friends_manage,com.renvenix.golo3.map.R.drawable.titlebar_add_icon});
    	}else {
    		adapter = new CarFriendsFragmentAdapter(fragmentManager, titles);
			tiitle_content = getLayoutInflater().inflate(
					R.layout.friend_main_title, null);
			title_car = (TextView) tiitle_content
					.findViewById(com.renvenix.golo3.map.R.id.title_car);
			title_car.setOnClickListener(this);
			layout_car = (LinearLayout) tiitle_content
					.findViewById(com.renvenix.golo3.map.R.id.layout_car);

			right_btn = (TextView) tiitle_content
					.findViewById(R.id.right_btn);
			right_btn.setOnClickListener(this);
			
			title_left_layout= (LinearLayout) tiitle_content.findViewById(com.renvenix.golo3.map.R.id.title_left_layout);
            title_left_layout.setOnClickListener(this);

			bt_search = (TextView) tiitle_content.findViewById(R.id.right_bt_titlebar_search);
			bt_search.setOnClickListener(this);

			bt_friends = (TextView) tiitle_content.findViewById(R.id.right_bt_friends_manage);
			bt_friends.setOnClickListener(this);
			bt_add  = (TextView) tiitle_content.findViewById(R.id.right_bt_titlebar_add);
			bt_add.setOnClickListener(this);
			
			right_ll_to =(LinearLayout)tiitle_content.findViewById(R.id.right_ll_to);

			initSlidableFragment(tiitle_content, adapter);

			title = resources.getStringArray(R.array.rank);
			carType = resources.getStringArray(R.array.rank_car);

			// The first entry of each rank array is the initial selection and is left out of the
			// popup.
			currentTile = title[0];
			carTitle = carType[0];

			title_car.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,resources.getDrawable(R.drawable.pull_down),
					null);
			
			// Padding is in pixels between the title text and the pull-down arrow.
			title_car.setCompoundDrawablePadding(20);
			
    	}
    	
    	// The seller app ends up with only the search icon, replacing the three icons passed to
    	// initSlidableFragment.
    	if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
    		resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_search_iocn});
    	} 

    	setOnPageChangeListener(this);
    	
        // There are three pages, so a limit of 3 keeps every fragment alive when switching tabs.
        getPagerView().setOffscreenPageLimit(3);
        
        tabStrip = getTabView();
        // Indicator height is in pixels.
        tabStrip.setIndicatorHeight(8);
        if(ApplicationConfig.APP_ID.equals("141")){
        	tabStrip.setVisibility(View.GONE);
        }
        
        // The login screen is started on top, but this activity stays in the stack underneath.
        if(!Singlton.getInstance(UserInfoManager.class).checkIsLogin()){
        	context.startActivity(new Intent(this, LoginActivity.class));        
        }
        initTipsView();
        showTextTips();
  
    }

    private void initTipsView()
    {
        // With attachToRoot true, inflate returns frameLayout itself rather than the inflated
        // layout, so the findViewById lookups below search the whole frame.
        tipsView = inflater.inflate(R.layout.message_count_tips_layout, frameLayout, true);
        message_text = (TextView) tipsView.findViewById(R.id.message_text);
        tipsView.findViewById(R.id.apply_text).setVisibility(View.GONE);
        messageFormat = getString(R.string.event_message_tips);
        carFriendsRankPushMsg = Singlton.getInstance(CarFriendsRankPushMsg.class);
        // Event 1 from the rank push messages refreshes the tip; see onMessageReceive.
        carFriendsRankPushMsg.addListener(this, 1);
        message_text.setOnClickListener(this);
    }
    
    private void showTextTips()
    {
    	int count = 0;
        // The count is always pushed to setMessageCount for page 1. The tip text itself shows only
        // while page 1 is selected and there is at least one message.
        messages = carFriendsRankPushMsg.getAllCount();
        if (currentIndex != 1)
        {
            message_text.setVisibility(View.GONE);
        }
        else
        {
            if (messages > 0)
            {
                message_text.setVisibility(View.VISIBLE);
                message_text.setText(String.format(messageFormat, +messages));
            }
            else
            {
                message_text.setVisibility(View.GONE);
            }
        }
        
        count = messages;
        
        setMessageCount(1, count);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... objects)
    {
        if (sender instanceof CarFriendsRankPushMsg)
        {
            switch (eventID)
            {
                case 1 :
                    showTextTips();
                    break;

                default :
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // If a progress dialog was showing, this key press closed it, so the running
        // FriendsRequest tasks are cancelled as well. The key is still passed on to super either
        // way.
        if (GoloProgressDialog.dismissProgressDialog(context))
        {
            ThreadPoolManager.getInstance(FriendsActivity.class.getName()).cancelTaskThreads(
                    FriendsRequest.class.getName(), true);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ThreadPoolManager.getInstance(FriendsActivity.class.getName()).cancelTaskThreads(
                FriendsActivity.class.getName(), true);
        // Must list the same event ids registered in onCreate; any id left out keeps this
        // destroyed activity registered on the singleton manager.
        Singlton.getInstance(FriendsEventManager.class).removeListener(this, 3, 5, 4372, 4377, 4385,
                4386, 4387, 4388, 4389, 4384, 4390, 4402);
        carFriendsRankPushMsg.removeListener(this, 1);
        ShareSdkManager.getInstance().stopSDK(this);
    }

    @Override
    public void onPageSelected( int index)
    {
        currentIndex = index;
        cruIndex = index;
        // layout_car, bt_search, bt_friends and bt_add are created only in the non-seller title
        // branch of init, so the seller app skips this switch.
        if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
        	 switch (index)
             {
                 case 0 :
                     message_text.setVisibility(View.GONE);
                     layout_car.setVisibility(View.GONE);
                     bt_search.setVisibility(View.VISIBLE);
                     bt_friends.setVisibility(View.VISIBLE);
                     bt_add.setVisibility(View.VISIBLE);
                     
                     break;
                 case 1 :
                     layout_car.setVisibility(View.VISIBLE);
                     bt_search.setVisibility(View.GONE);
                     bt_friends.setVisibility(View.GONE);
                     bt_add.setVisibility(View.GONE);
                     // Page 1 is the only page that can show the message tip, so it is refreshed
                     // on entry. Pages 0 and 2 hide it.
                     showTextTips();
                     break;
                 case 2 :
                     message_text.setVisibility(View.GONE);
                     layout_car.setVisibility(View.GONE);
                     bt_search.setVisibility(View.VISIBLE);
                     bt_friends.setVisibility(View.VISIBLE);
                     bt_add.setVisibility(View.VISIBLE);
                     break;
             }  
        }
       
    }

    @Override
    public void onPageScrolled( int index,  float arg0,  int arg1)
    {
    }

    @Override
    public void onPageScrollStateChanged( int index)
    {
    }

    /**
     * Created on demand in case this is called before init has set the field.
     */
    public FriendsInterface getFriendsInterface()
    {
        if (friendsInterface == null)
        {
            friendsInterface = new FriendsInterface(this);
        }
        return friendsInterface;
    }

    /**
     * switchFlag records the last request. When shown, the last icon is the list icon in map mode
     * and the map icon otherwise. This applies only on page 1 for the seller app and page 2 for
     * other apps; on other pages the menu is left unchanged. When hidden, it falls back to search
     * and add.
     */
    public void showSwitchText(boolean isShow)
    {
        switchFlag = isShow;
        if (isShow)
        {
            if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID))
            {
                if(cruIndex ==1)
                {
                    if (isMapModel)
                    {
                        resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_list_icon);
                    }else{
                        resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_map_icon);
                    }
                }
                
            }else{
                if(cruIndex ==2){
                    if (isMapModel)
                    {
                        resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_add_icon,com.renvenix.golo3.map.R.drawable.titlebar_list_icon});
                    }
                    else
                    {
                        resetTitleRightMenu(new int[]{com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_add_icon,com.renvenix.golo3.map.R.drawable.titlebar_map_icon});
                    }
                }
            }
        }
        else
        {
            resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,com.renvenix.golo3.map.R.drawable.titlebar_add_icon);
        }
    }



    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case com.renvenix.golo3.map.R.id.title_left_layout:
            GoloActivityManager.create().finishActivity();
            break;
        case com.renvenix.golo3.map.R.id.title_car:
            popupWindow(1);
            break;

        case R.id.message_text:
            // The ids are read before clear() empties the push message store. showTextTips then
            // hides the tip because the count is now 0.
            String ids = carFriendsRankPushMsg.getAllIds();
            carFriendsRankPushMsg.clear();
            showTextTips();
            Intent intent = new Intent(this, CarGroupNewMsgActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("ids", ids);
            this.showActivity(this, intent);
            break;
        case R.id.right_bt_titlebar_search:
            Intent intent2 = new Intent(this, SearchFriendsActivity.class);
            intent2.putExtra("SEARCH_TO_SEARCH_KEY", "SEARCH_CONTACT_KEY");
            this.showActivity(this, intent2);
            break;
        case R.id.right_bt_friends_manage:
            Intent intent3 = new Intent(this, FriendsManagerActivity.class);
            startActivity(intent3);
            break;
        case R.id.right_bt_titlebar_add:
            // The add menu opens only for a logged-in user; otherwise the login screen is started.
            if(!Singlton.getInstance(UserInfoManager.class).checkIsLogin()){
                context.startActivity(new Intent(this, LoginActivity.class));        
             }else{
                menu = new BottomMenu(this);
                ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
                final String[] menuString = getResources().getStringArray(R.array.friends_add_friends_title);
                final int[] menuDrawables = {
                        com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b,
                        com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                        com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
                        R.drawable.friends_add_qr_image};
                for (int i = 0; i < menuString.length; i++)
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Each menu id is this base plus the item index, and the callback switch below
                    // matches those exact values. For example, item 0 is 2130706432 and item 2 is
                    // 2130706434 (Twitter). The friends_add_friends_title entries, menuDrawables
                    // and the switch cases must stay in the same order. The string array may not
                    // have more than the four drawables, or menuDrawables[i] throws.
                    map.put("id", 2130706432 + i);
                    map.put("text", menuString[i]);
                    map.put("img_id", menuDrawables[i]);
                    itemList.add(map);
                }
                menu.setCallBackListener(new CallBackListener()
                {
                    @Override
                    public void onClick(int id)
                    {
                        menu.dismissShareMenu();
                        Intent intent = null;
                        switch (id)
                        {
                        case 2130706432:
                            intent = new Intent(context, PhoneFriendsActivity.class);
                            showActivity(FriendsActivity.this, intent);
                            break;
                        case 2130706433:
                            try
                            {
                                ShareSdkManager.shareUrlToFacebook(context, "http://share.example");
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                            }
                            
                            break;
                        case 2130706434:
                            ShareSdkManager.getInstance().shareToPlatform(FriendsActivity.this, Twitter.NAME, getShareParams());
                            break;
                        case 2130706435:
                            showActivity(FriendsActivity.this, QRScanActivity.class);
                            break;
                        default:
                            break;
                        }
                    }
                    
                    private Platform.ShareParams getShareParams()
                    {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(getString(R.string.wechat_demo_title));
                        sp.setTitleUrl(getString(R.string.friends_share_url));
                        sp.setText(String.format(getString(R.string.friends_invite_content),
                                Singlton.getInstance(UserInfoManager.class).getNickname()));// 分享内容
                        sp.setUrl(getString(R.string.friends_share_url));
                        sp.setImageUrl(getString(R.string.friends_share_pic_url));
                        return sp;
                    }
                });
                menu.showShareMenu(itemList, right_ll_to, 3);
                break;
             }
         default:
             // A user who is not logged in falls through to here, which only breaks.
             break;
        }
    }

    private void popupWindow(final int type)
    {
        // The popup is rebuilt on every call. The ScrollView keeps long rank lists reachable.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundResource(R.drawable.rectangle_stroke);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);

        int dp_10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);

        String[] titles;
        if (type == 1)
        {
            titles = resources.getStringArray(R.array.rankfriends);
        }
        else
        {
            titles = resources.getStringArray(R.array.rank_car);
        }

        int size = titles.length;

        for (int i = 0; i < size; i++)
        {
            // Skips the entries equal to the current rank title or car title, so the popup lists
            // only the alternatives. Skipped entries leave gaps, so the tag keeps the index in
            // titles, not the row position.
            if (currentTile.equals(titles[i]) || carTitle.equals(titles[i]))
            {
                continue;
            }
            final TextView textView = new TextView(this);
            textView.setTag(i);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setPadding(dp_10, dp_10, dp_10, dp_10);

            textView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.title_color_select);
            textView.setText(titles[i]);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);

            linearLayout.addView(textView, layoutParams);

            View view = new View(this);
            view.setBackgroundResource(R.color.light_gray);
            // A 1 px light gray divider is added after every item, including the last.
            LayoutParams layoutParams_view = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            linearLayout.addView(view, layoutParams_view);

            textView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    // Maps the chosen label to the query code. The codes do not follow list order:
                    // average speed is 5 and the red entry is 4. A label that matches none of
                    // these keeps the previous querty.
                    if (textView.getText().toString().equals(getString(R.string.friends_car_trip_mile)))
                    {
                        querty = 1;
                    }
                    else if (textView.getText().toString().equals(getString(R.string.friends_car_trip_time)))
                    {
                        querty = 2;
                    }
                    else if (textView.getText().toString().equals(getString(R.string.map_trip_avg_fuel)))
                    {
                        querty = 3;
                    }
                    else if (textView.getText().toString().equals(getString(R.string.map_trip_avg_speed)))
                    {
                        querty = 5;
                    }
                    else if (textView.getText().toString().equals(getString(R.string.friends_car_trip_red)))
                    {
                        querty = 4;
                    }

                    // Pending requests for this context are cancelled before the refresh event
                    // fires, so the refresh is the only request left for the new rank type.
                    HttpMsgCenter.cancelRequests(context);
                    Singlton.getInstance(FriendsManager.class).fireEvent(16777221);

                    // Type 1 updates the rank title on title_car; any other type updates the car
                    // title on right_btn.
                    if (type == 1)
                    {
                        currentTile = textView.getText().toString();
                        title_car.setText(currentTile);
                    }
                    else
                    {
                        carTitle = textView.getText().toString();
                        right_btn.setText(carTitle);
                    }

                    // Dismissed only after querty, the refresh event and the title are all
                    // updated.
                    popupWindow.dismiss();

                }
            });
        }
        // The popup is one third of the screen width, e.g. a 1080 px wide screen gives 360 px.
        popupWindow = new PopupWindow(scrollView, WindowUtils.getScreenWidthAndHeight()[0] / 3,
                LayoutParams.WRAP_CONTENT, false);

        // An empty background drawable is set so that outside touches and the back key can dismiss
        // the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // The popup drops down from the view whose title it changes.
        if (type == 1)
        {
            popupWindow.showAsDropDown(title_car);
        }
        else
        {
            popupWindow.showAsDropDown(right_btn);
        }
    }

}
