/*
 * Translates network and foreground/background callbacks into calls on the download manager from
 * TVKFactoryManager. A network change pushes numeric events, updates TVKDownloadProxy's wifi flag
 * and, on wifi, starts a background time check if the last one has not succeeded.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.TVKDownloadProxy;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.api.ITVKDownloadEventChangeListener;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner.TVKFactoryManager;
import com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo.TVKCGICheckTime;

public class TVKDownloadEventChangeListenerImp implements ITVKDownloadEventChangeListener
{
    private static TVKDownloadEventChangeListenerImp mDownloadEvent = null;
    
    /**
     * Created on the first call and returned on every later one.
     */
    public static TVKDownloadEventChangeListenerImp getInstance()
    {
        if(mDownloadEvent == null)
        {
            mDownloadEvent = new TVKDownloadEventChangeListenerImp();
        }
        return mDownloadEvent;
    }
    
    @Override
    public void onNetworkChange(int oldNetworkType, int newNetworkType)
    {
        // The two checks run in sequence: type 1 pushes 1 and 10, then 10 again with wifi off;
        // type 2 pushes 2, then 9 with wifi on; any other type pushes 2 and 10 with wifi off.
        if(newNetworkType == 1)
        {
            TVKFactoryManager.getDownloadManager().pushEvent(1);
            TVKFactoryManager.getDownloadManager().pushEvent(10);
        }
        else
        {
            TVKFactoryManager.getDownloadManager().pushEvent(2);
        }
        
        // network type 2 is wifi
        if(newNetworkType == 2)
        {
            TVKFactoryManager.getDownloadManager().pushEvent(9);
            TVKDownloadProxy.setWifi(true);
            
            if(!TVKCGICheckTime.getInstance().getIsSuccess())
            {
                try{
                    // The request runs on a new thread, so the callback returns without waiting; a
                    // failure to start the thread is only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TVKCGICheckTime.getInstance().executeRequest();
                        }
                    }).start();
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
        }
        else
        {
            TVKFactoryManager.getDownloadManager().pushEvent(10);
            TVKDownloadProxy.setWifi(false);
        }
    }
    
    @Override
    public void onSwitchBackground()
    {
        // Throwables are caught and printed, so a failing download manager never propagates out of
        // these lifecycle callbacks.
        try{
            TVKFactoryManager.getDownloadManager().appToBack();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onSwitchFront()
    {
        try{
            TVKFactoryManager.getDownloadManager().appToFront();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
}
