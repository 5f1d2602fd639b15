package zte.com.cn.gallery3d.picasa;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Stand-in for the Picasa web service that the sync adapter spoke to.
 */
public class PicasaService {
    public static void performSync(Context context, Account account, Bundle extras,
            SyncResult syncResult, boolean force) {
        throw new UnsupportedOperationException("J7 sync adapter: PicasaService");
    }
}
