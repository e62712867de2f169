/*
 * Splash screen that shows its layout for 500 ms and then starts MainActivity.
 */
package com.fenneNo.arsen.bloti_hashiv3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class Screansaver extends Activity
{
    private CountDownTimer newtimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screansaver);
        // Duration and interval are both 500 ms. onTick does nothing and only onFinish acts,
        // starting MainActivity without finishing this activity.
        newtimer = new CountDownTimer(500, 500)
        {
            public void onTick(long millisUntilFinished)
            {
            }
            public void onFinish()
            {
                Intent intent = new Intent(Screansaver.this, MainActivity.class);
                startActivity(intent);
            }
        };
        newtimer.start();
    }
    @Override
    protected void onDestroy()
    {
        // Closed before its 500 ms are up, the splash opens nothing.
        newtimer.cancel();
        super.onDestroy();
    }
}
