/*
 * Loads merchant review data over HTTP and reports each outcome through fireEvent with a status
 * string. getCustomerEvaluate replaces the cached businessEvaluateInfo with the server's summary
 * and reports under CUSTOMER_EVALUATE. getAppraiseList pages through the review list, merging each
 * page into that same cached object with addLocalEvalution. It advances page only when new reviews
 * were added, and reports under EVALUATE_CONTENT. Callers read businessEvaluateInfo after a "suc"
 * event, and closeRequest hands the interface object its destroy call once no more results are
 * wanted.
 */
package com.renvenix.golo3.business.appraise;

import android.content.Context;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.appraise.interfaces.AppraiseInterfaces;
import com.renvenix.golo3.interfaces.appraise.model.NewBusinessEvaluateInfo;
import com.renvenix.golo3.interfaces.appraise.model.NewEvaluateContentInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

/**
 * 
 * @ClassName AppraiseLogic
 * @Description 类介绍：商户评论，进厂评论表单日志类
 */
public class AppraiseLogic extends PropertyObservable {

    /**
     * Next page number, sent as the offset when the caller passes none; it starts at 1 and grows
     * only after a page adds new reviews.
     */
    private int page = 1;
    /** 最新的列表 */
    public NewBusinessEvaluateInfo businessEvaluateInfo;
    /**
     * Event ids given to fireEvent: 34 for the summary request and 39 for the review list.
     */
    public final static int CUSTOMER_EVALUATE = 34;
    public final static int EVALUATE_CONTENT = 39;
    private AppraiseInterfaces interfaces;
    private Context context;

    /**
     * Builds both the interface object and the stored context from ApplicationConfig.context, for
     * callers without a Context of their own.
     */
    public AppraiseLogic() {
        businessEvaluateInfo = new NewBusinessEvaluateInfo();

        if (interfaces == null) {
            interfaces = new AppraiseInterfaces(ApplicationConfig.context);
        }

        if (context == null) {
            context = ApplicationConfig.context;
        }
    }

    public AppraiseLogic(Context context) {
        businessEvaluateInfo = new NewBusinessEvaluateInfo();

        this.context = context;
        if (interfaces == null) {
            interfaces = new AppraiseInterfaces(context);
        }
    }

    public void closeRequest() {
        if (interfaces != null) {
            interfaces.destroy();
        }
    }

    /**
     * @Title: getCustomerEvaluate
     * @Description: 商户的综合评价
     * @param holder_id
     *            实体店id
     * @param type
     *            商户类型 1--商户 0--进厂类商户
     * @param is_type
     *            评论分类 true 为进店评论 false为网络评论
     * @param is_public
     *            true 为公开的 false 为不公开
     * @param month
     *            最近1个月 6个月 1年 null全部
     * @param length
     *            表示要显示的初始条数。（单位：条，不传表示获得所有记录。）
     * @return void 返回类型
     */
    public void getCustomerEvaluate(String holder_id, String type,
            boolean is_public, boolean is_type, String month, String length) {

        // The callback maps the transport stateCode to a status string: state 3, or state 4 with a
        // nonzero code, gives "fal"; 5 gives "decode"; 8 gives "action"; any other state fires
        // nothing.
        interfaces.getCustomerEvaluate(holder_id, type, is_public, is_type,
                month, length, new HttpResponseEntityCallBack<NewBusinessEvaluateInfo>() {

                    @Override
                    public void onResponse(int stateCode, int cmdCode,
                            int code, String msg, NewBusinessEvaluateInfo result) {
                        switch (stateCode) {
                        case 3:
                            fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                    new Object[] { "fal" });
                            break;
                        case 5: // 数据解析失败
                            fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                    new Object[] { "decode" });
                            break;
                        case 4:// 接口返回可正常解析
                            if (code == 0) {// 返回请求成功

                                if (result != null) {

                                    // Replaces the whole cached object, so reviews merged by
                                    // earlier getAppraiseList calls are dropped.
                                    businessEvaluateInfo = result;
                                    fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                            new Object[] { "suc" });

                                } else {

                                    fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                            new Object[] { "nothing" });
                                }

                            } else {// 返回请求失败

                                fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                        new Object[] { "fal" });

                            }
                            break;
                        case 8:

                            fireEvent(AppraiseLogic.CUSTOMER_EVALUATE,
                                    new Object[] { "action" });
                            break;
                        default:
                            break;
                        }
                    }
                });
    }

    /**
     * @Title: getAppraiseList
     * @Description: 用户评论列表
     * @param holder_id
     *            实体店id
     * @param type
     *            商户类型 1--商户 0--进厂类商户
     * @param is_type
     *            评论分类 true 为进店评论 false为网络评论
     * @param is_public
     *            true 为公开的 false 为不公开的
     * @param month
     *            最近1个月 6个月 1年 null全部
     * @param offset
     *            偏移量，为null时使用当前页码
     * @param length
     *            表示要显示的初始条数。（单位：条，不传表示获得所有记录。）
     * @param is_replay
     *            表示是否只查询有商家回复的数据。true表示只查询有商家回复的数据。
     * @return void 返回类型
     */
    public void getAppraiseList(String holder_id, String type,
            boolean is_public, boolean is_type, String month, String offset,
            String length, boolean is_replay) {

        // Example: with page at 3 and offset null, "3" is sent; an explicit offset is sent
        // unchanged and does not reset page.
        if (offset == null) {
            offset = String.valueOf(page);
        }

        interfaces.getAppraiseList(holder_id, type, is_public, is_type, month,
                offset, length, is_replay,
                new HttpResponseEntityCallBack<NewBusinessEvaluateInfo>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode,
                            int code, String msg, NewBusinessEvaluateInfo result) {
                        // Unlike the summary request, every state other than 4 and 7 fires "fal",
                        // so each response fires exactly one EVALUATE_CONTENT event.
                        switch (stateCode) {
                        case 7:
                            fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                    new Object[] { "nothing" });
                            break;
                        case 4:
                            if (code == 0) {
                                if (result != null) {

                                    // A page whose reviews all duplicate cached ones reports
                                    // "nothing" and leaves page unchanged, so the next call
                                    // without an offset asks for the same page again.
                                    boolean isSucceed = addLocalEvalution(
                                            businessEvaluateInfo, result);
                                    if (isSucceed) {
                                        page++;
                                        fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                                new Object[] { "suc" });
                                    } else {
                                        fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                                new Object[] { "nothing" });
                                    }

                                } else {
                                    fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                            new Object[] { "nothing" });
                                }
                            } else {
                                fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                        new Object[] { "fal" });
                            }
                            break;
                        default:
                            fireEvent(AppraiseLogic.EVALUATE_CONTENT,
                                    new Object[] { "fal" });
                            break;
                        }
                    }
                });
    }

    /** 删除重复的评论 */
    public boolean addLocalEvalution(NewBusinessEvaluateInfo businessEvaluateInfo,
            NewBusinessEvaluateInfo tmpEvaluateInfo) {
        // 先删除与原有重复的评论
        if (businessEvaluateInfo == null) {
            // A null cache cannot take new entries, so nothing is merged and the caller gets
            // false.
            return false;
        }

        if (businessEvaluateInfo != null) {

            // Drops from the new page each entry whose user id matches a cached entry, then
            // appends the rest to the cached list; the parameter shadows the field, and
            // getAppraiseList passes the field itself.
            for (NewEvaluateContentInfo bean : businessEvaluateInfo.getContent()) {

                for (NewEvaluateContentInfo tempBean : tmpEvaluateInfo
                        .getContent()) {
                    if (bean.getUser_id() == tempBean.getUser_id()) {
                        tmpEvaluateInfo.getContent().remove(tempBean);
                        // Leaves the inner loop right after the removal, so that list's iterator
                        // is not used after the change; at most one new entry is removed per
                        // cached review.
                        break;
                    }
                }
            }
        }
        // 判断有没有新增值
        if (tmpEvaluateInfo.getContent().size() == 0) {
            // Example: a page of 10 whose 10 user ids are all cached returns false; if 3 are new,
            // those 3 are appended and the result is true.
            return false;
        } else {
            // 添加新增值
            for (NewEvaluateContentInfo contentInfo : tmpEvaluateInfo.getContent()) {
                businessEvaluateInfo.getContent().add(contentInfo);
            }
            return true;
        }
    }
}
