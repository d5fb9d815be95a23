/*
 * Reads CloudStoreFile rows through a greenDAO session: the constructor binds the inherited dao
 * field to the session's CloudStoreFileDao, and each query builds on that field.
 */
package com.dalterex.app.core.modules.cloud.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.CloudStoreFileDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.cloud.model.CloudStoreFile;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO over CloudStoreFile rows. DalterexSDK.daoSession must be open before construction, or the
 * constructor fails.
 */
public class CloudStoreDaoPlus extends BaseDao {
    public CloudStoreDaoPlus() {
        dao = DalterexSDK.daoSession.getCloudStoreFileDao();
    }

    public List<CloudStoreFile> findAfterTimeList(long startTime) {
        QueryBuilder<Object> queryBuilder = dao.queryBuilder();
        // Keeps rows whose CreateTime is at or after startTime, newest first; the double cast
        // turns greenDAO's untyped result list into a list of CloudStoreFile.
        return (List<CloudStoreFile>) (List) queryBuilder.where(CloudStoreFileDao.Properties.CreateTime.ge(startTime)).orderDesc(CloudStoreFileDao.Properties.CreateTime).list();
    }
}
