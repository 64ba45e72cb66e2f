/*
 * Process-wide singleton that drives a companion plugin service through broadcast Intents, each
 * carrying the pluginAction action, a funcName extra naming the operation and, in several cases, a
 * JSON string in the result extra, addressed to this app's package with ".plugin" removed.
 * setUpgradeParams registers parameters, keeps the callback and queues a download.
 * startAqyForCommand and a positive payFinishNotice later fire that callback and set
 * isAiqiyiStarted, which stopAiqiyi clears and closePop reports. setAccessToken tracks the app
 * token between calls and kills matching processes when it changes. Static helpers find running
 * processes and services by name substring.
 */
package com.evrirex.ott.plugin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.utils.DeviceHelper;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiqiyiManager {
    private static AiqiyiManager instance = null;
    private static String logTag = "AqyManagerServer";
    /**
     * payState and payOrder hold the last values passed to payFinishNotice.
     */
    private int payState = 0;
    private String accessToken = "";
    private String oldAccessToken  = "";
    private String payOrder = "";
    private int isMychPop = 0;
    /**
     * Popup duration in milliseconds; startAqyForCommandPop sets it from seconds.
     */
    private int popTime = 15000;
    /**
     * Action on every broadcast to the plugin service; the funcName extra selects the operation.
     */
    private String pluginAction = "mychtech.service.PluginLuncherServer";
    private AiqiyiCallback callback = null;

    /**
     * Set true by a launch command or a positive payment notice and cleared by stopAiqiyi;
     * closePop returns its negation.
     */
    public boolean isAiqiyiStarted = false;


    /**
     * 获取爱奇艺管理类的单例实例对象
     * @return 单例实例，首次调用时创建
     */
    public static AiqiyiManager getInstance(){
        // Lazy creation under the class lock, so concurrent first calls get the same instance.
        synchronized(AiqiyiManager.class){
            if (instance == null)
            {
                instance = new AiqiyiManager();
            }
        }

        return instance;
    }

    /**
     * 设置导流所需要的参数
     * @param context 用于读取渠道号和发送广播
     * @param targetClass 传给插件服务的类名
     * @param accessToken 传给插件服务的accessToken
     * @param callbackfunc  支付完成通知或启动命令后回调
     * @return 总是返回true
     */
    public boolean setUpgradeParams(Context context, String targetClass, String accessToken, AiqiyiCallback callbackfunc){
        // Only kept here; it fires later from payFinishNotice and startAqyForCommand.
        this.callback = callbackfunc;
        String channel = "";
        try {
            // Reads CHANNEL from the manifest metadata; any failure is logged and the channel
            // stays empty.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("CHANNEL");
        }
        catch(Exception e){
            e.printStackTrace();
        }

        Log.i("abctest", "abc add setUpgradeParams  packagename="+DeviceHelper.getInstance(context).getPackageName());
        // 发送Intent到插件服务，同步设置相关参数
        Intent intent = new Intent();
        intent.setAction(pluginAction);
        intent.putExtra("funcName", "registerInit");
        JSONObject obj = new JSONObject();
        try {
            obj.put("packagename", DeviceHelper.getInstance(context).getPackageName());
            obj.put("classname", targetClass);
            obj.put("accesstoken", accessToken);
            // A fixed package prefix with a dot and the channel appended, e.g. channel abc gives
            // prefix.abc.
            obj.put("upgrade_packagename", "com.happy.wonderland."+channel);
            obj.put("upgrade_channel", channel );
            intent.putExtra("result", obj.toString());
            // 目标组件的包名：本应用包名去掉.plugin
            String filePath = context.getPackageName();
            filePath = filePath.replace(".plugin", "");
            // Unlike the other broadcasts, this one names an explicit receiver class in the
            // stripped package.
            intent.setComponent(new ComponentName(filePath, "com.mychtech.service.PluginLuncherServer"));
            context.sendBroadcast(intent);
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // Sent after the registration broadcast even if building its JSON failed.
        addDownloadTask(context);
        return true;
    }

    private static String pluginPackageName(Context context) {
        // Removes every ".plugin" occurrence, e.g. com.app.plugin becomes com.app; every broadcast
        // below is restricted to that package.
        return context.getPackageName().replace(".plugin", "");
    }

    public void stopAiqiyi(){
        isAiqiyiStarted = false;
        Log.i("abctest","abc add stopAiqiyi....");
    }
    /**
     * 通知插件服务添加下载任务
     * @param context 用于发送广播，为null时不做任何事
     */
    public void addDownloadTask(Context context){
        if (context != null){
            Intent intent = new Intent();
            intent.setAction(pluginAction);
            intent.putExtra("funcName", "addDownLoadTask");
            intent.setPackage(pluginPackageName(context));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Asks the plugin to close its popup, or skips the broadcast on a null context; returns true
     * when isAiqiyiStarted is false.
     */
    public boolean closePop(Context context){
        if (context != null){
            Intent intent = new Intent();
            intent.setAction(pluginAction);
            intent.putExtra("funcName", "closePop");
            intent.setPackage(pluginPackageName(context));
            context.sendBroadcast(intent);
        }

        return !isAiqiyiStarted;
    }

    @JavascriptInterface
    public void setAccessToken(String accessToken, Context context){

        if (context != null){
          // The current app token is compared with the one seen on the previous call; the first
          // call only records it, since oldAccessToken starts empty.
          String appToken = DataManager.getInstance().getAppToken();
                try {
                    if (appToken != null && appToken.length() > 0 && oldAccessToken != null && oldAccessToken.length() > 0) {
                        // Example: previous token A, now B, so a matching process is killed and B
                        // becomes the reference.
                        if (appToken.compareTo(oldAccessToken) != 0){
                            // 应用token变化时结束爱奇艺进程
                            Log.i(logTag, "abc add kill aiqiyi.....");
                            killProcessByName(context, "com.happy.wonderland");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Updated even when the comparison threw, so the next call compares against this
                // token.
                oldAccessToken = appToken;
        }

        // Stored whether or not context is null; startAqyForCommand sends it.
        this.accessToken = accessToken;
    }

    @JavascriptInterface
    public void payFinishNotice(Context context, int payState, String payOrder){
        // State and order are recorded on every call, but only a positive payState broadcasts the
        // result, fires the callback and marks the launch started.
        this.payState = payState;
        this.payOrder = payOrder;
        Log.i("abctest","abc add payFinishNotice 111 payOrder="+payOrder+" mPayState="+this.payState);
        if (this.payState > 0) {
            // 通知插件服务支付结果
            Intent intent = new Intent();
            intent.setAction(pluginAction);
            intent.putExtra("funcName", "payFinishNotice");
            JSONObject obj = new JSONObject();
            try {
                obj.put("payresult", this.payState);
                obj.put("payorder", this.payOrder);
                intent.putExtra("result", obj.toString());
                intent.setPackage(pluginPackageName(context));
                context.sendBroadcast(intent);
           }
            catch (JSONException e){
                e.printStackTrace();
            }

           // Runs even if building the JSON failed and nothing was broadcast.
           if (callback != null){
               callback.onFinished();
            }
           isAiqiyiStarted = true;
        }
    }

    public void killProcessByName(Context context, String processName){
        int curPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
        // Skips this app's own process and kills only the first other process whose name contains
        // processName.
        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appInfo =  iterator.next();
            if (appInfo.pid == curPid){
                continue;
            }
            if(appInfo.processName.contains(processName)){
                android.os.Process.killProcess(appInfo.pid);
                break;
            }
        }
    }

    public static boolean isServiceRunning(Context ctx,String serviceName) {
        ActivityManager myManager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
        // Substring match on the class name of every running service the system reports.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().contains(serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        // Substring match on process names; any exception is logged and reported as not running.
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

            List lists = activityManager.getRunningAppProcesses();

            Iterator<ActivityManager.RunningAppProcessInfo> iterator = lists.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (iterator.next());
                Log.i("abctest", "abc add isRunningTaskExist info.processName=" + info.processName);
                if (info.processName.contains(proessName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            isRunning = false;
        }

        return isRunning;
    }

    /**
     * 通知插件服务启动爱奇艺命令；爱奇艺未运行时使用默认弹窗参数
     * @param context 用于发送广播
     * @param commandJson  启动命令
     */
    @JavascriptInterface
    public void startAqyForCommand(Context context, String commandJson){
        // When neither a matching process nor a service is found, the plugin shows its own popup
        // (isMychPop 1, time 9, default background); otherwise both flags are 0 and the background
        // is tans.
        if (!isProcessRunning(context,"com.happy.wonderland") && !isServiceRunning(context,"com.happy.wonderland")){
            Intent intent = new Intent();
            intent.setAction(pluginAction);
            intent.putExtra("funcName", "startAqyForCommandPop");
            JSONObject obj = new JSONObject();
            try {
                obj.put("commandJson", commandJson);
                obj.put("isMychPop", 1);
                obj.put("time", 9);
                obj.put("accesstoken", accessToken);
                obj.put("backgroundUrl", "default");
                intent.putExtra("result", obj.toString());
                intent.setPackage(pluginPackageName(context));
                context.sendBroadcast(intent);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }
        else{
            Intent intent = new Intent();
            intent.setAction(pluginAction);
            intent.putExtra("funcName", "startAqyForCommandPop");
            JSONObject obj = new JSONObject();
            try {
                obj.put("commandJson", commandJson);
                obj.put("isMychPop", 0);
                obj.put("time", 0);
                obj.put("accesstoken", accessToken);
                obj.put("backgroundUrl", "tans");
                intent.putExtra("result", obj.toString());
                intent.setPackage(pluginPackageName(context));
                context.sendBroadcast(intent);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Fires after either branch, even when a JSON error stopped the broadcast.
        if (callback != null){
            callback.onFinished();
        }
        isAiqiyiStarted = true;
    }

    /**
     * 记录弹窗参数后调用startAqyForCommand
     * @param context 用于发送广播
     * @param commandJson  启动命令
     * @param isMychPop  弹窗标识
     * @param popTime    弹窗时间，单位秒
     */
    @JavascriptInterface
    public void startAqyForCommandPop(Context context, String commandJson, int isMychPop, int popTime){
        this.isMychPop = isMychPop;
        // Seconds to milliseconds, e.g. 9 becomes 9000; the stored values are logged after the
        // command is sent.
        this.popTime = popTime * 1000;
        startAqyForCommand(context, commandJson);
        Log.i("abctest", "abc add startAqyForCommandPop commandJson="+commandJson+" mIsMychPop="+this.isMychPop+" mPopTime="+this.popTime);
    }
}
