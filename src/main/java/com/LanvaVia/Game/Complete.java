/*
 * Waits for a download-complete broadcast and runs the stored callback only when the broadcast's
 * download ID equals the one set through setId. setId and setRunnable must both be called before
 * the receiver is registered, or matching broadcasts do nothing.
 */
package com.LanvaVia.Game;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Complete extends BroadcastReceiver {
    // 监听下载完成广播
    private long mId;
    private Activity mContext;
    private Runnable mRunnable;

    public Complete() {
    }


    public void setId(long id) {
        mId = id;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    public void setRunnable(Runnable mRunnable) {
        this.mRunnable = mRunnable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra yields -1, which matches only if mId was also set to -1.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == mId) {
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
