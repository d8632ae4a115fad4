/*
 * Shows a centred connection-error message built in code rather than from a layout. Tapping
 * anywhere on it opens the device search.
 */
package com.dorlebex.fitness.activity.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.fitness.R;

/**
 * Tells that the watch could not be connected; a tap goes to the device search.
 */
public class FailedConnectionAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.connect_error);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FailedConnectionAct.this, NewDeviceAct.class));
                // Finishing right after starting the search takes this error screen off the back
                // stack, so Back does not return to it.
                finish();
            }
        });
        setContentView(text);
    }
}
