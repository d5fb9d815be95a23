/*
 * Runs greenDAO queries over the AppBootScreen table. One query finds a row by remote id. The
 * other picks the single in-use row whose time window covers now, preferring a row for the
 * configured language over a language-free one.
 */
package com.dalterex.app.core.modules.skin.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.AppBootScreenDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppBootScreenDaoPlus extends BaseDao {
    public AppBootScreenDaoPlus() {
        this.dao = DalterexSDK.daoSession.getAppBootScreenDao();
    }

    /**
     * limit(1) with unique() returns the single match, or null when no row has that remote id.
     */
    public AppBootScreen findByRemoteId(long remoteId) {
        return (AppBootScreen) dao.queryBuilder()
                .where(AppBootScreenDao.Properties.RemoreId.eq(remoteId))
                .limit(1)
                .unique();
    }

    public AppBootScreen findLastestValidOne() {
        ConfigInfo configInfo = DalterexSDK.configMgr.config;
        String lang = configInfo.language + "_" + configInfo.country;
        long currTime = System.currentTimeMillis();
        QueryBuilder<AppBootScreen> queryBuilder = dao.queryBuilder();
        // The conditions are combined with AND: in use, StartTime <= now <= EndTime in epoch
        // milliseconds (both inclusive), and language equal to "language_country" or null.
        queryBuilder
                .where(
                        AppBootScreenDao.Properties.IsUse.eq(1),
                        AppBootScreenDao.Properties.StartTime.le(currTime),
                        AppBootScreenDao.Properties.EndTime.ge(currTime)
                );
        queryBuilder.whereOr(AppBootScreenDao.Properties.Language.eq(lang),
                AppBootScreenDao.Properties.Language.isNull());
        // SQLite sorts NULL lowest, so descending Language puts the language-specific row ahead of
        // a null-language row; ties go to the highest Id.
        return queryBuilder
                .orderDesc(AppBootScreenDao.Properties.Language)
                .orderDesc(AppBootScreenDao.Properties.Id)
                .limit(1)
                .unique();
    }
}
