/*
 * Reacts to system locale changes and to a custom resource broadcast by resetting the
 * multi-language resources. On a locale change it pushes the new language to the server for a
 * logged-in user, resets LcResources, then clears group search preferences and the group bulletin
 * and comment tables. The custom action only resets resources. The context field is set at the
 * start of every onReceive and is read by the cache and redirect helpers, so those helpers must
 * run only after it is set.
 */
package com.renvenix.golo3.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvenix.golo3.business.im.group.GroupLogic;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.search.SearchConditionBaseLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.dao.CarGroupBulletinDao;
import com.renvenix.golo3.db.dao.CommentByBulletinDao;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.LcResources;

/**
 * 应用语言修改受广播接收器
 */
public class MultiLanguageReceiver extends BroadcastReceiver {
    /**
     * Custom action that triggers only the resource reset, without the server update or cache
     * clearing.
     */
    public static final String ACTION_RESOURCE_DOWNLOAD = "com.renvenix.golo3.action.resource.download";

    private Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored for the private helpers, which take no context parameter of their own.
        this.context = context;
        
        String action = intent.getAction();
        // intent.getAction() must be non-null here, or equals throws.
        if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            changeUserLanguage(context);
            notifyResourceChanged(true);
            removeLocalCache();
        } else if (action.equals(ACTION_RESOURCE_DOWNLOAD)) {
            notifyResourceChanged(false);
        }
    }

    private void notifyResourceChanged(boolean localeChanged) {
        //重置多语言包数据
        LcResources.reset();
        // isReset is raised only for the custom action; a locale change never sets it, even when
        // LcResources reports that a restart is needed.
        if (LcResources.isAppNeedRestart() && !localeChanged) {//需要重启应用
            LcResources.isReset = true;
        }
    }

    /**
     * 重新回到应用首页
     */
    private void redirect2GoloMain(boolean isForeground) {
        // Starts the main activity named in ApplicationConfig only when the caller reports
        // foreground; NEW_TASK is required because a receiver's context is not an activity.
        if (isForeground) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setComponent(new ComponentName(context.getPackageName(), ApplicationConfig.getMain_class_name()));
            context.startActivity(intent);
        }
    }

    private boolean isRunningForeground (Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Looks only at the top activity of the most recent task; get(0) throws if the returned
        // list is empty.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) { return true; }

        return false;
    }

    /** 清空本地缓存 ，等等*/
    private void removeLocalCache() {
        // 清除缓存
        clearCarGroupCache();
        
        GoloMessageService messageService = Singlton
                .getInstance(GoloMessageService.class);
        messageService.getSpeaker();
    }

    private void changeUserLanguage(Context context) {
        // Users who are not logged in get no server update.
        if(!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            return;
        }
        
        PersonalInformationInterface intf = new PersonalInformationInterface(context);
        // Sends the current language from LanguageUtils, passing 23 as the third argument; the
        // response is ignored, so a failed update is neither reported nor retried.
        intf.setBaseUserInfo(LanguageUtils.getLanguage(), null, 23, new HttpResponseCallBack() {
            
            @Override
            public void onResponse(int statusCode, int cmd, int code, String msg) {
                
            }
        });
    }

    /**
     * 清空车友圈所有缓存 包括所有车友圈查询和圈内聊天记录
     * 
     */
    private void clearCarGroupCache() {
        // Any exception is printed and swallowed, so once one step fails the later steps are
        // skipped, yet onReceive still completes.
        try {
            // 车友圈搜索条件缓存处理
            Singlton.getInstance(GroupLogic.class)
                    .clearCreateGroupPreferences();
            Singlton.getInstance(SearchConditionBaseLogic.class)
                    .clearSearchPreferences();
            // 车友圈搜索结果更新时间处理
            SharedPreference.getInstance().removeDataWithPartKey(context, "UPDATE_GROUP_NOTICE");

            // 删除全部车友圈缓存数据
            CarGroupBulletinDao bulletinDao = new CarGroupBulletinDao(context);
            bulletinDao.removeTable();
            // 删除全部圈内聊天缓存数据
            CommentByBulletinDao commentByBulletinDao = new CommentByBulletinDao(context);
            commentByBulletinDao.removeTable();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
