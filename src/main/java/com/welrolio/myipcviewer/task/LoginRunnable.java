/*
 * Logs a camera in through the SDK and reports the handle to a Handler. connectCamera() asks
 * CheckHandle about the camera's current handle. For state 2 it reuses that handle. Otherwise it
 * logs out and releases the old handle, resolves the DDNS host, creates a new handle with Create2
 * and logs in. The new handle is written to both the CameraInfo and AppState.lastCreatedHandle.
 * Every posted message uses arg1 5, what for the login result and arg2 for the handle.
 */
package com.welrolio.myipcviewer.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 处理设备登录
 */
public class LoginRunnable implements Runnable
{
	private CameraInfo camera = null ;
	private int isLocalConnection = 1 ; // local connection or p2p connection. 1 : local , 0 : p2p
	private Handler handler = null ;
	private String cameraName = "" ;
	
	/**
	 * connType is not read; the connection type comes only from whether the UID is empty, with a
	 * null UID counting as P2P.
	 */
	public LoginRunnable( CameraInfo camera , int connType ,  Handler handler )
	{
		this.camera = camera ;
		this.handler = handler ;
		if( "".equals( this.camera.getUid() ) )
		{
			this.isLocalConnection = 1 ; // 本地连接
		}
		else
		{
			this.isLocalConnection = 0 ; // P2P连接
		}
		this.cameraName = camera.getName() ;
	}
	
	@SuppressLint("UseValueOf")
	private int loginCamera( int handle )
	{
		// Whatever value lastErrorOut holds after Login is copied into the camera's last error,
		// and the Login return value becomes the result.
		Integer lastErrorOut = new Integer( -1 ) ;
		Logger.info("LoginRunnable", camera.getName() + "  登录开始 " ) ;
		int result = FosSdkJNI.Login(handle, lastErrorOut , 3000 ) ; // 登录
		Logger.info("LoginRunnable", camera.getName() + "  登录结束 ， 登录结果 :  " + result ) ;
		
		camera.setLastError( lastErrorOut.intValue() ) ;
		
		return result ;
	}
	
	private void connectCamera() // 连接摄像头
	{
		int result = checkHandle() ; // 检查句柄返回的结果
		// States 0, 1 and any value other than 2 all take the same reconnect path as the final
		// else.
		if( 0 == result || 1 == result )
		{
			releaseHandle() ;
			int newHandle = createHandle() ;
			// When Create2 returns 0 or less, no message is posted at all, so the receiver gets no
			// reply for this attempt.
			if( newHandle > 0 ) // 句柄创建成功
			{
				int loginResult = loginCamera( newHandle ) ;
				Message loginMsg = Message.obtain() ;
				loginMsg.what = loginResult ;
				loginMsg.arg1 = 5 ;
				loginMsg.arg2 = newHandle ;
				
				sendMessage(loginMsg);
			}
		}
		else if( 2 == result ) // 该句柄已验证，不需要再次登录
		{
			Message msg = Message.obtain() ;
			// An already verified handle is reported as a successful login (what 0) without
			// contacting the camera.
			msg.what = 0 ;
			msg.arg1 = 5 ;
			msg.arg2 = camera.getHandle() ;
			
			sendMessage( msg ) ;
		}
		else
		{
			releaseHandle() ;
			int newHandle = createHandle() ;
			if( newHandle > 0 ) // 句柄创建成功
			{
				int loginResult = loginCamera( newHandle ) ;
				Message loginMsg = Message.obtain() ;
				loginMsg.what = loginResult ;
				loginMsg.arg1 = 5 ;
				loginMsg.arg2 = newHandle ;
				
				sendMessage(loginMsg);
			}
		}
	}
	
	private void sendMessage( Message msg )
	{
		if( handler != null && msg != null )
		{
			handler.sendMessage(msg);
		}
	}
	
	@SuppressLint("UseValueOf")
	private int checkHandle()
	{
		Logger.debug("LoginRunnable", cameraName + " CheckHandle start." ) ;
		Integer lastError = new Integer( -1 ) ;
		// Only the state is used; lastError is discarded.
		int state = FosSdkJNI.CheckHandle(camera.getHandle(), lastError);
		Logger.debug("LoginRunnable", cameraName + " CheckHandle end, state=" + state ) ;
		
		return state ;
	}
	
	/**
	 * 创建句柄
	 * @return 句柄
	 */
	private int createHandle()
	{
		String ddns = camera.getDdns() ;
		Logger.debug("LoginRunnable", cameraName + " DDNS解析 start, ddns=" + ddns ) ;
		if (!ddns.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))")) 
		{
			try
			{
				// A blocking network lookup, which is one reason this work runs off the UI thread.
				ddns = InetAddress.getByName(ddns).getHostAddress();
			} 
			catch (UnknownHostException e)
			{
				Logger.error("LoginRunnable", cameraName + " DDNS解析异常：" + e.getMessage() ) ;
				// On lookup failure the unresolved DDNS text is passed to Create2 instead.
				ddns = camera.getDdns();
			}
		}
		Logger.debug("LoginRunnable", cameraName + " DDNS解析 end, ddns=" + ddns ) ;
		
		Logger.debug("LoginRunnable", cameraName + " create2 start" );
		// The media port is passed in two argument positions.
		int handle = FosSdkJNI.Create2(camera.getIp(), // IP
				ddns, // DDNS
				camera.getUid(), // UID
				camera.getUsername(), // Name
				camera.getPassword(), // Password
				camera.getHttpPort(), // HTTP Port
				camera.getMediaPort(), // Media port
				camera.getDdnsPort(), // DDNS Port
				camera.getMediaPort(),
				camera.getMac(),
				0 ,
				isLocalConnection ); // 创建handle
		Logger.debug("LoginRunnable", cameraName + " create2 end" );
		
		// Logs the camera's stored DDNS rather than the resolved address, and masks the password.
		Logger.debug("LoginRunnable", cameraName + " FosSdkJNI.Create2:handler=" + handle
				+",ip=" + camera.getIp() 
				+",ddns=" + camera.getDdns()
				+",uid=" + camera.getUid() 
				+",username=" + camera.getUsername()
				+",pwd=******"
				+",httpport=" + camera.getHttpPort()
				+",mediaport=" + camera.getMediaPort()
				+",ddnsPort=" + camera.getDdnsPort()
				+",mac=" + camera.getMac()
				+",connType=" + isLocalConnection );
		
		// The shared lastCreatedHandle takes the new handle value, including 0 or negative ones.
		AppState.lastCreatedHandle = handle ;
		// Stored even when 0 or negative; releaseHandle ignores such values, so nothing is
		// released for them later.
		camera.setHandle( handle ) ;
		return handle ;
	}
	
	private void releaseHandle()
	{
		// Logout runs before Release on the same handle; the handle is then zeroed, so a second
		// call does nothing.
		if( camera.getHandle() > 0 )
		{
			Logger.debug("LoginRunnable", cameraName + "  登出开始 " ) ;
			FosSdkJNI.Logout(camera.getHandle(), 1500);
			Logger.debug("LoginRunnable", cameraName + "  登出结束 " ) ;
			Logger.debug("LoginRunnable", cameraName + "  释放开始 " ) ;
			FosSdkJNI.Release(camera.getHandle());
			Logger.debug("LoginRunnable", cameraName + "  释放结束"  ) ;
			camera.setHandle( 0 ) ;  
		}
	}
	
	/**
	 * 登录摄像机
	 */
	@Override
	public void run()
	{
		// The class-wide lock runs logins one at a time across all cameras, so CheckHandle,
		// Release and Create2 never interleave.
		synchronized( LoginRunnable.class )
		{
			connectCamera() ;
		}
	}

}
