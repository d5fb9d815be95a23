package com.dalterex.app.core.modules.base.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.modules.base.DalterexSDK;

public class ConfigDaoPlus extends BaseDao {

    public ConfigDaoPlus() {
        // Needs DalterexSDK.daoSession, so this may only be built after DalterexSDK.initBase() has
        // run.
        dao = DalterexSDK.daoSession.getConfigInfoDao();
    }

}
