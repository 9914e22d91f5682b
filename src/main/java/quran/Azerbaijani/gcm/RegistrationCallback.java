/*
 * Callbacks through which GcmRegistrar and ServerRegistrar report registration results.
 */
package quran.Azerbaijani.gcm;

public interface RegistrationCallback {
	void onSuccess(String regId);

	void onError(String error);
}
