package com.calteza.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class OpenTelegramActivity extends Activity
{
    // Hands the link to the Telegram app, or a browser where there is none.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
        // The caller must put the link in the "url" extra. Finishing leaves nothing on the back
        // stack.
        finish();
    }
}
