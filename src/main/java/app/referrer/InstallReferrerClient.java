/*
 * Abstract client whose one method fetches referrer details on the UI thread.
 */
package app.referrer;

import android.os.RemoteException;

import androidx.annotation.UiThread;

public abstract class InstallReferrerClient {

    @UiThread
    public abstract ReferrerDetails fetchReferrerDetails() throws RemoteException;
}
