/*
 * Keeps one shared controller that runs two background jobs through the inherited submitTask. The
 * update job fetches a JSON manifest, downloads the newer APK it names, checks the file and, if it
 * passes, shows an install dialog on the activity's UI thread. The scan job notifies token
 * listeners, fetches the channel list with a generated header, hands it to ChalListParser and then
 * tells every action listener that loading is over. The downloading and downloadOK flags are
 * shared by checkUpdate and the update job, so a new check is skipped while one runs or after one
 * has succeeded. setActivity must be called before the update job finishes for the dialog to
 * appear, and release clears the activity, the singleton and the tracked scan.
 */
package com.selvarel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cherrytv.R;
import com.selvarel.parsers.ChalListParser;
import com.selvarel.parsers.UpdateParser;
import com.linklib.cls.ActCls;
import com.linklib.data.UsrInfo;
import com.linklib.interfaces.OnActListener;
import com.linklib.interfaces.OnTokenListener;
import com.linklib.utils.CYUtil;
import com.linklib.utils.HostUtil;
import com.linklib.utils.MLog;
import com.linklib.utils.OKHttpUtils;
import com.linklib.utils.Utils;
import com.linklib.utils.VAL;
import com.utils.AppMain;
import com.utils.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

public class ExActCls extends ActCls
{
	private static final String TAG = ExActCls.class.getSimpleName(); //Class名称
	/**启动Activity*/
	private Activity activity;
	/**是否执行扫描列表任务*/
	private boolean scanChalListF = false;
	/**执行扫描列表任务*/
	private Future<?> scanChalListTask;
	/**扫描列表任务*/
	private ScanChalListTask scanChalListTaskObj;
	/**下载是否正在进行*/
	private boolean downloading;
	/**下载是否成功*/
	private boolean downloadOK;
	/**频道总数*/
	public int chalTotalNum;
	/**单例化*/
	private static ExActCls ins;
	/**
	 * Builds the instance lazily under a class lock, checking for null again inside it; release()
	 * resets ins to null, so the next call after a release builds a new instance with no activity
	 * and cleared flags.
	 */
	public static ExActCls Ins() { if(null == ins) { synchronized (ExActCls.class) { if(null == ins) {ins = new ExActCls();}}} return ins; }
	/**构建函数*/
	private ExActCls() {}

	/**
	 * Runs on a worker thread: it fetches the manifest with retries, downloads the APK it names
	 * into the app's root path, validates the file, and posts an UpdateDialog to the activity only
	 * when every check passes.
	 */
	private static class CheckUpdateTask implements Runnable
	{
		private ExActCls hostCls;

		public CheckUpdateTask(ExActCls hostCls)
		{
			this.hostCls = hostCls;
		}

		public void release()
		{
			hostCls = null;
		}

		@Override
		public void run()
		{
			boolean isUpdate = true;

			hostCls.downloading = true;
			String url = "https://updates.example/static/ug2ydw78/20250/update.json";
			String jsonStr;
			InputStream in = null;
			FileOutputStream out = null;
			ResponseBody body = null;
			// An empty response is retried while tryCo is below 3, so the manifest is requested at
			// most four times; after the fourth empty result the loop breaks with jsonStr still
			// empty.
			int tryCo = 0;

			while(true)
			{
				jsonStr = OKHttpUtils.getIns().getUrlStr(url);

				if(TextUtils.isEmpty(jsonStr))
				{
					if(tryCo < 3)
					{
						tryCo++;
						continue;
					}
					else
					{
						break;
					}
				}
				else
				{
					break;
				}
			}

			String filePath = null;
			long contentLen = 0;
			File apkFile = null;

			try
			{
				MLog.d(TAG, "jsonStr=" + jsonStr);
				UpdateParser parser = new UpdateParser();
				// If every attempt came back empty, the parser finds no URL, and the flow ends in
				// the same catch as when there is no newer version.
				parser.parse(jsonStr);
				//没有新版本时下载地址为null，由下面的catch处理
				String downloadUrl = parser.getSerApkUrl();
				MLog.d(TAG,"downloadUrl="+downloadUrl);
				//安装包只从https下载，明文传输中可被替换
				if(!downloadUrl.startsWith("https://"))
				{
					throw new IOException("not https: " + downloadUrl);
				}
				// lastIndexOf keeps the leading slash, so for a URL ending in "/app.apk" fileName
				// is "/app.apk".
				String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
				filePath = Utils.getRootPath(AppMain.getAppCtx());
				filePath += File.separator + fileName;

				apkFile = new File(filePath);
				if(apkFile.exists())
				{
					apkFile.delete();
				}
				int tmpI;
				byte[] tmpA = new byte[512000]; //500k

				body = OKHttpUtils.getIns().pUrl(downloadUrl).body();
				in = body.byteStream();
				out = new FileOutputStream(apkFile);
				// The length is kept for the size check after the finally block; OkHttp reports -1
				// when the server sends no length, and that value then fails the check.
				contentLen = body.contentLength();
				// Copies in chunks of up to 512000 bytes until read returns -1 at the end of the
				// stream.
				while ((tmpI = in.read(tmpA)) > 0)
				{
					out.write(tmpA, 0, tmpI);
				}
				out.flush();
				hostCls.downloadOK = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				hostCls.downloadOK = false;
			}
			finally
			{
				// Output, input and body are closed in separate try blocks, so one close that
				// fails does not skip the others.
				if(out != null)
				{
					try
					{
						out.close();
					}
					catch (Exception e)
					{

					}
				}

				if(in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e)
					{

					}
				}

				if(body != null)
				{
					try
					{
						body.close();
						body = null;
					}
					catch (Exception e)
					{

					}
				}
			}

			// downloadOK is tested first and is true only if apkFile and filePath were set, so the
			// later tests never see them null. A dialog also needs a file that passes checkApkFOK,
			// exists, matches the content length and has an activity to show it. If any test
			// fails, downloadOK is reset so a later checkUpdate can try again.
			if(!hostCls.downloadOK
					|| !Utils.checkApkFOK(AppMain.getAppCtx(), filePath)
					|| !apkFile.exists()
					|| (apkFile.length() != contentLen)
					|| (hostCls.activity == null)
					)
			{
				isUpdate = false;
				hostCls.downloadOK = false;
			}
			// Cleared after downloadOK has its final value; after a success downloadOK stays true,
			// and checkUpdate returns early from then on.
			hostCls.downloading = false;

			if(isUpdate)
			{
				// Copied into a final local so the anonymous Runnable can capture it.
				final File finalApk = apkFile;
				hostCls.activity.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{
						//release()可能已在此之前清除activity
						if(hostCls.activity == null)
						{
							return;
						}
						UpdateDialog dialog = new UpdateDialog(hostCls.activity, R.style.Dialog, "");
						dialog.setApkFile(finalApk);
						dialog.show();
					}
				});
			}
		}
	}

	/**设置启动显示的Activity*/
	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**检测版本更新*/
	public void checkUpdate()
	{
		// Skips while an update job is running or once an APK has been downloaded and accepted by
		// this instance.
		if(downloading || downloadOK)
		{
			return;
		}

		submitTask(new CheckUpdateTask(this));
	}

	/**获取频道总数*/
	public int getChalTotalNum() {
		return chalTotalNum;
	}

	//释放本对象
	@Override
	public void release(Context appCtx)
	{
		super.release(appCtx);
		activity = null;
		ins = null;
		stopScanChalList();
	}

	/**扫描频道列表*/
	public void scanChalList()
	{
		// Cancels any earlier scan first, so only the newest task's future is tracked.
		stopScanChalList();
		scanChalListTaskObj = new ScanChalListTask(this);
		scanChalListTask = submitTask(scanChalListTaskObj);
	}

	/**取消扫描频道列表*/
	public void stopScanChalList()
	{
		scanChalListTaskObj = null;

		if(scanChalListTask != null)
		{
			// cancel(true) interrupts the worker if the scan has already started; run itself does
			// not test for interruption.
			scanChalListTask.cancel(true);
			scanChalListTask = null;
		}
	}


	/**
	 * Holds the controller through a WeakReference so a queued task does not keep it reachable; if
	 * it has been collected by the time run starts, the task does nothing.
	 */
	private static class ScanChalListTask implements Runnable
	{
		private final WeakReference<ExActCls> ref;

		public ScanChalListTask(ExActCls hostCls)
		{
			ref = new WeakReference<ExActCls>(hostCls);
		}

		@Override
		public void run()
		{
			ExActCls hostCls = ref.get();
			if(hostCls == null)
			{
				return;
			}

			//通知所有令牌监听者
			int tokenListenerNum = hostCls.getTokenListenerNum();
			List<OnTokenListener> tokenListenerList = hostCls.getTokenListeners();
			for(int i = 0; i < tokenListenerNum; i++)
			{
				OnTokenListener tmpL = tokenListenerList.get(i);
				if(tmpL != null)
				{
					// Each token listener is called with a null token before the list request is
					// made.
					tmpL.onToken(null);
				}
			}

			// The generated value is stored in UsrInfo and then sent as a request header whose
			// name is taken from VAL.HEADER_KEYS.
			CYUtil.genXak(UsrInfo.Ins());
			HashMap<String, String> headerMap = new HashMap<>();
			headerMap.put(VAL.HEADER_KEYS[2], UsrInfo.Ins().getXak());

			String url = "http://list.example:26789/list/ghjnvq5o/cr.json";
			String jsonStr = OKHttpUtils.getIns().getUrlStr(url, headerMap);
			String curDataHost = HostUtil.Ins().getCurDataHost();

			ChalListParser parser;
			// On an empty response the parser is skipped, so AppMain's earlier kind and channel
			// tables stay as they were, but the listeners below are still notified.
			if(!TextUtils.isEmpty(jsonStr))
			{
				//解析频道列表
				parser = new ChalListParser(hostCls);
				parser.parse(jsonStr, curDataHost);
				parser.release();
			}

			List<OnActListener> listenerList = hostCls.getActListeners();
			int listenerNum = hostCls.getActListenerNum();
			for(int i = 0; i < listenerNum; i++)
			{
				// Called for every action listener whether the list was parsed, skipped or failed
				// partway.
				listenerList.get(i).onGetDataOver(); //数据读取完毕
			}

			hostCls.scanChalListF = false;
		}


}

}
