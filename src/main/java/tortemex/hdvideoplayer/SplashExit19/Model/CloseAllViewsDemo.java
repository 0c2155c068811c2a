/*
 * On creation, closes itself and every activity beneath it in its task affinity without showing
 * any layout.
 */
package tortemex.hdvideoplayer.SplashExit19.Model;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CloseAllViewsDemo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
        finish();
    }

}
