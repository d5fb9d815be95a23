/*
 * Runs queries on the local User table through the UserDao taken from DalterexSDK.daoSession: an
 * existence check and single-user lookups by username and by most recent login.
 */
package com.dalterex.app.core.modules.account.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.UserDao;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * 用户数据操作辅助类
 */
public class UserDaoPlus extends BaseDao {
	
	/**
	 * Requires DalterexSDK.daoSession to be initialised before construction.
	 */
	public UserDaoPlus(){
		dao = DalterexSDK.daoSession.getUserDao();
	}
	/**
	 * 判断指定用户是否存在于本地
	 */
	public boolean isExist(String username){
		// Uses count() > 0, so duplicate usernames still yield true.
		return dao.queryBuilder().where(UserDao.Properties.Username.eq(username)).count()>0;
	}
	
	public User queryByUsername(String username){
		// limit(1) keeps unique() to one row even if several users share the username.
		return (User) dao.queryBuilder().where(UserDao.Properties.Username.eq(username)).limit(1).build().unique();
	}

	public User queryLastUser(){
		// Sorts by LoginServerTime descending, so the user with the newest server login time comes
		// first.
		return (User) dao.queryBuilder().orderDesc(UserDao.Properties.LoginServerTime).limit(1).build().unique();
	}

}
