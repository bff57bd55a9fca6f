/*
 * Callbacks for the referrer setup's int result code and for a service disconnect.
 */
package app.referrer;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
