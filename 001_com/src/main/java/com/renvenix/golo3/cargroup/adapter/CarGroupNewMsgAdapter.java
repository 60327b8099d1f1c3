/*
 * Lists new-message entries, where each row shows the sender's head image, nickname with a sex
 * icon, car logo, time and optional push text. getView recycles rows through a ViewHolder and
 * hands head, nickname and logo binding to protected helpers that subclasses can override. setHead
 * and setNickname look the entry up again by position, and tapping either the head or the nickname
 * opens the person info screen for that entry's user. One FinalBitmap, created in initData, loads
 * all remote images, and the owner drives it through the onAdapter lifecycle methods.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.im.group.model.SupportNewDataInfo;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class CarGroupNewMsgAdapter extends BaseAdapter {

    /**
     * 声明变量
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected FinalBitmap finalBitmap; 
    /**
     * This list is never null after the constructor or setData, because both substitute an empty
     * list.
     */
    protected List<SupportNewDataInfo> entities;
    protected Resources resources;
    /**
     * The male and female icons are loaded once in initData and shared by every row.
     */
    protected Drawable manDrawable;

    protected Drawable womanDrawable;

    public CarGroupNewMsgAdapter(Context context, List<SupportNewDataInfo> datas) {
        super();
        this.context = context;
        if (datas == null) {
            this.entities = new ArrayList<SupportNewDataInfo>();
        } else {
            this.entities = datas;
        }
        // initData must run after context is assigned, because the inflater, resources, loader and
        // drawables all come from it.
        initData();
    }

    /**
     * 初始化各种变量和实例
     */
    private void initData() {
        inflater=LayoutInflater.from(context);
        resources=context.getResources();
        finalBitmap =new FinalBitmap(context);
        
        manDrawable = resources.getDrawable(R.drawable.friends_male);
        womanDrawable = resources.getDrawable(R.drawable.friends_female);
    }
    
    /**
     * 更新数据
     */
    public void setData(List<SupportNewDataInfo> datas) {
        // Unlike the constructor, setData also replaces an empty argument with a new list, so the
        // adapter then no longer holds the caller's list. The redraw follows at once.
        if(datas == null || datas.isEmpty()) {
            this.entities = new ArrayList<SupportNewDataInfo>();
        } else {
            this.entities = datas;
        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// Reports 0 rows when entities is null.
		return entities ==null? 0:entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.car_group_new_msg_item, null);
			holder.headImageView=(ImageView) convertView.findViewById(R.id.user_head_image);
			holder.nickNameTextView=(TextView) convertView.findViewById(R.id.user_name_text);
			holder.carIconImageView=(ImageView) convertView.findViewById(R.id.car_logo_image);
			holder.timeTextView=(TextView) convertView.findViewById(R.id.time_text);
			holder.contentTextView=(TextView) convertView.findViewById(R.id.content_text);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// A null element in the list skips all binding for its row.
		SupportNewDataInfo entity = (SupportNewDataInfo)getItem(position);
		if (entity!=null) {
			//SET HEAD
	        setHead(holder.headImageView,position,true);
	        //SET NICKNAME
	        setNickname(holder.nickNameTextView,position);
			//SET logo
			setCarLogo(holder.carIconImageView,entity.getCar_url());
			//SET TIME
			holder.timeTextView.setText(entity.getLike_time());
			//SET CONTENT
			String showContent = entity.getPush_text();
			// Null or empty push text hides the content view. Visibility is set in both branches
			// because rows are recycled.
			if (TextUtils.isEmpty(showContent)) {
				holder.contentTextView.setVisibility(View.GONE);
			}else {
				holder.contentTextView.setVisibility(View.VISIBLE);
				holder.contentTextView.setText(showContent);
			}
		}

		return convertView;
	}
	
    /**
     * isClick decides whether a tap listener is attached, and getView always passes true.
     */
    protected void setHead(ImageView headImage,int position,boolean isClick) {
        if (headImage!=null) {
        	final SupportNewDataInfo entity = (SupportNewDataInfo)getItem(position);
                if (entity!=null) {
                    String face_url = entity.getUser_url();
                    // When there is no user URL, the default square head is set directly rather
                    // than loaded.
                    if (!TextUtils.isEmpty(face_url)) {
                    	// The default square head is passed for both placeholder drawables of this
                    	// load.
                    	finalBitmap.display(headImage,face_url,context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
    							context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
					}else {
						headImage.setImageDrawable(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
					}
                    if (isClick) {
                        // The listener captures this row's entry and is replaced on every bind, so
                        // a recycled view opens the person it currently shows.
                        headImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = entity.getUser_id();
                                String role = entity.getRole();
                                GoloIntentManager.startPersonInfoActivity(context, uid, entity.getNick_name(), role);
                            }
                        });
                    }
                }
        }
    }
    
    protected void setNickname(TextView nickNameText,int position) {
        if (nickNameText != null) {
            final SupportNewDataInfo entity = (SupportNewDataInfo) getItem(position);
            if (entity != null) {
                String nick_name = entity.getNick_name();
                String sex = entity.getSex();
                nickNameText.setText(nick_name);
                // The icon starts as female and switches to male for any non-empty value other
                // than "0". For example, "1" or "2" give the male icon, while null, "" or "0" give
                // the female one.
                Drawable sexLogo = womanDrawable;
                if (!TextUtils.isEmpty(sex) && !sex.equals("0")) {
                	sexLogo = manDrawable;
				}
                // Places the sex icon to the right of the nickname, at the icon's intrinsic size.
                nickNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, sexLogo, null);
                nickNameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String uid = entity.getUser_id();
                        String role = entity.getRole();
                        GoloIntentManager.startPersonInfoActivity(context, uid, entity.getNick_name(),role);
                    }
                });
            }
        }
    }
    
    protected void setCarLogo(ImageView carLogoImage, String car_logo) {
        // A null or empty logo URL hides the logo view. Otherwise the view is shown and the logo
        // is loaded into it.
        if (!StringUtils.isEmpty(car_logo)) {
        	carLogoImage.setVisibility(View.VISIBLE);
            finalBitmap.display(carLogoImage,car_logo);
        } else {
        	carLogoImage.setVisibility(View.GONE);
        }
    }
    
    /**
     * Exposes the shared image loader so the owner can control it directly.
     */
    public FinalBitmap getFianl(){
    	return this.finalBitmap;
    }

    private class ViewHolder{
    	public ImageView headImageView;
    	public TextView nickNameTextView;
    	public ImageView carIconImageView;
    	public TextView timeTextView;
    	public TextView contentTextView;
    }
    
    /**
     * 恢复加载图片
     */
    public void onAdapterResume() {
        if (finalBitmap != null) {
            finalBitmap.onResume();
        }
    }
    
    /**
     * 暂停加载图片
     */
    public void onAdapterPause() {
        if (finalBitmap != null) {
            finalBitmap.onPause();
        }
    }
    
    /**
     * 释放
     */
    public void onAdapterDestroy() {
        // Clears the loader's memory cache, asks pending tasks to exit early and drops the
        // reference. After that, the null checks make the resume and pause methods do nothing.
        if (finalBitmap != null) {
            finalBitmap.clearMemoryCache();
            finalBitmap.exitTasksEarly(true);
            finalBitmap = null;
        }
    }
}
