/*
 * Runs the app's sync adapter the way the platform's sync manager would, under Robolectric. setUp
 * reads the authority and account type from the adapter's XML meta-data and adds two accounts,
 * only one of which has the service_lh2 feature. sync finds the service for the sync adapter
 * intent, binds it, starts one sync through the ISyncAdapter binder interface, and pumps the main
 * looper until the ISyncContext callback reports a result or about five seconds pass. The tests
 * check which account initialisation makes syncable and how a normal sync counts a failure.
 */
package zte.com.cn.gallery3d.picasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import zte.com.cn.gallery3d.R;

@RunWith(RobolectricTestRunner.class)
public class PicasaSyncServiceTest {
    /**
     * Namespace of the android: attributes on the sync-adapter element.
     */
    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final Account mPicasa = new Account("picasa@example.com", "com.google");
    private final Account mOther = new Account("other@example.com", "com.google");
    private Context mContext;
    private String mAuthority;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // The sync framework reads the adapter's authority and account type from its meta-data.
        XmlResourceParser xml = mContext.getResources().getXml(R.xml.syncadapter);
        // Advances event by event until the sync-adapter element, whose attributes are read next.
        while (!"sync-adapter".equals(xml.getName())) {
            xml.next();
        }
        mAuthority = xml.getAttributeValue(NS, "contentAuthority");
        assertEquals("com.google", xml.getAttributeValue(NS, "accountType"));
        ShadowAccountManager accounts = Shadows.shadowOf(AccountManager.get(mContext));
        accounts.addAccount(mPicasa);
        accounts.addAccount(mOther);
        // Only this account gets the feature; the first test relies on the other one lacking it.
        accounts.setFeatures(mPicasa, new String[] {"service_lh2"});
    }

    /** Binds the service registered for sync adapters and runs one sync as the framework does. */
    @SuppressWarnings("unchecked")
    private SyncResult sync(Account account, boolean initialize) throws Exception {
        Intent intent = new Intent("android.content.SyncAdapter");
        // Uses the first service that resolves the intent and requires its meta-data to name the
        // same XML read in setUp.
        ServiceInfo info = mContext.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(R.xml.syncadapter, info.metaData.getInt("android.content.SyncAdapter"));
        Service service = Robolectric.buildService(
                (Class<? extends Service>) Class.forName(info.name), intent).create().get();
        // The callback writes into a final array slot, which an anonymous class may assign, and
        // counts down the latch to end the wait.
        final SyncResult[] result = new SyncResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        Bundle extras = new Bundle();
        // The platform's sync manager calls in as the system.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        if (initialize) {
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_INITIALIZE, true);
        }
        ISyncAdapter.Stub.asInterface(service.onBind(intent)).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                done.countDown();
            }
        }, mAuthority, account, extras);
        // Up to 250 waits of 20 ms, about 5 s in all, idling the main looper between them so
        // posted work can run; on timeout result[0] stays null.
        for (int i = 0; i < 250 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void initializationMakesOnlyAnAccountWithTheFeatureSyncable() throws Exception {
        // Records the other account's state first, so the test can show initialisation leaves it
        // unchanged.
        int before = ContentResolver.getIsSyncable(mOther, mAuthority);
        sync(mOther, true);
        assertEquals(before, ContentResolver.getIsSyncable(mOther, mAuthority));
        assertFalse(ContentResolver.getSyncAutomatically(mOther, mAuthority));

        sync(mPicasa, true);
        // With the feature, initialisation marks the account syncable (1) and turns on automatic
        // sync.
        assertEquals(1, ContentResolver.getIsSyncable(mPicasa, mAuthority));
        assertTrue(ContentResolver.getSyncAutomatically(mPicasa, mAuthority));
    }

    @Test
    public void realRequestReachesPicasaServiceAndAFailureCountsOneIoError() throws Exception {
        // Clearing the log lets the count below see only this sync's entries.
        ShadowLog.clear();
        SyncResult result = sync(mPicasa, false);
        // One entry under the service's tag shows the request reached it; a normal sync reports no
        // I/O errors and does not turn on automatic sync.
        assertEquals(1, ShadowLog.getLogsForTag("PicasaService").size());
        assertEquals(0, result.stats.numIoExceptions);
        assertFalse(ContentResolver.getSyncAutomatically(mPicasa, mAuthority));

        // Without an account the stand-in throws when it logs the account's name.
        assertEquals(1, sync(null, false).stats.numIoExceptions);
    }
}
