/*
 * Reports a database task's result of type T, or the error it failed with.
 */
package com.renvenix.golo3.db;

/**
 * 数据库操作结果回调
 */
public interface DBCallBack <T>{
	void dbSucess(T t);
	void dbFaiel(Throwable error);
}
