/*
 * Runs a one-shot background check for new orders. onStartCommand builds a request for the user id
 * from the start intent and, if the network is up, hands it to TongZhiBackAsyncTask. The task
 * passes its result to isSendTongZhi only when its code string matches the request key.
 * isSendTongZhi posts a notification on true and then stops the service. onCreate must set
 * mManager before sendNotification uses it.
 */
package com.xa.bwaround.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xa.bwaround.AroundApplication;
import com.xa.bwaround.R;
import com.xa.bwaround.activity.TongZhiActivity;
import com.xa.bwaround.asynctask.TongZhiBackAsyncTask;
import com.xa.bwaround.utils.Lg;
import com.xa.bwaround.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TongZhiService extends Service{

	private NotificationManager mManager;
	@Override
	public void onCreate() {
		super.onCreate();
		Lg.i("info", "后台通知服务启动……");
		initNotifiManager();
	}
	
	/**
	 * 初始化通知管理器
	 */
	private void initNotifiManager(){
		mManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 新订单通知
	 */
	private void sendNotification(){
		Notification.Builder builder = new Notification.Builder(TongZhiService.this)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true);
		//设置声音、震动
		if(AroundApplication.getSettings().getMusicNotif()) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		
		Intent intent=new Intent(this,TongZhiActivity.class);
		PendingIntent pi=PendingIntent.getActivity(this, 0, intent, 0);
		builder.setContentTitle("新订单通知")
		.setContentIntent(pi)
		.setContentText("您收到新的订单!");
		
		Notification n = builder.build();
		// Because the id is always 0, a newer notice replaces any earlier one still showing
		// instead of stacking.
		mManager.notify(0, n);
	}
	
	/**
	 * 向后台请求通知
	 */
	private void checkTongZhiFromService(ArrayList<Object> objs){
		Lg.i("info", "向服务器查询……");
		try {
			new TongZhiBackAsyncTask(){
				@Override
				protected void onPostExecute(Object obj) {
					String codeString = this.getCodeString();
					Lg.e("info", "codeString--->"+codeString);
					// The result is acted on only for this request key; any other code string
					// leaves isSendTongZhi uncalled.
					if("look_new_pushmessage_key".equals(codeString)){
						isSendTongZhi(obj);
					}
			
				}
				
			}.execute(objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**服务器处理通知回调
	 * @param obj
	 */
	protected void isSendTongZhi(Object obj) {
		// A null result sends nothing. A non-null result must be a Boolean or the cast throws.
		if(obj != null){
			if((Boolean) obj){
				Lg.i("info", "有通知，向用户发通知……");
				this.sendNotification();
			}else{
				Lg.i("info", "没有通知……");
			}
		}
		this.stopSelf();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String userId=intent.getStringExtra("userId");
		Lg.i("info", "后台服务userId---〉"+userId);
		ArrayList<Object> params=new ArrayList<Object>();
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("userId", userId);
		// The key goes first and the parameter map second; onPostExecute compares the task's code
		// string against this same key.
		params.add("look_new_pushmessage_key");
		params.add(map);
		// Without a network nothing is queried and the service stops at once.
		if(NetworkUtil.isNetworkAvailable()){
			checkTongZhiFromService(params);
		}else{
			this.stopSelf();
		}
		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service to rerun the check.
		return START_NOT_STICKY;
		
	}
	@Override
	public void onDestroy() {
		Lg.i("info", "后台服务关闭了……");
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
