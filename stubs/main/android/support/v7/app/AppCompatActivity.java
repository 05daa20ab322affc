// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7 is served
// nowhere here): a plain Activity, which is all that the app's screens use of it.
package android.support.v7.app;

import android.app.Activity;

/**
 * Has no getSupportActionBar(), unlike the support library class.
 */
public class AppCompatActivity extends Activity {
}
