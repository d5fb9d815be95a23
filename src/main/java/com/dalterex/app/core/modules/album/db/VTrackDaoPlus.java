/*
 * Looks up and deletes track rows through greenDAO by their local path, their associated video
 * path or their name.
 */
package com.dalterex.app.core.modules.album.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.VTrackDao;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;

public class VTrackDaoPlus extends BaseDao {
    public VTrackDaoPlus() {
        dao = DalterexSDK.daoSession.getVTrackDao();
    }

    public VTrack findByAssociationPath(String associationPath) {
        // Each lookup takes the first matching row, or null when none matches.
        return (VTrack)dao.queryBuilder().where(VTrackDao.Properties.AssociaVideoUrl.eq(associationPath)).limit(1).unique();
    }

    public VTrack findByLocalPath(String localPath) {
        return (VTrack)dao.queryBuilder().where(VTrackDao.Properties.LocalUrl.eq(localPath)).limit(1).unique();
    }

    /**
     * Deleting a path with no row does nothing.
     */
    public void deleteByLocalPath(String localPath) {
        VTrack vTrack =  findByLocalPath(localPath);
        if(vTrack != null) {
            dao.delete(vTrack);
        }
    }

    public VTrack findByName(String name) {
        return (VTrack) dao.queryBuilder().where(VTrackDao.Properties.Name.eq(name)).limit(1).unique();
    }










}
