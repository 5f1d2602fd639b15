/*
 * Sync adapter for the Picasa authority. An initialization request enables automatic sync for the
 * account, but only if it is a "com.google" account with the "service_lh2" feature. Any other
 * request delegates the actual sync to PicasaService.performSync. The nested receiver's onReceive
 * is empty, so broadcasts it receives have no effect.
 */
package zte.com.cn.gallery3d.picasa;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.content.AbstractThreadedSyncAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import zte.com.cn.gallery3d.util.Log;

/**
 * Define a SyncAdapter for Picasa
 */
public class PicasaSyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = "PicasaSyncAdapter";
    private final Context mContext;

    public PicasaSyncAdapter(Context context) {
        // autoInitialize is false, so the framework does not mark accounts syncable itself, and
        // the initialize branch below does it.
        super(context, false);
        mContext = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
            ContentProviderClient provider, SyncResult syncResult) {
        // This is an initialization request. We want to start syncing
        // if it's a Picasa account.
        if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_INITIALIZE, false)) {
            try {
                AccountManager accountManager = AccountManager.get(getContext());
                AccountManagerFuture<Account[]> future =
                        accountManager.getAccountsByTypeAndFeatures(
                                "com.google", new String[]{"service_lh2"}, null, null);
                // getResult() blocks until the account lookup finishes; that is acceptable because
                // onPerformSync runs on the adapter's worker thread, and a failed lookup throws
                // into the catch below.
                Account accounts[] = future.getResult();
                boolean found = false;
                for (Account a : accounts) {
                    if (account.equals(a)) {
                        found = true;
                        break;
                    }
                }
                // Accounts that are not found are left with their syncable state unchanged.
                if (found) {
                    ContentResolver.setIsSyncable(account, authority, 1);
                    ContentResolver.setSyncAutomatically(account, authority, true);
                }
                
            } catch (Exception e) {
                // Failures here are only logged; syncResult is not updated.
                Log.e(TAG, "cannot do sync", e);
            }
        } else {
            // A real sync request:
            try {
                PicasaService.performSync(mContext, account, extras, syncResult, false);
            } catch (Exception e) {
                // Every failure is counted as an I/O exception, which the sync framework treats as
                // a soft error and may retry.
                syncResult.stats.numIoExceptions++;
            }
        }
    }

    public static final class AccountChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
        }
    }
}
