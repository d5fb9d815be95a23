/*
 * Queries stored Version rows through the greenDAO VersionDao taken from the SDK's shared DAO
 * session, looking them up by model or by category.
 */
package com.dalterex.app.core.modules.update.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.VersionDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;

import java.util.List;

public class VersionDaoPlus extends BaseDao {
    public VersionDaoPlus() {
        this.dao = DalterexSDK.daoSession.getVersionDao();
    }

    public Version findVersion(String model) {
        // limit(1) keeps unique() from failing when several rows share a model. With no match,
        // greenDAO's unique() returns null.
        return (Version) this.dao.queryBuilder().where(
                VersionDao.Properties.Model.eq(model)
        ).limit(1).build().unique();
    }

    public List<Version> findVersionsByCategory(int category) {

        // Returns every row with the given category, in query order, or an empty list when none
        // match.
        return (List<Version>) (List) this.dao.queryBuilder().where(
                VersionDao.Properties.Category.eq(category)
        ).build().list();
    }
}
