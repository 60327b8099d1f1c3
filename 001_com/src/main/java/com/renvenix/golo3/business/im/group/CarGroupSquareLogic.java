/*
 * Loads, caches and edits lists of posts for two views, keyed by SQUARE_TYPE and SPACE_TYPE, and
 * tells listeners through fireEvent when data changes. getCarGroupSquareList works out time bounds
 * from a type's cached list and posts the request. It parses the JSON array through getSquareList
 * and getListAbleEntity, merges and sorts the result into the cache, then fires LOAD_DATA.
 * sendAttitude and reply change a post in place and fire LOAD_ADDITIONAL_DATA before their
 * requests are sent, so the screen updates without waiting for the server. publishData sets
 * isPublish and reloads the space list, whose callback then reports PUBLISH_DATA ahead of
 * LOAD_DATA. The list map, the time bounds and isPublish are shared by every method and callback.
 */
package com.renvenix.golo3.business.im.group;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.ReplyInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupSquareInterfaces;
import com.renvenix.golo3.interfaces.im.group.model.CommentInfo;
import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarGroupSquareLogic extends PropertyObservable
{

    /**
     * String ring codes, the same kind of value that getListAbleEntity stores through setRing when
     * it reads a post's head.
     */
    public final static String EVENT_RING = "14"; // 事件
    public final static String PHOTO_RING = "16"; // 图片
    public final static String TRAFFIC_RING = "17"; // 记录
    public final static String TRIP_RING = "18"; // 路线
    public final static String REPORT_RING = "19"; // 报修
    public final static String LEAVE_MESSAGE_RING = "20"; // 留言
    public final static String BULLETIN_RING = "21"; // 公告
    public final static String EVENTLOG_RING = "24"; // 企业日志 
    public final static String PERSON_DETAIL_RING = "25";// 个人详情
    public final static String GROUP_DETAIL_RING = "26";// 组织详情

    /**
     * Event codes passed to fireEvent; all seven are fired by the methods below, some with a
     * one-element argument array carrying a list or a result code as a string.
     */
    public final static int LOAD_DATA = 1;
    public final static int LOAD_ADDITIONAL_DATA = 2;
    public final static int NEW_MSG_DATA = 3;
    public final static int LOAD_SEARCH_DATA = 4;
    public final static int DELETE_DATA_SUCCESS = 5;
    public final static int PUBLISH_DATA = 6;
    public final static int SHIELDING_GROUP_DATA = 7;

    /**
     * Keys into dataMap, and the values that the switch in getCarGroupSquareList uses to choose
     * the request action.
     */
    public final static int SQUARE_TYPE = 1;  //车团广场
    public final static int SPACE_TYPE = 2;   //我的空间
    
    /**
     * The five ring codes EVENT_RING, PHOTO_RING, LEAVE_MESSAGE_RING, BULLETIN_RING and
     * EVENTLOG_RING, joined by commas.
     */
    public final static String ALL_RING = "14,16,20,21,24"; // 默认全部
    
    /**
     * Filled only by getNewMsg callbacks with every new post they parse, kept sorted, and handed
     * out as the same list object by getNewMsgList.
     */
    private List<ListAbleEntity> newDataList = new ArrayList<ListAbleEntity>();   //最新数据

    /**
     * These are in milliseconds, and 0 means "do not send". They are shared by both types and
     * set again by every load, so one type's values are not sent for the other.
     */
    private Long since_time = 0l;
    private Long max_time = 0l;

    /**
     * Page length sent as the length parameter of every list request.
     */
    private int size = 20;

    /**
     * Set by a successful publishData and cleared by the next getCarGroupSquareList response for
     * either type, which then fires PUBLISH_DATA with "0".
     */
    private boolean isPublish = false;

    /**
     * Request helpers built once with the application context; every network call in this class
     * goes through these three objects.
     */
    private CarGroupSquareInterfaces carGroupSquareInterfaces = new CarGroupSquareInterfaces(ApplicationConfig.context);

    private CarGroupShareInterfaces carGroupShareInterfaces = new CarGroupShareInterfaces(ApplicationConfig.context);

    private ReplyInterfaces replyInterfaces = new ReplyInterfaces(ApplicationConfig.context);

    /**
     * Cached post lists per type; getData returns the stored list itself, so callers see the
     * merges, replacements and removals made here later.
     */
    private HashMap<Integer,List<ListAbleEntity>> dataMap = new HashMap<Integer,List<ListAbleEntity>>();

    public CarGroupSquareLogic() {
    }

    /**
     * 清理map
     * @param type
     */
    public void resetData( int type){
        // Clearing the bounds keeps them from carrying over; a later load on an empty list also
        // clears them.
        since_time = 0l ;
        max_time = 0l;

        // After removal, the next getCarGroupSquareList call creates a new empty list, so a caller
        // still holding the old one from getData stops seeing updates.
        if(dataMap!=null && dataMap.containsKey(type)){
            dataMap.remove(type);
        }
    }
    
    /**
     * 获取车团广场或者我的空间数据
     * @param type
     * @return
     */
    public List<ListAbleEntity> getData(int type){

        // Returns null rather than an empty list for a type that was never loaded, or was reset
        // since its last load.
        if(dataMap.containsKey(type)){
            return dataMap.get(type);
        }

        return null;
    }
    
    /**
     * 加载车团广场数据
     * @param reload 是否刷新加载新数据(否则加载更多)
     * @param group_id 车团id
     */
    public void getCarGroupSquareList(final int type,boolean reload,String... group_id)
    {

        Map<String, String> params;
        
        // The list is created before the request so that the callback below appends into the same
        // object that getData returns.
        if(!dataMap.containsKey(type)){
            dataMap.put(type,new ArrayList<ListAbleEntity>());
        }

        final List<ListAbleEntity> carGroupShareEntityList = dataMap.get(type);

        // With an empty list both bounds are cleared. Reload asks for items newer than the
        // first one, and load-more asks for items older than the last one.
        if(carGroupShareEntityList.size()>0){
            if(reload){
                since_time = carGroupShareEntityList.get(0).getTime();
                max_time   = 0L;
            }else{
                since_time = 0L;
                max_time   = carGroupShareEntityList.get(carGroupShareEntityList.size()-1).getTime();
            }
        }else{
            since_time = 0L;
            max_time   = 0L;
        }

        try{
            params          = new HashMap<String, String>();

            // Times are kept in milliseconds but sent in seconds; for example, a first item time
            // of 123456789000 sends min_created "123456789", and a zero bound sends no parameter
            // at all.
            if(since_time!=0l){
                params.put("min_created",since_time/1000+"");
            }

            if(max_time != 0l){
                params.put("max_created",max_time/1000+"");
            }
            
            // Offset is always 0, because paging comes from min_created or max_created instead of
            // position.
            params.put("offset", "0");
            params.put("length", size+"");
            
            
            // For any type other than the two cases, action stays empty and the request is still
            // posted with it.
            String action = "";
            switch (type) {
            case SQUARE_TYPE:/*車團廣場*/
                
                action = InterfaceConfig.CAR_GROUP_SQUARE;
                
                break;

            case SPACE_TYPE:/*我的空間*/
                
                // Only the first group id is used; when none is given, the space request carries
                // no group_id.
                if(group_id!=null && group_id.length>0){
                    params.put("group_id",group_id[0]);
                }
                
                action = InterfaceConfig.CAR_GROUP_SPACE;
                
                break;

            default:
                break;
            }
            

            carGroupSquareInterfaces.postServerJsonArray(action, params, new HttpResponseEntityCallBack<JSONArray>()
            {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray resultArray)
                {
                    // Results are merged only when code is 0 and the array is non-empty; if
                    // getSquareList fails to parse, it returns null and the cached list is left
                    // unchanged.
                    if(resultArray!=null && resultArray.length()>0 && code==0){
                        List<ListAbleEntity> tempCarGroupShareEntities = getSquareList(resultArray);

                        if(tempCarGroupShareEntities !=null&&!tempCarGroupShareEntities.isEmpty()){
                            // New items are appended and the whole list is re-sorted by
                            // ListAbleEntity's own ordering, so the final position depends on that
                            // ordering, not on whether the page came from a reload or a load-more.
                            carGroupShareEntityList.addAll(tempCarGroupShareEntities);
                            
                            Collections.sort(carGroupShareEntityList); // 数据排序
                        }
                    }
                    
                    // PUBLISH_DATA comes before LOAD_DATA, so a publishing screen learns of
                    // success only after the refreshed list has been merged.
                    if(isPublish){
                        isPublish = false;
                        fireEvent(PUBLISH_DATA,new Object[]{"0"});
                    }
                    
                    // LOAD_DATA fires on every response, including errors and empty pages, so a
                    // listener is told even when nothing was added.
                    fireEvent(LOAD_DATA);
                }

            });

        }catch (Exception e){

        }
    }
    
    /**
     * 获取搜索结果
     * @param params
     */
    public void getSearchSquareList(Map<String, String> params){
        // Search results are parsed and sorted but never cached; they travel only in the
        // LOAD_SEARCH_DATA argument, which is null on an error code or an empty array.
        carGroupSquareInterfaces.postServerJsonArray(InterfaceConfig.CAR_GROUP__SQUARE_SEARCH_RESULT, params, new HttpResponseEntityCallBack<JSONArray>()
        {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray resultArray)
            {
                List<ListAbleEntity> tempCarGroupShareEntities = null;
                if(resultArray!=null && resultArray.length()>0 && code==0){
                    
                    tempCarGroupShareEntities = getSquareList(resultArray);

                    if(tempCarGroupShareEntities !=null&&!tempCarGroupShareEntities.isEmpty()){
                       
                        Collections.sort(tempCarGroupShareEntities); // 数据排序
                    }
                }

                fireEvent(LOAD_SEARCH_DATA,new Object[]{tempCarGroupShareEntities});
            }

        });
    }

    /**
     * 解析方圈集合
     * @param resultArray
     * @return
     */
    private List<ListAbleEntity> getSquareList(JSONArray resultArray) {
        List<ListAbleEntity> tempCarGroupShareEntities = new ArrayList<ListAbleEntity>();
        
        try {
            JSONObject object;
            ListAbleEntity listAbleEntity;
            // A post that getListAbleEntity cannot parse is skipped. A JSONException from
            // getJSONObject itself, such as one raised by a non-object element, discards the whole
            // page and returns null.
            int length = resultArray.length();
            for(int i = 0; i< length; i++){
                object = resultArray.getJSONObject(i);
                listAbleEntity = getListAbleEntity(object);
                
                if(listAbleEntity!=null){
                    tempCarGroupShareEntities.add(listAbleEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tempCarGroupShareEntities = null;
        }
        
        return tempCarGroupShareEntities;
    }
    
    /**
     * 解析方圈
     * @param object
     * @return
     */
    private ListAbleEntity getListAbleEntity(JSONObject object) {
        
        ListAbleEntity entity = new ListAbleEntity();

        try {
            JSONObject headjsonObject;
            JSONObject sendObject;
            JSONObject relObject;
            JSONArray commentArray;
            JSONObject commentjsonObject;
            ArrayList<CommentInfo> tempReviewEntities;
            // Without a head, no id, ring or time is set, but the entity is still returned with
            // its other fields.
            if(object.has("head") && !object.isNull("head")){
                
                headjsonObject = object.getJSONObject("head");
                
                // Inside head, id, ring and time are required; if any is missing, getString or
                // getLong throws and the whole post becomes null.
                entity.setData_id(headjsonObject.getString("id"));
                entity.setRing(headjsonObject.getString("ring"));
                // The server sends time in seconds; multiplying by 1000 gives the milliseconds
                // that getCarGroupSquareList later divides back, so 1700 becomes 1700000.
                entity.setTime(headjsonObject.getLong("time") * 1000);

                // 发送人
                if(headjsonObject.has("send") && !headjsonObject.isNull("send")){
                    sendObject = headjsonObject.getJSONObject("send");
                    // The sender and receiver are kept as their raw JSON text.
                    entity.setSend(sendObject.toString());

                    if (sendObject.has("logo_name")) {
                        entity.setCarName(sendObject.getString("logo_name"));
                    }
                }

                // 接收人
                if(headjsonObject.has("rel") && !headjsonObject.isNull("rel")){
                    relObject = headjsonObject.getJSONObject("rel");
                    entity.setRel(relObject.toString());

                    // When both send and rel carry logo_name, rel's value is set last and wins.
                    if (relObject.has("logo_name")) {
                        entity.setCarName(relObject.getString("logo_name"));
                    }
                }
            }

            // 内容
            if(object.has("content") && !object.isNull("content")){
                entity.setContent(object.getString("content"));
            }
            
            // 定位
            if(object.has("location") && !object.isNull("location")){
                entity.setLocation(object.getString("location"));
            }
            // 表态
            if(object.has("attitude") && !object.isNull("attitude")){
                entity.setAttitudes(object.getString("attitude"));
            }

            // 评论
            if (entity.getCommentInfoList() == null) {
                entity.setCommentInfoList(new ArrayList<CommentInfo>());
            }

            if(object.has("comment") && !object.isNull("comment")){
                commentArray = object.getJSONArray("comment");
                int commentsLength = commentArray.length();
                tempReviewEntities = new ArrayList<CommentInfo>(commentsLength);
                for (int j = 0; j < commentsLength; j++) {
                    commentjsonObject = commentArray.getJSONObject(j);
                    CommentInfo reviewEntity = new CommentInfo();
                    if(commentjsonObject.has("content") && !commentjsonObject.isNull("content")){
                        reviewEntity.setContent(commentjsonObject.getString("content"));
                    }
                    // send_id, time, id and send_name are required on each comment; one missing
                    // field turns the whole post into null, not just that comment.
                    reviewEntity.setSend_id(commentjsonObject.getString("send_id"));
                    reviewEntity.setTime(commentjsonObject.getLong("time") * 1000);
                    reviewEntity.setData_id(commentjsonObject.getString("id"));
                    reviewEntity.setSend_name(commentjsonObject.getString("send_name"));

                    if(commentjsonObject.has("to_id")){
                        reviewEntity.setTo_id(commentjsonObject.getString("to_id"));
                    }

                    if(commentjsonObject.has("to_name")){
                        reviewEntity.setTo_name(commentjsonObject.getString("to_name"));
                    }
                    tempReviewEntities.add(reviewEntity);
                }

                // Parsed comments are appended in server order, after anything already in the
                // list.
                entity.getCommentInfoList().addAll(tempReviewEntities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        
        return entity;
    }
    
    /**
     * 点赞
     * @param type
     * @param carGroupShareEntity
     */
    public synchronized void sendAttitude(int type,int dataType,final ListAbleEntity carGroupShareEntity)
    {
        // synchronized only keeps sendAttitude and reply calls on this instance from overlapping;
        // the response callbacks are not synchronized.
        String myUid = "";
        StringBuilder buffer;
        JSONObject itemJson;
        try
        {
            myUid = Singlton.getInstance(UserInfoManager.class).getUserId();
            List<JSONObject> attitude = carGroupShareEntity.getAttitudesList();
            if (attitude != null && !attitude.isEmpty())
            {
                String uid = null;
                int index = -1;
                // Finds the current user's entry by send_id; index stays -1 when the user has not
                // reacted yet.
                for (int i = 0; i < attitude.size(); i++)
                {
                    itemJson = attitude.get(i);
                    uid = itemJson.getString("send_id");
                    if (uid.equals(myUid))
                    {
                        index = i;
                        break;
                    }
                }

                // If the user's entry is the only one, the text is rebuilt as that single entry
                // with the new type.
                if (index == 0 && attitude.size() == 1)
                {
                    // 当赞赞列表中只有这一条赞数据
                    buffer = new StringBuilder().append("[{\"type\":").append("\"").append(type).append("\",").append("\"send_id\":").append("\"")
                            .append(myUid).append("\"").append("}").append("]");
                }
                else
                {
                    // Otherwise the raw attitude text is edited: the user's old entry, if there is
                    // one, is cut out, and a new entry is put right after the opening bracket.
                    buffer = new StringBuilder(carGroupShareEntity.getAttitudes());
                    if (index > -1)
                    {
                    	itemJson = attitude.get(index);
                        StringBuilder data = new StringBuilder().append("\"").append("send_id").append("\":").append("\"")
                                .append(itemJson.getString("send_id")).append("\"");
                        StringBuilder contentBuilder = new StringBuilder(carGroupShareEntity.getAttitudes());
                        int indexTmp;
                        // For the first entry, the cut starts at its own "{"; for a later one, it
                        // starts at the comma before its "{". Either way, deleting the entry's
                        // serialized length plus one also removes exactly one separating comma,
                        // provided the stored text of that entry has the same length as
                        // itemJson.toString().
                        if (index == 0)
                        {
                            indexTmp = contentBuilder.substring(0, contentBuilder.indexOf(data.toString())).lastIndexOf("{");
                        }
                        else
                        {
                            indexTmp = contentBuilder.substring(0, contentBuilder.indexOf(data.toString())).lastIndexOf(",{");
                        }
                        if (indexTmp > -1)
                        {
                            buffer.delete(indexTmp, itemJson.toString().length() + indexTmp + 1);
                        }
                    }
                    StringBuffer all = new StringBuffer().append("{\"type\":").append("\"").append(type).append("\",").append("\"send_id\":")
                            .append("\"").append(myUid).append("\"").append("},");
                    // Example: with attitudes [{"type":"1","send_id":"a"}], user b and type 2,
                    // index stays -1, nothing is cut, and the result is
                    // [{"type":"2","send_id":"b"},{"type":"1","send_id":"a"}].
                    buffer.insert(1, all);
                }
            }
            else
            {
                buffer = new StringBuilder().append("[{\"type\":").append("\"").append(type).append("\",").append("\"send_id\":").append("\"")
                        .append(myUid).append("\"").append("}").append("]");
            }

            carGroupShareEntity.setAttitudes(buffer.toString());
        }
        catch (Exception e1)
        {

        }

        // The refresh fires before the request is sent, and the response handler is empty, so a
        // failed request does not undo the local change.
        fireEvent(LOAD_ADDITIONAL_DATA);
        Map<String, String> param = new HashMap<String, String>();
        param.put("post_id", carGroupShareEntity.getContentId());
        param.put("type", type + "");
        String uid = "";
        // dataType 2 notifies the post's sender and 1 notifies its receiver; any other value
        // leaves uid empty.
        if (dataType == 2)
        {// 关于自己的分享
            uid = carGroupShareEntity.getSend_id();
        }
        else if (dataType == 1)
        {// 关于自己车子的分享
            uid = carGroupShareEntity.getRel_id();
        }
        if (!myUid.equals(uid))
        {// 主人的分享不发送通知
            param.put("users", uid);
        }
        replyInterfaces.sendAttitude(param, new HttpResponseCallBack()
        {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg)
            {
            }
        });
    }

    /**
     * 评论
     * @param params 
     * @param carGroupShareEntity 
     * @param to_name 被回复人姓名
     */
    public synchronized void reply(Map<String, String> params, final ListAbleEntity carGroupShareEntity, String to_name)
    {

        // The comment is shown at once without an id or time; those are filled in on this same
        // object when the server answers, and no further event is fired.
        final CommentInfo commentInfo = new CommentInfo();
        commentInfo.setSend_id(Singlton.getInstance(UserInfoManager.class).getUserId());
        commentInfo.setSend_name(Singlton.getInstance(UserInfoManager.class).getNickname());

        if(params.containsKey("to_uid")){
            commentInfo.setTo_id(params.get("to_uid"));
            commentInfo.setTo_name(to_name);
        }else{
            commentInfo.setTo_id("0");
            commentInfo.setTo_name("");
        }

        StringBuffer jsonContent = new StringBuffer();
        jsonContent.append("{\"text\":");
        // JSONObject.quote escapes and wraps the text, so He said "hi" becomes
        // {"text":{"words":"He said \"hi\""}}.
        jsonContent.append("{\"words\":").append(JSONObject.quote(params.get("content"))).append("}");
        jsonContent.append("}");

        commentInfo.setContent(jsonContent.toString());

        if (carGroupShareEntity.getCommentInfoList() == null)
        {
            carGroupShareEntity.setCommentInfoList(new ArrayList<CommentInfo>());
        }
        // 设置评论界面显示评论内容
        carGroupShareEntity.getCommentInfoList().add(0, commentInfo);
        fireEvent(LOAD_ADDITIONAL_DATA);
        // 发送添加评论的请求
        if (params != null)
        {
            replyInterfaces.commentOrReply(params, new HttpResponseEntityCallBack<JSONObject>()
            {

                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result)
                {

                    if (code == 0 && result != null)
                    {
                        try
                        {
                            commentInfo.setData_id(result.getString("id"));
                            // The server's created value is in seconds and is stored in
                            // milliseconds.
                            commentInfo.setTime(result.getLong("created") * 1000);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }
    
    /**
     * 获取新数据
     * @return
     */
    public List<ListAbleEntity> getNewMsgList(){
        return newDataList;
    }
    
    /**
     * 获取未读数据
     * @param type
     * @param params
     */
    public void getNewMsg(final int type,Map<String, String> params){
        
        // When params is null or empty, nothing is requested and no event fires.
        if(params ==null || params.size()<=0){
            return ;
        }
        
        carGroupSquareInterfaces.postServerJsonArray(InterfaceConfig.CAR_GROUP_NEW_DATA, params,
            new HttpResponseEntityCallBack<JSONArray>()
            {

                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray resultArray)
                {
                    if(resultArray!=null && resultArray.length()>0 && code==0){
                        JSONObject object;
                        ListAbleEntity listAbleEntity;
                        int length = resultArray.length();
                        try
                        {
                            for (int i = 0; i < length; i++)
                            {
                                object = resultArray.getJSONObject(i);
                                listAbleEntity = getListAbleEntity(object);
                                if (listAbleEntity != null)
                                {
                                    // A new post replaces the cached post with the same content id
                                    // in that type's list, and the list is re-sorted; only the
                                    // first match is replaced.
                                    if(dataMap.containsKey(type)){
                                        List<ListAbleEntity> carGroupShareEntityList = dataMap.get(type);

                                        // 更新赞评论
                                        if(carGroupShareEntityList != null &&!carGroupShareEntityList.isEmpty()){
                                            for (int j = 0; j < carGroupShareEntityList.size(); j++)
                                            {
                                                ListAbleEntity item = carGroupShareEntityList.get(j);
                                                if (item.getContentId().equals(listAbleEntity.getContentId()))
                                                {
                                                    carGroupShareEntityList.set(j, listAbleEntity);
                                                    Collections.sort(carGroupShareEntityList); // 数据排序
                                                    dataMap.put(type,carGroupShareEntityList);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Every parsed post is also appended to newDataList, whether
                                    // or not it matched a cached one.
                                    newDataList.add(listAbleEntity);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            // A JSONException stops the loop, but posts handled before it stay in
                            // both lists.
                            e.printStackTrace();
                        }

                        if (newDataList != null && !newDataList.isEmpty())
                        {
                        	
                            Collections.sort(newDataList); // 数据排序
                            
                        }
                    }
                    
                    // NEW_MSG_DATA fires on every response, errors included.
                    fireEvent(NEW_MSG_DATA);
                }
            });
    }

    /**
     * 删除车团分享数据
     * @param carGroupShareEntity
     */
    public void deleteCarGroupShareData(final int type,String group_id,final ListAbleEntity carGroupShareEntity){

        if(carGroupShareEntity !=null){
            Map<String, String> params = new HashMap<String, String>();
            params.put("post_id",carGroupShareEntity.getContentId());
            params.put("group_id", group_id);

            carGroupShareInterfaces.deleteCarGroupShareData(params, new HttpResponseCallBack(){

                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg)
                {
                    // Success needs both stateCode 4 and code 0; on anything else the cached list
                    // is left untouched and no event fires.
                    if(stateCode == 4 && code ==0){

                        List<ListAbleEntity> carGroupShareEntities = getData(type);
                        if(carGroupShareEntities !=null){
                            // remove matches by ListAbleEntity's equals, so only a cached entry
                            // equal to the one passed in is dropped.
                            carGroupShareEntities.remove(carGroupShareEntity);
                        }

                        fireEvent(DELETE_DATA_SUCCESS);
                    }
                }

            });
        }
    }

    /**
     * 分享车团数据
     * @param params
     */
    public void publishData(final Map<String, String> params){
        carGroupShareInterfaces.publishSharedInfo(1, params, new HttpResponseEntityCallBack<JSONObject>(){

            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result)
            {
                if(code ==0 && result !=null){

                    // On success, isPublish makes the following space reload report PUBLISH_DATA
                    // with "0"; the group id for that reload comes from the gid parameter.
                    isPublish = true;
                    
                    String groupId = params.get("gid");

                    getCarGroupSquareList(SPACE_TYPE,true, groupId); // 分享成功后刷新数据
                }else{

                    // On failure, the server code is reported at once as a string.
                    fireEvent(PUBLISH_DATA,new Object[]{""+code});
                }
            }

        });
    }

    /**
     * 屏蔽群消息
     * @param params
     */
    public void shieldingGroup(Map<String, String> params)
    {

        carGroupSquareInterfaces.postServerJson(InterfaceConfig.SHIELDING_GROUP, params, new HttpResponseEntityCallBack<JSONObject>()
        {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject jsonObject)
            {

                // SHIELDING_GROUP_DATA fires on every response, carrying code as a string; the
                // returned JSON object is not read.
                fireEvent(SHIELDING_GROUP_DATA, new Object[]
                { "" + code });
            }

        });
    
    }
}
