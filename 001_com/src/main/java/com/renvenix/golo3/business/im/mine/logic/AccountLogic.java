/*
 * Turns red-envelope and cash account requests into asynchronous calls on a
 * RedEnvelopesInterfaces, and reports each reply to observers through fireEvent with one of the
 * event codes below. Every callback follows the same rule: state 4 with a non-null body fires the
 * code with the body as its single payload element, and any other outcome fires the same code with
 * no payload. Several methods take an optional Context vararg; when one is given, a fresh
 * interface is built from its first element for that call only, otherwise the shared one built in
 * the constructor serves it. Calls return at once, so results arrive only through listeners.
 */
package com.renvenix.golo3.business.im.mine.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.AccountData;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

public class AccountLogic extends PropertyObservable {
	/**
	 * 1--红包账户所有信息
	 */
	public static final int MY_ACCOUNT = 0x00000001;
	/**
	 * 2--参数错误
	 */
	public static final int ACCOUNT_UNKUNOW_TRANS_TYPE = 0x00000002;

	/**
	 * Fired by doTransfer for both transfer kinds, so the listener must read the returned TransRed
	 * to know which kind finished.
	 */
	public static final int DO_TRANS = 0x00000003;

	/**
	 * Fired at once, on the calling thread, by doTransfer when the entity's trans type is neither
	 * 1 nor 2; no request is sent.
	 */
	public static final int TRANS_UNKUNOW_TRANS_TYPE = 0x00000004;
	/**
	 * 5--红包总计
	 */
	public static final int ACCOUNT_SUM_HB = 0x00000005;

	/**
	 * Shared by every statement-list request, whether it goes through getExpiredList or getBill,
	 * from getAccountHBList and from both getAccountHBData overloads.
	 */
	public static final int ACCOUNT_List_HB = 0x00000006;

	/**
	 * Fired only by getMyAccountSum with type 3.
	 */
	public static final int ACCOUNT_SUM_CARSH = 0x00000007;

	/**
	 * Fired by getHBCategorySum and by getMyAccountSum with type 2; both are backed by
	 * getSubtotalAccount.
	 */
	public static final int ACCOUNT_SUM_HB_CATEGORY = 0x00000008;

	/**
	 * Fired only by getAccountCarshList.
	 */
	public static final int ACCOUNT_List_CARSH = 0x00000009;

	/**
	 * Built once in the constructor and used by every request that is not given its own Context.
	 */
	private RedEnvelopesInterfaces redInterface;

	private Context context;

	public AccountLogic(Context context) {
		this.context = context;
		redInterface = new RedEnvelopesInterfaces(context);
	}

	/**
	 * 我的账户
	 * 
	 * @param type
	 */
	public void getMyAccount(int type) {
		// Type 1 queries getAccount and type 2 queries getCashAccount, yet both report MY_ACCOUNT,
		// so a listener cannot tell them apart by code; any other type fires
		// ACCOUNT_UNKUNOW_TRANS_TYPE at once without a request.
		switch (type) {

		case 1:

			redInterface
					.getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, RedEnvelopesEntity t) {
							switch (state) {
							case 4:
								// A state-4 reply with no body is reported exactly like any other
								// outcome, as an event with no payload.
								if (t != null) {
									fireEvent(MY_ACCOUNT, new Object[] { t });
								} else {
									fireEvent(MY_ACCOUNT);
								}
								break;

							default:
								fireEvent(MY_ACCOUNT);
								break;
							}
						}
					});
			break;
		case 2:
			redInterface
					.getCashAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, RedEnvelopesEntity t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(MY_ACCOUNT, new Object[] { t });
								} else {
									fireEvent(MY_ACCOUNT);
								}
								break;

							default:
								fireEvent(MY_ACCOUNT);
								break;
							}

						}
					});
			break;
		default:
			fireEvent(ACCOUNT_UNKUNOW_TRANS_TYPE);
			break;
		}

	}

	/**
	 * 转账
	 * 
	 * @param entity
	 */
	public void doTransfer(final TransRed entity) {
		// A null entity sends nothing and fires no event, so a caller waiting on DO_TRANS gets no
		// answer.
		if (entity != null) {
			// Type 1 goes to hongbaoTransfer and type 2 to crashTrans; the payload is the TransRed
			// handed to the callback, not the entity passed in.
			switch (entity.getTransType()) {
			case 1:
				redInterface.hongbaoTransfer(entity,
						new HttpResponseEntityCallBack<TransRed>() {

							@Override
							public void onResponse(int state, int what, int statusCode,
									String paramString, TransRed t) {
								if ((state == 4) && (t != null)) {
									fireEvent(DO_TRANS, new Object[] { t });
								} else {
									fireEvent(DO_TRANS);
								}

							}
						});
				break;
			case 2:
				redInterface.crashTrans(entity,
						new HttpResponseEntityCallBack<TransRed>() {

							@Override
							public void onResponse(int state, int what, int statusCode,
									String paramString, TransRed t) {
								if ((state == 4)
										&& (t != null)) {
									fireEvent(DO_TRANS, new Object[] { t });
								} else {
									fireEvent(DO_TRANS);
								}

							}
						});
				break;
			default:
				fireEvent(TRANS_UNKUNOW_TRANS_TYPE);
				break;
			}
		}
	}

	/**
	 * 获取红包分类总计 ps:方法如果有传参数则使用新的ctx获取红包分类总计
	 * 
	 * @param ctx
	 */
	public void getHBCategorySum(final Context... ctx) {
		RedEnvelopesInterfaces tempInterface;
		// Only ctx[0] is used and any further contexts are ignored. For example,
		// getHBCategorySum(activity) builds a new interface on activity, while getHBCategorySum()
		// reuses redInterface.
		if (ctx != null && ctx.length > 0) {
			tempInterface = new RedEnvelopesInterfaces(ctx[0]);
		} else {
			tempInterface = redInterface;
		}
		tempInterface
				.getSubtotalAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

					@Override
					public void onResponse(int state, int what, int statusCode,
							String paramString, RedEnvelopesEntity t) {
						switch (state) {
						case 4:
							if (t != null) {
								fireEvent(ACCOUNT_SUM_HB_CATEGORY, new Object[] { t });
							} else {
								fireEvent(ACCOUNT_SUM_HB_CATEGORY);
							}
							break;

						default:
							fireEvent(ACCOUNT_SUM_HB_CATEGORY);
							break;
						}

					}
				});
	}

	/**
	 * 获取红包总计 ps:方法如果有传参数则使用新的ctx获取红包总计
	 * 
	 * @param ctx
	 */
	public void getHBSum(final Context... ctx) {
		RedEnvelopesInterfaces tempInterface;
		if (ctx != null && ctx.length > 0) {
			tempInterface = new RedEnvelopesInterfaces(ctx[0]);
		} else {
			tempInterface = redInterface;
		}
		// Sends the same request and fires the same event as getMyAccountSum(1); the two differ
		// only in the optional context.
		tempInterface
				.getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

					@Override
					public void onResponse(int state, int what, int statusCode,
							String paramString, RedEnvelopesEntity t) {
						switch (state) {
						case 4:
							if (t != null) {
								fireEvent(ACCOUNT_SUM_HB, new Object[] { t });
							} else {
								fireEvent(ACCOUNT_SUM_HB);
							}
							break;

						default:
							fireEvent(ACCOUNT_SUM_HB);
							break;
						}

					}
				});
	}

	public void getMyAccountSum(int type) {
		// Maps 1 to getAccount with ACCOUNT_SUM_HB, 2 to getSubtotalAccount with
		// ACCOUNT_SUM_HB_CATEGORY and 3 to getCashAccount with ACCOUNT_SUM_CARSH. Unlike
		// getMyAccount, any other type sends nothing and fires no event.
		switch (type) {

		case 1:
			redInterface
					.getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, RedEnvelopesEntity t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(ACCOUNT_SUM_HB, new Object[] { t });
								} else {
									fireEvent(ACCOUNT_SUM_HB);
								}
								break;

							default:
								fireEvent(ACCOUNT_SUM_HB);
								break;
							}

						}
					});
			break;

		case 2:
			redInterface
					.getSubtotalAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, RedEnvelopesEntity t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(ACCOUNT_SUM_HB_CATEGORY, new Object[] { t });
								} else {
									fireEvent(ACCOUNT_SUM_HB_CATEGORY);
								}
								break;

							default:
								fireEvent(ACCOUNT_SUM_HB_CATEGORY);
								break;
							}

						}
					});
			break;
		case 3:
			redInterface
					.getCashAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, RedEnvelopesEntity t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(ACCOUNT_SUM_CARSH, new Object[] { t });
								} else {
									fireEvent(ACCOUNT_SUM_CARSH);
								}
								break;

							default:
								fireEvent(ACCOUNT_SUM_CARSH);
								break;
							}

						}
					});
			break;
		default:
			break;
		}

	}

	/**
	 * 获取红包明细
	 * 
	 * @param offset
	 * @param length
	 * @param ctx
	 */
	public void getAccountHBData(final String offset, final String length,
			final Context... ctx) {
		RedEnvelopesInterfaces tempInterface;
		if (ctx != null && ctx.length > 0) {
			tempInterface = new RedEnvelopesInterfaces(ctx[0]);
		} else {
			tempInterface = redInterface;
		}
		// offset and length are passed through as strings unchanged; no parsing or range check
		// happens here.
		tempInterface.getExpiredList(offset, length,
				new HttpResponseEntityCallBack<AccountData>() {

					@Override
					public void onResponse(int state, int what, int statusCode,
							String paramString, AccountData t) {
						switch (state) {
						case 4:
							if (t != null) {
								fireEvent(ACCOUNT_List_HB, new Object[] { t });
							} else {
								fireEvent(ACCOUNT_List_HB);
							}
							break;

						default:
							fireEvent(ACCOUNT_List_HB);
							break;
						}

					}
				});
	}

	/**
	 * 获取红包分类明细
	 * 
	 * @param offset
	 * @param length
	 * @param type
	 * @param ctx
	 */
	public void getAccountHBData(final String offset, final String length,
			final String type, final Context... ctx) {
		RedEnvelopesInterfaces tempInterface;
		if (ctx != null && ctx.length > 0) {
			tempInterface = new RedEnvelopesInterfaces(ctx[0]);
		} else {
			tempInterface = redInterface;
		}
		// Uses the same event code as the overload above, so a listener that issued both cannot
		// tell which list arrived.
		tempInterface.getBill(offset, length, type,
				new HttpResponseEntityCallBack<AccountData>() {

					@Override
					public void onResponse(int state, int what, int statusCode,
							String paramString, AccountData t) {
						switch (state) {
						case 4:
							if (t != null) {
								fireEvent(ACCOUNT_List_HB, new Object[] { t });
							} else {
								fireEvent(ACCOUNT_List_HB);
							}
							break;

						default:
							fireEvent(ACCOUNT_List_HB);
							break;
						}

					}
				});

	}

	/**
	 * 获取红包明细
	 * 
	 * @param offset
	 * @param length
	 */
	public void getAccountHBList(String offset, String length, String... type) {
		// A null or empty type array takes the getExpiredList path; otherwise only type[0] goes to
		// getBill. For example, getAccountHBList("0", "20") lists via getExpiredList, and
		// getAccountHBList("0", "20", "2") goes to getBill with "2". Unlike getAccountHBData, it
		// always uses redInterface.
		if (type == null || type.length <= 0) {
			redInterface.getExpiredList(offset, length,
					new HttpResponseEntityCallBack<AccountData>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, AccountData t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(ACCOUNT_List_HB, new Object[] { t });
								} else {
									fireEvent(ACCOUNT_List_HB);
								}
								break;

							default:
								fireEvent(ACCOUNT_List_HB);
								break;
							}

						}
					});
		} else {
			redInterface.getBill(offset, length, type[0],
					new HttpResponseEntityCallBack<AccountData>() {

						@Override
						public void onResponse(int state, int what, int statusCode,
								String paramString, AccountData t) {
							switch (state) {
							case 4:
								if (t != null) {
									fireEvent(ACCOUNT_List_HB, new Object[] { t });
								} else {
									fireEvent(ACCOUNT_List_HB);
								}
								break;

							default:
								fireEvent(ACCOUNT_List_HB);
								break;
							}

						}
					});
		}

	}

	/**
	 * 获取提现明细
	 * 
	 * @param offset
	 * @param length
	 */
	public void getAccountCarshList(String offset, String length, String type) {

		// type is required here and is sent to getCashBill as given.
		redInterface.getCashBill(offset, length, type,
				new HttpResponseEntityCallBack<AccountData>() {

					@Override
					public void onResponse(int state, int what, int statusCode,
							String paramString, AccountData t) {
						switch (state) {
						case 4:
							if (t != null) {
								fireEvent(ACCOUNT_List_CARSH, new Object[] { t });
							} else {
								fireEvent(ACCOUNT_List_CARSH);
							}
							break;

						default:
							fireEvent(ACCOUNT_List_CARSH);
							break;
						}

					}
				});
	}

}
