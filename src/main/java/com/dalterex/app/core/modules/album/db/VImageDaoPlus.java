/*
 * Reads and deletes rows of the image table through greenDAO: lookups by local path or name,
 * counts and lists of images with make type 1 or marked favorite, and pages of images newest
 * first. Paging uses the findTop methods for the first page and the findMore methods with the
 * createTime of the last row already shown, which return only strictly older rows.
 */
package com.dalterex.app.core.modules.album.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.VImageDao;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.base.DalterexSDK;

import java.util.List;

public class VImageDaoPlus extends BaseDao {
    public VImageDaoPlus() {
        dao = DalterexSDK.daoSession.getVImageDao();
    }


    public VImage findByLocalPath(String localPath) {
        // limit(1) with unique returns the first match, or null when nothing matches.
        return (VImage) dao.queryBuilder().where(VImageDao.Properties.LocalUrl.eq(localPath)).limit(1).unique();
    }

    public VImage findByName(String name) {
        return (VImage) dao.queryBuilder().where(VImageDao.Properties.Name.eq(name)).limit(1).unique();
    }




    /**
     * A path with no row is ignored.
     */
    public void deleteByLocalPath(String localPath) {
        VImage vImage =  findByLocalPath(localPath);
        if(vImage != null) {
            dao.delete(vImage);
        }
    }


    public long findWarnImageCount() {
        return dao.queryBuilder().where(VImageDao.Properties.MakeType.eq(1)).count();
    }
    public List<VImage> findWarnImage() {
        return (List<VImage>) (List) dao.queryBuilder().where(VImageDao.Properties.MakeType.eq(1)).orderDesc(VImageDao.Properties.CreateTime).list();
    }


    public long findFavoritesCount() {

        return dao.queryBuilder().where(VImageDao.Properties.IsFavorites.eq(true)).count();
    }

    public List<VImage> findTopFavorites(int count) {
        return (List<VImage>) (List) dao.queryBuilder().where(VImageDao.Properties.IsFavorites.eq(true)).orderDesc(VImageDao.Properties.CreateTime).limit(count).list();
    }

    /**
     * Example: a first page of 20 ending at createTime 5,000 is followed by
     * findMoreFavoritesCount(20, 5000), giving the next 20 older favorites.
     */
    public List<VImage> findMoreFavoritesCount(int count, long createTime) {
        return (List<VImage>) (List) dao.queryBuilder().where(VImageDao.Properties.IsFavorites.eq(true), VImageDao.Properties.CreateTime.lt(createTime)).orderDesc(VImageDao.Properties.CreateTime).limit(count).list();
    }

    public List<VImage> findTopCount(int count) {
        return (List<VImage>) (List) dao.queryBuilder().orderDesc(VImageDao.Properties.CreateTime).limit(count).list();
    }

    public List<VImage> findMoreCount(int count, long createTime) {
        return (List<VImage>) (List) dao.queryBuilder().where(VImageDao.Properties.CreateTime.lt(createTime)).orderDesc(VImageDao.Properties.CreateTime).limit(count).list();
    }



}
