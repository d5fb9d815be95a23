package com.dalterex.app.core.modules.camera.db;

import app.util3.StringUtils;

import com.dalterex.app.core.fw.db.BaseDao;
import com.dalterex.app.core.fw.db.gdao.DeviceDao;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.List;

/**
 * 设备db操作
 * 
 */
public class DeviceDaoPlus extends BaseDao {
	
	/**
	 * Needs DalterexSDK.daoSession to be ready before construction.
	 */
	public DeviceDaoPlus() {
		dao = DalterexSDK.daoSession.getDeviceDao();
	}
	/**
	 * 根据最后访问时间降序获取设备列表
	 * @return
	 */
	public List<Device> getDevicesOrderByAccessDate() {
		List<Device> activityList = dao.queryBuilder()
				.orderDesc(DeviceDao.Properties.LastAccessDate).build().list();
		return activityList;
	}
	/**
	 * Null when the table is empty.
	 */
	public Device getLastAccessedDevice() {
		return (Device) dao.queryBuilder().orderDesc(DeviceDao.Properties.LastAccessDate).limit(1).build().unique();
	}
	/**
	 * 在事务中批量保存设备
	 * @param list
	 */
	public void save(List<Device> list) {
		dao.saveInTx(list);
	}
	/**
	 * 更新设备连接摄像头数量
	 * 
	 * @param device
	 */
	public void updateCamCount(Device device) {
		// The query is built from device.devUuid, so a null device throws before the lookup.
		Device retDevice = (Device)dao
				.queryBuilder()
				.where(DeviceDao.Properties.DevUuid.eq(device.devUuid))
				.limit(1)
				.unique();
		if (retDevice != null) {
			retDevice.camCount = device.camCount;
			// The stored row is saved with the camCount copied from the caller's object.
			dao.save(retDevice);
		}
	}
	/**
	 * 设备不为空且bssid不为空时返回1, 否则返回0
	 * 
	 * @param device
	 */
	public int updateLastLoginByBssid(Device device) {
		int retValue = 0;
		if ((null != device) && (!StringUtils.isBlank(device.bssid))) {
			retValue = 1;
		}
		return retValue;
	}
	
	/**
	 * 更新SD卡信息
	 * @param device
	 */
	public void updateSdCapacity(Device device) {
		// An unknown devUuid leaves nothing to update.
		Device retDevice = (Device)dao
				.queryBuilder()
				.where(DeviceDao.Properties.DevUuid.eq(device.devUuid))
				.limit(1)
				.unique();
		if (retDevice == null) {
			return;
		}
		retDevice.sdCapacity = device.sdCapacity;
		dao.save(retDevice);
	}
	
}
