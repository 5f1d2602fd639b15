package zte.com.cn.gallery3d.picasa;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import zte.com.cn.gallery3d.util.Log;

/**
 * Stand-in for the Picasa web service that the sync adapter spoke to. That service is gone and
 * no package serves it, so a sync only logs that it was asked for and syncs nothing.
 */
public class PicasaService {
    private static final String TAG = "PicasaService";

    public static void performSync(Context context, Account account, Bundle extras,
            SyncResult syncResult, boolean force) {
        Log.w(TAG, "performSync for " + account.name + ": the Picasa web service is gone");
    }
}
