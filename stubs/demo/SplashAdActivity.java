// Stand-in for the game's splash-ad screen, which is not part of this code and is not rebuilt.
// PrivacyActivity starts it once consent is given; it shows nothing.
package demo;

import android.app.Activity;

public class SplashAdActivity extends Activity {
}
