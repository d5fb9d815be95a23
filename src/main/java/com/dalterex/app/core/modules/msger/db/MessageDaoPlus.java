/*
 * Binds a BaseDao subclass to the message DAO from the SDK's shared dao session.
 */
package com.dalterex.app.core.modules.msger.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.modules.base.DalterexSDK;

public class MessageDaoPlus extends BaseDao {
	public MessageDaoPlus() {
		dao = DalterexSDK.daoSession.getMessageDao();
	}
}
