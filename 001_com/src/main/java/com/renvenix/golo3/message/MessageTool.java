/*
 * Helpers that open a chat, forward a message, show red-package screens, format how long ago a
 * time was, save a screenshot of a window, and throttle repeated taps. Each launcher sets
 * FLAG_ACTIVITY_NEW_TASK so it can start an activity from an application Context. The red-package
 * launchers depend on the static isShow flag, and the tap throttle depends on the static
 * lastClickTime, so both are shared by every caller.
 */
package com.renvenix.golo3.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.message.view.RedPackageShowActivity;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.tools.MsgUtils;

import org.json.JSONObject;

public class MessageTool {

    /**
     * Gate for both red-package launchers: while it is false, StartRedPackage and StartRedPackage1
     * return without starting anything.
     */
    public static boolean isShow = false;

    /**
     * First closes any MessageActivity still referenced, then makes sure the peer has a
     * single-type roster row. A row is written only when none exists, so an existing row keeps its
     * stored nick name, face and roles.
     */
    public void StartStrangerChat(Context context, String user_id,
                                  String nick_name, String face_url, String roles) {
        if (MessageActivity.activity != null)
            GoloActivityManager.create().finishActivity(
                    MessageActivity.activity);
        RosterEntity roster = DaoMaster.getInstance()
                .getSession()
                .getRosterDao()
                .queryRoster(user_id,
                        RosterDao.Type.single);
        if (roster == null) {
            RosterEntity draftCount = new RosterEntity(user_id,
                    RosterDao.Type.single.name());
            draftCount.setUser_id(user_id);
            draftCount.setNick_name(nick_name);
            draftCount.setFace_url(face_url);
            draftCount.setRoster_roles(roles);
            DaoMaster.getInstance().getSession().getRosterDao()
                    .saveRoster(draftCount);
        }

        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("Roles", roles);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("Conversation", "Conversation");

        // The chat screen reads the peer from this single-type ChatRoom extra. Unlike StartChat,
        // this method sends no "point" extra.
        ChatRoom _object = new ChatRoom(user_id, nick_name,
                MessageParameters.Type.single);
        intent.putExtra("ChatRoom", _object);
        context.startActivity(intent);

    }

    /**
     * 通用的跳转聊天
     *
     * @param context
     * @param user_id
     * @param nick_name
     * @param roles
     */
    public static void StartChat(Context context, String user_id,
                                 String nick_name, String roles, boolean isSub, int point) {
        // Same launch as StartStrangerChat, but without touching the roster. When isSub is true
        // the "Conversation" extra is left out, and point is always attached as an int extra.
        if (MessageActivity.activity != null)
            GoloActivityManager.create().finishActivity(
                    MessageActivity.activity);
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("Roles", roles);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!isSub) {
            intent.putExtra("Conversation", "Conversation");
        }
        ChatRoom _object = new ChatRoom(user_id, nick_name,
                MessageParameters.Type.single);
        intent.putExtra("ChatRoom", _object);
        intent.putExtra("point", point);
        context.startActivity(intent);
    }

    /**
     * 将时间戳转换为时间
     */
    public static String getStandardDate(long timeMillis) {

        // timeMillis is epoch milliseconds. The gap is shown in the first unit, checked from days
        // down to seconds, whose rounded-up count is at least 2. Example: a gap of 90 minutes
        // gives day=1 and hour=2, so the text is "2" plus the hour unit plus the suffix.
        StringBuffer sb = new StringBuffer();

        long time = System.currentTimeMillis() - timeMillis;

        long mill = (long) Math.ceil(time / 1000);// 秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前
        if (day - 1 > 0) {
            sb.append(day
                    + ApplicationConfig.context
                    .getString(R.string.pay_package_validity_unit));
        } else if (hour - 1 > 0) {
            // day is at most 1 here, yet hour reaches 24 for a gap between 23 and 24 hours.
            // Example: 23.5 hours gives hour 24 and day 1, so the text shows 1 day rather than 24
            // hours.
            if (hour >= 24) {
                sb.append("1"
                        + ApplicationConfig.context
                        .getString(R.string.pay_package_validity_unit));
            } else {
                sb.append(hour + ApplicationConfig.context.getString(R.string.hour));
            }
        } else if (minute - 1 > 0) {
            // In the same way, a gap between 59 and 60 minutes rounds up to minute 60 and is shown
            // as 1 hour.
            if (minute == 60) {
                sb.append("1"
                        + ApplicationConfig.context.getString(R.string.hour));
            } else {
                sb.append(minute + ApplicationConfig.context.getString(R.string.minute));
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1"
                        + ApplicationConfig.context.getString(R.string.minute));
            } else {
                sb.append(mill + ApplicationConfig.context.getString(R.string.second));
            }
        } else {
            // Reached for a gap under two seconds, and also for a zero or negative gap from a
            // future timestamp, where every count is at most zero.
            sb.append(ApplicationConfig.context.getString(R.string.right_now));
        }

        // The "before" suffix goes on every result except the right-now text. Example: 5 minutes
        // becomes "5" plus the minute unit plus the suffix.
        if (!sb.toString().equals(
                ApplicationConfig.context.getString(R.string.right_now)))
            sb.append(ApplicationConfig.context.getString(R.string.before));

        return sb.toString();
    }

    /**
     * Captures the dialog's decor view through its drawing cache and writes it as a JPEG at
     * quality 90 to a file from FileTool.createPictureFile, named with a random UUID and the
     * current user id. Returns the file's absolute path, or null if any step throws.
     */
    public static String GetandSaveCurrentImage(Dialog dialog) {
        WindowManager wm = (WindowManager) ApplicationConfig.context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        View decorview = dialog.getWindow().getDecorView();

        // Turned on before getDrawingCache so that the call builds a bitmap of the window's
        // current contents.
        decorview.setDrawingCacheEnabled(true);
        Bitmap screenShoot = decorview.getDrawingCache();
        String filePath = null;
        try {
            File file = FileTool.getInstance().createPictureFile(
                    UUID.randomUUID().toString(), ApplicationConfig.getUserId());
            filePath = file.getAbsolutePath();
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);

            if (null != fos) {
                try {
                    screenShoot.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    // Closed in finally so the stream is released even when compress or flush
                    // throws; the outer catch then turns the error into a null path.
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * Same capture as the Dialog version, but it takes the decor view of the activity's window.
     */
    public static String GetandSaveCurrentImage(Activity context) {
        WindowManager wm = (WindowManager) ApplicationConfig.context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        View decorview = context.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        Bitmap screenShoot = decorview.getDrawingCache();
        String filePath = null;
        try {
            File file = FileTool.getInstance().createPictureFile(
                    UUID.randomUUID().toString(), ApplicationConfig.getUserId());
            filePath = file.getAbsolutePath();
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);

            if (null != fos) {
                try {
                    screenShoot.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    // 消息转发
    public static void ForwardMsg(int type, String text, String lat,
                                  String lng, String nick_name, String thumb, String url, String roles,
                                  JSONObject object, String score) {
        // Builds a single-chat message from the current user, marked as read and in the init
        // status, and hands it to RecentlyChatActivity under the "forward" extra. The message is
        // not sent from this method.
        ChatMessage msg = new ChatMessage();
        msg.setRoomType(MessageParameters.Type.single.name());
        msg.setSpeakerId(ApplicationConfig.getUserId());
        msg.setStatus(ChatMessage.STATUS.init.name());
        msg.setFlag(ChatMessage.FLAG.read.name());
        msg.setType(type);
        if (text != null) {
            // Type 2 gets its text in the switch instead, with two single quotes appended, so "5"
            // becomes "5''".
            if (type != 2) {
                msg.setText(text);
            }
        }
        // The object is stored in the message content under the key passed as score.
        if (object != null) {
            msg.putContentJsonObject(score, object);
        }
        // Types 3, 6 and 7 add a URL and an optional thumbnail, and type 4 stores lat and lng as
        // content fields. Type 5 carries a nick name, URL and roles, and any other type keeps only
        // the text and the content object.
        switch (type) {
            case 2:
                msg.setText(text + "''");
                msg.setHasPlayed(true);
                msg.setURL(url);
                break;
            case 3:
                msg.setURL(url);
                if (thumb != null)
                    msg.setThumb(thumb);
                break;
            case 4:
                msg.putContentJsonObject("latitude", lat);
                msg.putContentJsonObject("longitude", lng);
                break;
            case 5:
                msg.setNickName(nick_name);
                msg.setURL(url);
                msg.setRoles(roles);
                break;
            case 6:
            case 7:
                msg.setURL(url);
                if (thumb != null) {
                    msg.setThumb(thumb);
                }
            default:
                break;
        }
        msg.setTime(System.currentTimeMillis()
                + MessageParameters.server_time_deviation);

        Intent intent = new Intent(GoloApplication.context,
                RecentlyChatActivity.class);
        intent.putExtra("forward", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GoloApplication.context.startActivity(intent);
    }

    /**
     * 跳转红包接口
     *
     * @param remark
     * @param web_url
     * @param amount
     * @param hongbao_id
     * @param mode
     * @param type
     * @param data
     * @param txt
     * @param share_title
     */
    public static void StartRedPackage(String remark, String web_url,
                                       String amount, String hongbao_id, int mode, String type, Bundle data,
                                       String txt, String share_title) {
        // Does nothing unless isShow is true. The Bundle travels under the "bundle" key here but
        // under "data" in StartRedPackage1. Optional strings are attached only when they are
        // non-null, so the receiving screen finds them absent otherwise.
        if (isShow) {
            Intent redPac = new Intent(GoloApplication.context,
                    RedPackageShowActivity.class);
            redPac.putExtra("web_url", web_url);
            redPac.putExtra("bundle", data);
            if (amount != null)
                redPac.putExtra("amount", amount);
            redPac.putExtra("text", remark);
            if (hongbao_id != null)
                redPac.putExtra("hongbao_id", hongbao_id);
            redPac.putExtra("mode", mode);
            if (type != null)
                redPac.putExtra("type", type);
            redPac.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (txt != null)
                redPac.putExtra("sharetext", txt);
            if (share_title != null)
                redPac.putExtra("sharetitle", share_title);
            GoloApplication.context.startActivity(redPac);
        }
    }


    /**
     * Variant that also passes the class name and the expiry as the "class" and "expired" extras
     * when they are present. remark and mode are always attached.
     */
    public static void StartRedPackage1(String remark, String web_url,
                                        String amount, String hongbao_id, int mode, String type,
                                        Bundle data, String class_name,String expired,
                                        String txt, String share_title) {
        if (isShow) {
            Intent redPac = new Intent(GoloApplication.context,
                    RedPackageShowActivity.class);
            redPac.putExtra("web_url", web_url);
            redPac.putExtra("data", data);
            if (amount != null)
                redPac.putExtra("amount", amount);
            redPac.putExtra("text", remark);
            if (hongbao_id != null)
                redPac.putExtra("hongbao_id", hongbao_id);
            redPac.putExtra("mode", mode);
            if (class_name != null)
                redPac.putExtra("class", class_name);
            if (expired != null)
                redPac.putExtra("expired", expired);
            if (type != null)
                redPac.putExtra("type", type);
            if (txt != null)
                redPac.putExtra("sharetext", txt);
            if (share_title != null)
                redPac.putExtra("sharetitle", share_title);
            redPac.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GoloApplication.context.startActivity(redPac);
        }
    }

    /**
     * A null txt falls back to the experience_tips string resource.
     */
    public static void ShowExperienceTips(String txt){
        String result;
        if (txt == null){
            result = ApplicationConfig.context.getString(R.string.experience_tips);
        }else {
            result = txt;
        }
        MsgUtils.showToast(ApplicationConfig.context,result,2000);
    }


    /**
     * Time of the last accepted action, shared by every caller. It is 0 until the first accepted
     * call, so that first call is accepted whenever the current time exceeds frequency.
     */
    private static long lastClickTime;

    /**
     * 防止重复操作的方法
     * <p>
     * 调用时间判定的方法来做限制
     * <p>
     * synchronized :多线程并发的控制。
     *
     * @param frequency 可指定用户进行一次操作的间隔（单位为毫秒）
     * @return 如果两次操作时间间隔大于frequency毫秒，则认为不是重复操作，否则认为是重复操作
     */
    public static synchronized boolean isTooWorryClick(int frequency) {
        // 当前系统的时间戳
        long currentTime = System.currentTimeMillis();
        // A rejected call does not move lastClickTime, so the window is always measured from the
        // last accepted call. Example: with frequency 500 and an accepted call at 1000, calls at
        // 1300 and 1450 are rejected, and a call at 1500 is accepted.
        if (currentTime - lastClickTime < frequency) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
