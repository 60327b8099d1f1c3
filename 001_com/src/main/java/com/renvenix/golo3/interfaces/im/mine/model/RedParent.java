/*
 * Describes one red-packet transaction. It has the shared fields target, amount, trade_title,
 * created and channel, a Goods object, and one field for each kind of transaction detail, from
 * recharge and transfer to goods, package and case records. AccountData keeps a list of these in
 * dataList. No method here picks or checks which detail fields are set, so several may be non-null
 * at once or all may be null, and readers should null-check each. Accessors store and return
 * references without copying.
 */
package com.renvenix.golo3.interfaces.im.mine.model;

import com.renvenix.golo3.interfaces.o2o.model.Goods;

import java.io.Serializable;

/**
 * 各种交易红包基类
 * 
 */
public class RedParent implements Serializable{
    private String target;// 交易对象
    private String amount;// 交易金额(元)
    private String trade_title;// 交易标题
    private String created;// 交易时间
    /**
     * Optional goods object; serializing this class also serializes a non-null Goods, so that type
     * must be Serializable for writeObject to succeed.
     */
    private Goods goods;
    private String channel;//交易渠道 账户间转账(1) 微信支付(2) 银联支付(3) 支付包支付(4) 约驾支付(5)
    
    /**
     * Fields declared without private, like this one, are package-private, so classes in this
     * package can read or assign them directly, bypassing the setters.
     */
    RedRechargeEntity rechargeEntity;//转账充值支出红包或者转账充值收入红包或者竞猜积分充值支出红包
    private String id;//自增长id号
    
    private String msg;
    RedPathEntity redPathEntity;//翼卡通话消费红包或者流量消费红包
    RedDignosEntity redDignosEntity;//在线诊断消费红包或者链接移动端会员消费红包
    RedRemoveEntity redRemoveEntity;//互相删除好友退回好友金额收入红包
    private String code;//签到即得收入红包
    RedDefaultEntity redDefaultEntity;//默认
    RedTransferEntity redTransferEntity;//转账收入红包
    
    RedReportReplyEntity redReportReplyEntity;//报告回复提问消费红包或者回答提问收入红包
    RedVehicleConsultingEntity redVehicleConsultingEntity;//车辆购置咨询消费红包或者回答问题收入红包
    RedEmergencyEntity redEmergencyEntity;//线下拥堵出警消费红包
    RedDiagnosisEntity redDiagnosisEntity;//线下拥堵诊断消费红包
    RedJointActivationEntity redJointActivationEntity;//联合激活或者信息费抽成收入红包
    RedCarOneEntity redCarOneEntity;//转让车辆收入红包
    RedSoftwareEntity redSoftwareEntity;//软件升级消费红包
    RedTaoCanEntity redTaoCanEntity;//套餐消费红包
    RedGoodsEntity redGoodsEntity;//商品消费红包
    RedhongbaoRechargeEntity redhongbaoRechargeEntity;//红包充值支出红包
    /**
     * Every non-null detail entity is written out when a RedParent is serialized; a detail type
     * that is not Serializable makes that fail with NotSerializableException.
     */
    RedCaseEntity redCaseEntity;//案件交易支出红包或者收取佣金收入红包
    
    /**
     * Returns null when this transaction carries no case detail.
     */
    public RedCaseEntity getRedCaseEntity() {
		return redCaseEntity;
	}

	public void setRedCaseEntity(RedCaseEntity redCaseEntity) {
		this.redCaseEntity = redCaseEntity;
	}

	public RedhongbaoRechargeEntity getRedhongbaoRechargeEntity() {
		return redhongbaoRechargeEntity;
	}

	public void setRedhongbaoRechargeEntity(RedhongbaoRechargeEntity redhongbaoRechargeEntity) {
		this.redhongbaoRechargeEntity = redhongbaoRechargeEntity;
	}

	public RedDignosEntity getRedDignosEntity() {
		return redDignosEntity;
	}

	public void setRedDignosEntity(RedDignosEntity redDignosEntity) {
		this.redDignosEntity = redDignosEntity;
	}

	public RedCarOneEntity getRedCarOneEntity() {
		return redCarOneEntity;
	}

	public RedJointActivationEntity getRedJointActivationEntity() {
		return redJointActivationEntity;
	}

	public void setRedCarOneEntity(RedCarOneEntity redCarOneEntity) {
		this.redCarOneEntity = redCarOneEntity;
	}

	public void setRedJointActivationEntity(
			RedJointActivationEntity redJointActivationEntity) {
		this.redJointActivationEntity = redJointActivationEntity;
	}

	public RedEmergencyEntity getRedEmergencyEntity() {
		return redEmergencyEntity;
	}

	public RedDiagnosisEntity getRedDiagnosisEntity() {
		return redDiagnosisEntity;
	}

	public RedReportReplyEntity getRedReportReplyEntity() {
		return redReportReplyEntity;
	}

	public RedVehicleConsultingEntity getRedVehicleConsultingEntity() {
		return redVehicleConsultingEntity;
	}

	public void setRedEmergencyEntity(RedEmergencyEntity redEmergencyEntity) {
		this.redEmergencyEntity = redEmergencyEntity;
	}

	public void setRedDiagnosisEntity(RedDiagnosisEntity redDiagnosisEntity) {
		this.redDiagnosisEntity = redDiagnosisEntity;
	}

	public void setRedReportReplyEntity(RedReportReplyEntity redReportReplyEntity) {
		this.redReportReplyEntity = redReportReplyEntity;
	}

	public void setRedVehicleConsultingEntity(RedVehicleConsultingEntity redVehicleConsultingEntity) {
		this.redVehicleConsultingEntity = redVehicleConsultingEntity;
	}

	public RedTransferEntity getRedTransferEntity() {
		return redTransferEntity;
	}

	public void setRedTransferEntity(RedTransferEntity redTransferEntity) {
		this.redTransferEntity = redTransferEntity;
	}

	/**
	 * Returns the default detail entity, which, like every other detail field, is null until its
	 * setter runs.
	 */
	public RedDefaultEntity getRedDefaultEntity() {
		return redDefaultEntity;
	}

	public void setRedDefaultEntity(RedDefaultEntity redDefaultEntity) {
		this.redDefaultEntity = redDefaultEntity;
	}

	public RedRemoveEntity getRedRemoveEntity() {
		return redRemoveEntity;
	}

	public void setRedRemoveEntity(RedRemoveEntity redRemoveEntity) {
		this.redRemoveEntity = redRemoveEntity;
	}

	public RedPathEntity getRedPathEntity() {
		return redPathEntity;
	}

	/**
	 * The accessor pair for the rechargeEntity field is named getRechargeEntity/setRechargeEntity,
	 * without the Red prefix used by the other detail accessors.
	 */
	public RedRechargeEntity getRechargeEntity() {
		return rechargeEntity;
	}
	
	public RedGoodsEntity getRedGoodsEntity() {
		return redGoodsEntity;
	}
	
	public RedTaoCanEntity getRedTaoCanEntity() {
		return redTaoCanEntity;
	}

	public RedSoftwareEntity getRedSoftwareEntity() {
		return redSoftwareEntity;
	}

	public void setRedPathEntity(RedPathEntity redPathEntity) {
		this.redPathEntity = redPathEntity;
	}
	public void setRechargeEntity(RedRechargeEntity rechargeEntity) {
		this.rechargeEntity = rechargeEntity;
	}
	public void setRedGoodsEntity(RedGoodsEntity redGoodsEntity) {
		this.redGoodsEntity = redGoodsEntity;
	}
	
	public void setRedTaoCanEntity(RedTaoCanEntity redTaoCanEntity) {
		this.redTaoCanEntity = redTaoCanEntity;
	}
	
	public void setRedSoftwareEntity(RedSoftwareEntity redSoftwareEntity) {
		this.redSoftwareEntity = redSoftwareEntity;
	}
	
	/**
	 * Returned as raw code text such as "2"; nothing here translates it.
	 */
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

    public Goods getGoods() {
        return goods;
    }

    /**
     * Stores the given Goods reference, so later changes to that object show through getGoods.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getTarget() {
		return target;
	}
	/**
	 * Amount is returned as stored text; any arithmetic needs a parse, and a null or blank value
	 * is not guarded here.
	 */
	public String getAmount() {
		return amount;
	}
	public String getTrade_title() {
		return trade_title;
	}
	public String getCreated() {
		return created;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setTrade_title(String trade_title) {
		this.trade_title = trade_title;
	}
	public void setCreated(String created) {
		this.created = created;
	}

}
