/*
 * Checks three rules by setting inputs through Robolectric shadows and reading the results. They
 * cover how GcmPrefs normalises a saved server URL, how ServerRegistrar builds a device name from
 * the maker and model, and which country code it reports from TelephonyManager.
 */
package quran.Azerbaijani.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void serverUrlGetsSlashAndScheme() {
		GcmPrefs.saveServerUrl(app, "example.org:8080");
		assertEquals("http://example.org:8080/", GcmPrefs.getServerUrl(app));
		GcmPrefs.saveServerUrl(app, "http://example.org/api/");
		assertEquals("http://example.org/api/", GcmPrefs.getServerUrl(app));
		GcmPrefs.saveServerUrl(app, "https://example.org");
		assertEquals("https://example.org/", GcmPrefs.getServerUrl(app));
	}

	private String deviceName(String manufacturer, String model) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setModel(model);
		return ServerRegistrar.getDeviceName();
	}

	@Test
	public void deviceNameNamesTheMakerOnce() {
		// The maker is dropped when the model already starts with it, and its casing depends on
		// the maker: "htc" becomes "HTC" but "lge" becomes "Lge".
		assertEquals("Samsung Galaxy S5", deviceName("samsung", "samsung galaxy s5"));
		assertEquals("HTC One", deviceName("htc", "One"));
		assertEquals("Lge Nexus 5", deviceName("lge", "Nexus 5"));
	}

	@Test
	public void countryCodePrefersSimThenNetworkExceptOnCdma() {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setNetworkCountryIso("DE");
		tm.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertEquals("de", ServerRegistrar.getCountryCode(app));
		// The network code "DE" is used while the SIM code is unset; a non-empty SIM code then
		// wins, and either one is lowered to lower case.
		tm.setSimCountryIso("AZ");
		assertEquals("az", ServerRegistrar.getCountryCode(app));
		tm.setSimCountryIso("");
		// On a CDMA phone with an empty SIM code the result is null, even though the network code
		// "DE" is still set.
		tm.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		assertNull(ServerRegistrar.getCountryCode(app));
	}
}
