/*
 * Looks up and deletes DeviceCloud rows through the dao field inherited from BaseDao, which the
 * constructor takes from the shared DalterexSDK session. Each query filters on one column (uuid or
 * model), keeps at most one row and takes the unique result, so a missing match yields null.
 */
package com.dalterex.app.core.modules.camera.db;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.DeviceCloudDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

/**
 * 云设备db操作
 */
public class DeviceCloudDaoPlus extends BaseDao {

    /**
     * Takes the greenDAO DAO from the shared session, so DalterexSDK.daoSession must be set up
     * before this object is built.
     */
    public DeviceCloudDaoPlus() {
        dao = DalterexSDK.daoSession.getDeviceCloudDao();
    }

    /**
     * Deletes at most one row. The limit(1) query returns the first row with this uuid or null,
     * and only a found row is passed to delete, so an unknown uuid changes nothing.
     */
    public void deleteDeviceCloudByUuid(String uuid) {
        DeviceCloud deviceCloud = (DeviceCloud) dao.queryBuilder()
                .where(DeviceCloudDao.Properties.Uuid.eq(uuid))
                .limit(1)
                .build()
                .unique();
        if (deviceCloud != null) {
            dao.delete(deviceCloud);
        }
    }

    /**
     * When several rows share a model, limit(1) returns just one of them, and no sort order is set
     * to decide which.
     */
    public DeviceCloud getByDeviceCloudModel(String model) {
        return (DeviceCloud) dao.queryBuilder()
                .where(DeviceCloudDao.Properties.Model.eq(model))
                .limit(1)
                .build()
                .unique();
    }

    public DeviceCloud getByDeviceCloudUuid(String uuid) {
        return (DeviceCloud) dao.queryBuilder()
                .where(DeviceCloudDao.Properties.Uuid.eq(uuid))
                .limit(1)
                .build()
                .unique();
    }
}
