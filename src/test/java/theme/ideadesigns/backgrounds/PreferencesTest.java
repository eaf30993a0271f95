/*
 * Checks that Preferences.encrypt output differs from its input, that decrypt with the same
 * password gives the input back, and that a wrong password returns the fixed text Decrypt Failed
 * instead of throwing.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import theme.ideadesigns.backgrounds.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void encryptRoundTripsAndTheWrongPasswordFails() {
        String secret = Preferences.encrypt("backgrounds_pro", "password");
        assertNotEquals("backgrounds_pro", secret);
        assertEquals("backgrounds_pro", Preferences.decrypt(secret, "password"));
        assertEquals("Decrypt Failed", Preferences.decrypt(secret, "wrong"));
    }
}
