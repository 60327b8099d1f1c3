/*
 * Plain bean holding one vehicle match from a VIN lookup. Each field is a String copied verbatim
 * from the JSON key of the same name in VINInterface.queryVIN. Prices, displacement, power and
 * similar values therefore arrive as text in whatever form the server sends. A field whose key was
 * absent from the reply stays null. Serializable, so instances can go through Java serialization.
 */
package com.renvenix.golo3.interfaces.vin.model;

import java.io.Serializable;

/**
 * VIN匹配
 */

public class VINInfo implements Serializable {

	/** 车架 **/
	private String CJ;
	/** 车型 **/
	private String CX;
	/** 销售名称 **/
	private String XSMC;
	/** 年款 **/
	private String NK;
	/** 排放标准 **/
	private String PFBZ;
	/** 级别 **/
	private String JB;
	/** 指导价格 **/
	private String ZDJG;
	/** 上市年份 **/
	private String SSNF;
	/** 上市月份 **/
	private String SSYF;
	/** 生产年份 **/
	private String SCNF;
	/** 停产年份 **/
	private String TCNF;
	/** 国别 **/
	private String GB;
	/**
	 * Filled from the reply key QGRJ by queryVIN; stays null when that key is absent.
	 */
	private String QGRJ;
	/** 排量(L) **/
	private String PL;
	/** 进气形式 **/
	private String JQXS;
	/** 燃油类型 **/
	private String RYLX;
	/** 燃油标号 **/
	private String RYBH;
	/** 功率（Kw）**/
	private String GL;
	/** 扭矩(Nm) **/
	private String NJ;
	/** 扭矩转数 **/
	private String NJZS;
	/** 压缩比 **/
	private String YSB;
	/** 供油方式 **/
	private String GYFS;
	/** 综合工况油耗 **/
	private String ZHGKYH;
	/** 最高时速（Km/h）**/
	private String ZGSS;
	/** 变速器类型 **/
	private String BSQLX;
	/** 档位数 **/
	private String DWS;
	/**
	 * Filled from the reply key ZJ by queryVIN; stays null when that key is absent.
	 */
	private String ZJ;
	/** 准备质量 **/
	private String ZBZL;
	/**
	 * Filled from the reply key QYXRJ by queryVIN; stays null when that key is absent.
	 */
	private String QYXRJ;
	/** 前轮胎规格 **/
	private String QLTGG;
	/** 后轮胎规格 **/
	private String HLTGG;
	/** 前轮毂规格 **/
	private String QLGGG;
	/** 后轮毂规格 **/
	private String HLGGG;
	/** 备胎规格 **/
	private String BTGG;

	/**
	 * Getters in this class return the stored text or null; no parsing, trimming or defaulting
	 * happens here.
	 */
	public String getCJ() {
		return CJ;
	}

	/**
	 * Setters store the given reference as is, including null or empty strings; queryVIN calls
	 * each one only when its key exists in the reply.
	 */
	public void setCJ(String CJ) {
		this.CJ = CJ;
	}

	public String getCX() {
		return CX;
	}

	public void setCX(String CX) {
		this.CX = CX;
	}

	public String getXSMC() {
		return XSMC;
	}

	public void setXSMC(String XSMC) {
		this.XSMC = XSMC;
	}

	public String getNK() {
		return NK;
	}

	public void setNK(String NK) {
		this.NK = NK;
	}

	public String getPFBZ() {
		return PFBZ;
	}

	public void setPFBZ(String PFBZ) {
		this.PFBZ = PFBZ;
	}

	public String getJB() {
		return JB;
	}

	public void setJB(String JB) {
		this.JB = JB;
	}

	/**
	 * The guide price is returned as raw text, so callers doing arithmetic must parse it and cope
	 * with non-numeric content.
	 */
	public String getZDJG() {
		return ZDJG;
	}

	public void setZDJG(String ZDJG) {
		this.ZDJG = ZDJG;
	}

	/**
	 * Launch year and launch month are kept as separate strings, so building a date needs both
	 * getters and a null check on each.
	 */
	public String getSSNF() {
		return SSNF;
	}

	public void setSSNF(String SSNF) {
		this.SSNF = SSNF;
	}

	public String getSSYF() {
		return SSYF;
	}

	public void setSSYF(String SSYF) {
		this.SSYF = SSYF;
	}

	public String getSCNF() {
		return SCNF;
	}

	public void setSCNF(String SCNF) {
		this.SCNF = SCNF;
	}

	public String getTCNF() {
		return TCNF;
	}

	public void setTCNF(String TCNF) {
		this.TCNF = TCNF;
	}

	public String getGB() {
		return GB;
	}

	public void setGB(String GB) {
		this.GB = GB;
	}

	public String getQGRJ() {
		return QGRJ;
	}

	public void setQGRJ(String QGRJ) {
		this.QGRJ = QGRJ;
	}

	/**
	 * Displacement text as received; the litre unit noted on the field is not enforced, so a parse
	 * may fail on unexpected text.
	 */
	public String getPL() {
		return PL;
	}

	public void setPL(String PL) {
		this.PL = PL;
	}

	public String getJQXS() {
		return JQXS;
	}

	public void setJQXS(String JQXS) {
		this.JQXS = JQXS;
	}

	public String getRYLX() {
		return RYLX;
	}

	public void setRYLX(String RYLX) {
		this.RYLX = RYLX;
	}

	public String getRYBH() {
		return RYBH;
	}

	public void setRYBH(String RYBH) {
		this.RYBH = RYBH;
	}

	/**
	 * Power text as received; the kW unit noted on the field is not enforced by this class.
	 */
	public String getGL() {
		return GL;
	}

	public void setGL(String GL) {
		this.GL = GL;
	}

	public String getNJ() {
		return NJ;
	}

	public void setNJ(String NJ) {
		this.NJ = NJ;
	}

	public String getNJZS() {
		return NJZS;
	}

	public void setNJZS(String NJZS) {
		this.NJZS = NJZS;
	}

	public String getYSB() {
		return YSB;
	}

	public void setYSB(String YSB) {
		this.YSB = YSB;
	}

	public String getGYFS() {
		return GYFS;
	}

	public void setGYFS(String GYFS) {
		this.GYFS = GYFS;
	}

	public String getZHGKYH() {
		return ZHGKYH;
	}

	public void setZHGKYH(String ZHGKYH) {
		this.ZHGKYH = ZHGKYH;
	}

	public String getZGSS() {
		return ZGSS;
	}

	public void setZGSS(String ZGSS) {
		this.ZGSS = ZGSS;
	}

	public String getBSQLX() {
		return BSQLX;
	}

	public void setBSQLX(String BSQLX) {
		this.BSQLX = BSQLX;
	}

	public String getDWS() {
		return DWS;
	}

	public void setDWS(String DWS) {
		this.DWS = DWS;
	}

	public String getZJ() {
		return ZJ;
	}

	public void setZJ(String ZJ) {
		this.ZJ = ZJ;
	}

	public String getZBZL() {
		return ZBZL;
	}

	public void setZBZL(String ZBZL) {
		this.ZBZL = ZBZL;
	}

	public String getQYXRJ() {
		return QYXRJ;
	}

	public void setQYXRJ(String QYXRJ) {
		this.QYXRJ = QYXRJ;
	}

	public String getQLTGG() {
		return QLTGG;
	}

	public void setQLTGG(String QLTGG) {
		this.QLTGG = QLTGG;
	}

	public String getHLTGG() {
		return HLTGG;
	}

	public void setHLTGG(String HLTGG) {
		this.HLTGG = HLTGG;
	}

	public String getQLGGG() {
		return QLGGG;
	}

	public void setQLGGG(String QLGGG) {
		this.QLGGG = QLGGG;
	}

	public String getHLGGG() {
		return HLGGG;
	}

	public void setHLGGG(String HLGGG) {
		this.HLGGG = HLGGG;
	}

	public String getBTGG() {
		return BTGG;
	}

	public void setBTGG(String BTGG) {
		this.BTGG = BTGG;
	}

}
