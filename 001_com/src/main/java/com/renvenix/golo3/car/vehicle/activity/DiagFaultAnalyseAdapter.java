/*
 * Binds a list of fault-analysis posts to list rows. Each row shows the poster's avatar, nickname,
 * gender and online icons, a posting time, highlighted content text, a praise count, a thumbnail
 * grid and a collapsible list of fault codes. getView reuses rows through a ViewHolder kept in the
 * row's tag, so each bind must reset every view it touches; setImgsLayout and setFaultLayout clear
 * and rebuild their containers for that reason. Taps open MessageActivity, either as a plain chat
 * with the poster or with a prepared report message to forward. Praise is sent through
 * StaticInterface, and the bean is updated when the server answers.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.statistication.interfaces.StaticInterface;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.interfaces.car.statistication.model.FaultAnalysePraiseBean;
import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.model.MessageObj;

import org.json.JSONObject;

/**
 * *故障列表信息适配器
 *
 */
class DiagFaultAnalyseAdapter extends BaseAdapter {

    /**
     * Backing rows; a null list makes the adapter report no items.
     */
    private List<DiagFaultAnalysBean> beans;
    private LayoutInflater mInflater;
    /**
     * Image loader shared by avatars and thumbnails; getFinalBitmap hands it to the owner.
     */
    private FinalBitmap mFinalBitmap;
    private Context mContext;

    /**
     * Sends the praise requests made from the rows.
     */
    private StaticInterface mStaticInterface;
    /**
     * noSupport is shown while a bean's isSupportPraise flag is true, meaning the post can still
     * be praised; support is shown after praising.
     */
    private Drawable noSupport;
    private Drawable support;
    /**
     * Score placed into the share text built when the consult button is tapped.
     */
    private int mScore;
    /**
     * Report address put into the forwarded message, with "&source=1" appended.
     */
    private String mUrl;

    public DiagFaultAnalyseAdapter(List<DiagFaultAnalysBean> beans, int score, String url, Context mContext) {
        this.beans = beans;
        this.mContext = mContext;
        this.mScore = score;
        this.mUrl = url;
        mInflater = LayoutInflater.from(mContext);
        mFinalBitmap = new FinalBitmap(mContext);
        mStaticInterface = new StaticInterface(mContext);

        noSupport = mContext.getResources().getDrawable(R.drawable.no_support);
        support = mContext.getResources().getDrawable(R.drawable.support);
        // setCompoundDrawables draws a drawable only within its own bounds, so both icons get a
        // 20dp square here; without bounds they would not appear.
        noSupport.setBounds(0, 0, WindowUtils.dip2px(20), WindowUtils.dip2px(20));
        support.setBounds(0, 0, WindowUtils.dip2px(20), WindowUtils.dip2px(20));
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return beans == null ? 0 : beans.size();
    }

    public FinalBitmap getFinalBitmap() {
        return mFinalBitmap;
    }

    @Override
    public Object getItem(int position) {
        return beans == null ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions; the beans supply no stable ids.
        return position;
    }

    @TargetApi(14)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row view is inflated once, and its children are cached in a ViewHolder stored as
        // the tag. Recycled views come back carrying that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_diag_analys, null);
            holder.face = (ImageView) convertView.findViewById(R.id.face);
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);

            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.onLineState = (ImageView) convertView
                    .findViewById(R.id.online_state);
            holder.createTime = (TextView) convertView
                    .findViewById(R.id.create_time);

            holder.support = (TextView) convertView.findViewById(R.id.support);
            holder.consult = (ImageView) convertView.findViewById(R.id.consult);

            // This id comes from a different R class than the other ids looked up in this layout.
            holder.content = (TextView) convertView
                    .findViewById(com.renvenix.golo3.map.R.id.content);

            holder.imgLayout = (GridLayout) convertView.findViewById(R.id.imgList);

            holder.faultLayout = (LinearLayout) convertView.findViewById(R.id.fault_layout);

            holder.beaconImg = (ImageView) convertView.findViewById(R.id.beacon_img);

            holder.diver = convertView.findViewById(R.id.diver);

            holder.line_view = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DiagFaultAnalysBean analysBean = beans.get(position);
        String face_url = analysBean.getFaceUrl();
        // With no avatar URL the default head is set directly, which also replaces any avatar left
        // over from a recycled row.
        if (!TextUtils.isEmpty(face_url)) {
            mFinalBitmap.display(holder.face, face_url, mContext
                            .getResources().getDrawable(
                                    com.renvenix.golo3.map.R.drawable.square_default_head),
                    mContext.getResources().getDrawable(
                            com.renvenix.golo3.map.R.drawable.square_default_head));
        } else {
            holder.face.setImageDrawable(mContext
                    .getResources()
                    .getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        }
        //昵称
        if (!StringUtils.isEmpty(analysBean.getNickName()))
            holder.nick_name.setText(analysBean.getNickName());
        else
            holder.nick_name.setText("");
        // 发布时间
        holder.createTime.setText(DateUtil.getTimeByTimeStampMillis(Utils
                .parserString2Number(analysBean.getCreateTime(),
                        Long.class, Long.valueOf(0)).longValue()));
        // 如果是男生
        if (analysBean.getSex().equals("1")) {
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.friends_male);
        } else if (analysBean.getSex().equals("0")) {
            // 如果是女生
            holder.sex.setVisibility(View.VISIBLE);
            holder.sex.setImageResource(R.drawable.friends_female);
        } else {
            // Any gender value other than "1" or "0" hides the icon, so a recycled row does not
            // keep the previous user's icon.
            holder.sex.setVisibility(View.GONE);
        }
        // 在线状态
        switch (Utils.parserString2Number(analysBean.getOnLineState(),
                Integer.class, Integer.valueOf(0)).intValue()) {
            // The online state is parsed with 0 as the fallback. The values 1, 2 and 3 pick the
            // online, busy and offline icons; anything else clears the icon.
            case 1:
                holder.onLineState
                        .setImageResource(R.drawable.technician_online);
                break;
            case 2:
                holder.onLineState.setImageResource(R.drawable.technician_busy);
                break;
            case 3:
                holder.onLineState
                        .setImageResource(R.drawable.technician_offline);
                break;
            default:
                holder.onLineState.setImageDrawable(null);
                break;
        }
        // The content is inserted into the R.string.content template, and then only the inserted
        // part is colored by getSpannableStringBuilder.
        String content = String.format(mContext.getString(R.string.content), analysBean.getContent());
        SpannableStringBuilder stringBuilder = getSpannableStringBuilder(content, analysBean.getContent(), mContext.getResources().getColor(R.color.black_color));
        holder.content.setText(stringBuilder);

        // Prefixing an empty string turns the int count into text; setText(int) would treat the
        // number as a resource id.
        holder.support.setText("" + analysBean.getPraise());
        // The bean is kept as the tag so the later praise callback can tell whether this view
        // still shows the same bean after recycling.
        holder.support.setTag(analysBean);
        if (analysBean.isSupportPraise()) {
            holder.support.setCompoundDrawables(noSupport, null, null, null);
        } else {
            holder.support.setCompoundDrawables(support, null, null, null);
        }

        // Both helpers rebuild their containers from scratch on every bind.
        setImgsLayout(holder, analysBean);
        setFaultLayout(holder, analysBean);
        // Tapping the avatar opens a single chat with the poster and passes point 1; the consult
        // path passes 0.
        holder.face.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageActivity.class);
                ChatRoom chatRoom = new ChatRoom(analysBean.getUserId(), analysBean
                        .getNickName(), MessageParameters.Type.single);
                intent.putExtra("ChatRoom", chatRoom);
                intent.putExtra("Roles", MessageContent.ROSTER_VMT);
                intent.putExtra("Conversation", "Conversation");
                intent.putExtra("point", 1);
                mContext.startActivity(intent);
            }
        });

        // The consult button opens the same chat, but it also hands MessageActivity a ready
        // ChatMessage under "forward". That message carries the share text with mScore and a
        // check_report JSON object.
        holder.consult.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // JSONObject.put can throw JSONException. Any exception here is only printed, and
                // the chat is not opened.
                try {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    ChatRoom chatRoom = new ChatRoom(analysBean.getUserId(), analysBean
                            .getNickName(), MessageParameters.Type.single);
                    intent.putExtra("ChatRoom", chatRoom);
                    intent.putExtra("Roles", MessageContent.ROSTER_VMT);
                    intent.putExtra("Conversation", "Conversation");
                    ChatMessage message = new ChatMessage();
                    message.setRoomType(MessageParameters.Type.single.name());//点对点
                    message.setSpeakerId(ApplicationConfig.getUserId());
                    message.setStatus(ChatMessage.STATUS.init.name());
                    message.setFlag(ChatMessage.FLAG.read.name());
                    message.setType(1);
                    message.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
                    String text = String.format(mContext.getString(R.string.share_message_with_score), mScore);
                    message.setText(text);

                    JSONObject object = new JSONObject();
                    object.put("url", mUrl + "&source=1");
                    object.put("title_name", mContext.getString(R.string.report_self_inspection));
                    message.putContentJsonObject("check_report", object);


                    intent.putExtra("forward", message);
                    intent.putExtra("point", 0);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Praise is sent only while isSupportPraise is true; taps on an already praised row do
        // nothing.
        holder.support.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (analysBean.isSupportPraise()) {
                    // The row changes before the request is sent: the flag is cleared, the count
                    // is shown one higher and the icon switches. For example, a count of 7 shows 8
                    // at once.
                    analysBean.setIsSupportPraise(false);
                    holder.support.setText("" + (analysBean.getPraise() + 1));
                    holder.support.setCompoundDrawables(support, null, null, null);
                    String date = DateUtil.getTimeByMillis(analysBean.getCreateTime(), "yyyy-MM-dd");
                    String type = "4";
                    // The request carries the content id, the creation time formatted as a
                    // year-month-day date, and the fixed type value.
                    mStaticInterface.praiseFaultAnalys(analysBean.getContentId(),
                            date, type, new HttpResponseEntityCallBack<FaultAnalysePraiseBean>() {

                                @Override
                                public void onResponse(int stateCode, int cmdCode,
                                                       int code,
                                                       String desc,
                                                       FaultAnalysePraiseBean faultAnalysePraiseBean) {
                                    // On success only the bean's count is replaced with the
                                    // server's value; the row text keeps the optimistic number
                                    // until the row is bound again.
                                    if (code == 0) {
                                        analysBean.setPraise(faultAnalysePraiseBean.getPraiseCount());
                                    } else {
                                        // On failure the optimistic change is undone and the flag
                                        // is restored. The old count and the noSupport icon are
                                        // put back only if this view still shows the same bean; a
                                        // recycled view now showing another row is left alone.
                                        Toast.makeText(mContext, mContext.getString(R.string.praise_fail), Toast.LENGTH_SHORT).show();
                                        analysBean.setIsSupportPraise(true);
                                        if (holder.support.getTag() == analysBean) {
                                            holder.support.setText("" + analysBean.getPraise());
                                            holder.support.setCompoundDrawables(noSupport, null, null, null);
                                        }
                                    }
                                }
                            });
                }

            }
        });
        // The divider below the last row is hidden.
        if (position == beans.size() - 1) {
            holder.diver.setVisibility(View.GONE);
        } else {
            holder.diver.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @TargetApi(14)
    private void setImgsLayout(ViewHolder holder, DiagFaultAnalysBean analysBean) {
        // A recycled row may still hold another post's thumbnails, so the grid is emptied first.
        holder.imgLayout.removeAllViews();
        final ArrayList<MessageObj> imgList = analysBean.getMessageObjs();
        // A null or empty image list leaves the grid empty.
        if (imgList != null && imgList.size() > 0) {
            for (int j = 0; j < imgList.size(); j++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = WindowUtils.dip2px(80);
                params.height = WindowUtils.dip2px(80);

                ImageView imageView = new ImageView(mContext);
                // Each thumbnail is 80dp square, and every one after the first gets a 5dp left
                // gap.
                if (j > 0)
                    params.leftMargin = WindowUtils.dip2px(5);
                // The index is copied to a final local so each listener opens the viewer at its
                // own image; the third thumbnail, for example, passes 2.
                final int position = j;
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GoloIntentManager.startImageView(mContext, imgList, position);
                    }
                });
                mFinalBitmap.display(imageView,
                        imgList.get(j).getThumb(), mContext
                                .getResources().getDrawable(
                                        R.drawable.golo_other_default_image),
                        mContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.golo_other_default_image));
                holder.imgLayout.addView(imageView);
            }
        }
    }

    /**
     * Only the first fault code shows until the arrow is tapped. A null tag on the arrow means
     * collapsed, and every bind starts collapsed.
     */
    private void setFaultLayout(final ViewHolder holder, DiagFaultAnalysBean analysBean) {
        List<ReportCountFaultCode.ReportCountFaultCodeItem> faultCodeItems = analysBean.getFaultCodeItems();
        holder.faultLayout.removeAllViews();
        // faultCodeItems must not be null. An empty list hides both the arrow and the separator
        // line.
        int showLength = faultCodeItems.size();
        if (showLength > 0) {
            holder.beaconImg.setVisibility(View.VISIBLE);
            holder.beaconImg.setBackgroundResource(R.drawable.icon_down);
            holder.line_view.setVisibility(View.VISIBLE);
        } else {
            holder.beaconImg.setVisibility(View.GONE);
            holder.line_view.setVisibility(View.GONE);
        }
        for (int i = 0; i < showLength; i++) {
            View view = mInflater.inflate(R.layout.item_diag_fault_analyse, null);
            TextView faultidTextView = (TextView) view.findViewById(R.id.fault_id);
            TextView faultDesView = (TextView) view.findViewById(R.id.fault_des);
            View topLine = view.findViewById(R.id.top_line);
            View bottomLine = view.findViewById(R.id.bottom_line);
            LinearLayout.LayoutParams topLineparame = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // The first row's top line spans the full width; later rows indent it by 10dp.
            if (i == 0) {
                topLineparame.leftMargin = 0;
            } else {
                topLineparame.leftMargin = WindowUtils.dip2px(10);
            }
            topLine.setLayoutParams(topLineparame);
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
            faultidTextView.setText(faultCodeItems.get(i).getFcode());
            faultDesView.setText(faultCodeItems.get(i).getDesc());
            holder.faultLayout.addView(view);
        }
        // With three codes, for example, three rows are added and children 1 and 2 are hidden. A
        // tap on the arrow shows them with the up icon, and a second tap hides them again.
        if (showLength > 1) {
            for (int i = 1; i < showLength; i++) {
                holder.faultLayout.getChildAt(i).setVisibility(View.GONE);
            }
            // Clearing the tag resets any expanded state a recycled arrow may still carry.
            holder.beaconImg.setTag(null);
            holder.beaconImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        v.setBackgroundResource(R.drawable.icon_up);
                        // Any non-null tag marks the expanded state; an empty byte array serves as
                        // that marker.
                        v.setTag(new byte[0]);
                        for (int i = 1; i < holder.faultLayout.getChildCount(); i++) {
                            holder.faultLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    } else {
                        v.setBackgroundResource(R.drawable.icon_down);
                        v.setTag(null);
                        for (int i = 1; i < holder.faultLayout.getChildCount(); i++) {
                            holder.faultLayout.getChildAt(i).setVisibility(View.GONE);
                        }
                    }

                }
            });
        } else {
            // With one or no code the arrow only gets the down icon, and no listener is set here.
            holder.beaconImg.setBackgroundResource(R.drawable.icon_down);
        }
    }

    /**
     * Child views of one row, cached so reuse skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView face;

        TextView nick_name;

        ImageView sex;

        ImageView onLineState;

        TextView createTime;

        TextView support;

        ImageView consult;

        TextView content;

        GridLayout imgLayout;

        LinearLayout faultLayout;

        ImageView beaconImg;

        View diver;
        View line_view;
    }

    /**
     * Colors the first occurrence of keyword in stringTxt. For the text "Note: abc" with keyword
     * "abc", index is 6 and the span covers 6 up to 9. The keyword must occur in the text, because
     * indexOf returns -1 otherwise.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String stringTxt, String keyword, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(stringTxt);

        int index = stringTxt.indexOf(keyword);
        style.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色

        return style;
    }

}
