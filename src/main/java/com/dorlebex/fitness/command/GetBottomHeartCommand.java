/*
 * Loads the heart-rate list for the session's Bluetooth device on a background thread and posts a
 * copy of it as RES_GET_BOTTOM_HEART to the requesting mediator.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.HeartRateDao;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.HeartListEntity;

import java.util.ArrayList;

import org.aiven.framework.controller.util.imp.log.Logs;
import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetBottomHeartCommand extends ComplexCmd {

	private INotification notification;
	private long startTime = 0l;
	/**
	 * Rebuilt on every run and returned as the command's result.
	 */
	ArrayList<HeartListEntity> heartList;

	@Override
	public void excute(INotification notification) {
		this.notification = notification;
		doRunNewThread(notification.getObj(), new OnRunInNewThread<Object>() {

			@Override
			public Object run(Object t) {
				Session session = HitFitApplication.getInstance().getSession();
				HeartRateDao rateDao = HeartRateDao.getInstance();
				//从数据库查询数据		
				ArrayList<HeartListEntity> list = rateDao.getHeartRateList(session
						.getBluetoothDeviceId());
				heartList = new ArrayList<HeartListEntity>();
				new ArrayList<HeartListEntity>();
				// list.size() requires the DAO to return a non-null list.
				int length = list.size();
				//按原顺序复制
				for(int i=length-1;i>=0;i--){
					heartList.add(0, list.get(i));
				}
				
				return heartList;
			}
		});
	}

	@Override
	public void handleCompleted(Object r) {
		Logs.logPint(PrefKeys.DEFAULT_PASSWORD, "心率数据消耗的时间:"
				+ (System.currentTimeMillis() - startTime) / 1000.0);
		addComplexResult(new Notification("RES_GET_BOTTOM_HEART",
				notification.getMediatorName(), r));
	}

}
