/*
 * Shows one dial preview image and, when the send button is tapped, sends that dial's images to
 * the watch and closes with RESULT_OK. The caller passes the preview drawable under "value" and a
 * list position under "data". On send, a background thread builds a DialImageData from five PNG
 * paths in the app cache and hands it to DialCommandSender, while the activity finishes without
 * waiting.
 */
package com.dorlebex.fitness.activity.clockdial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.watchs.dial.DialCommandSender;
import com.dorlebex.fitness.watchs.dial.DialImageData;

public class DetailDialActivity extends Activity {

    @BindView(R.id.iv_detail_dial)
    ImageView ivDetailDial;
    @BindView(R.id.sending)
    Button sending;
    private int dialIndex;

    /**
     * Builds the five paths as <cacheDir>/dial/ plus a letter (p, b, h, m, s) and the number i, so
     * i = 3 gives .../dial/p3.png through .../dial/s3.png. The thread reads only the application
     * instance, never the activity, so it can keep running after finish().
     */
    private void sendDialToWatch(final int i) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                DialImageData dialImageData = new DialImageData(1);
                dialImageData.setPreviewPath(HitFitApplication.getInstance().getCacheDir().getAbsolutePath()
                        + "/dial" + "/p" + i + ".png");
                dialImageData.setBackgroundPath(HitFitApplication.getInstance().getCacheDir().getAbsolutePath()
                        + "/dial" + "/b" + i + ".png");
                dialImageData.setHourPath(HitFitApplication.getInstance().getCacheDir().getAbsolutePath()
                        + "/dial" + "/h" + i + ".png");
                dialImageData.setMinPath(HitFitApplication.getInstance().getCacheDir().getAbsolutePath()
                        + "/dial" + "/m" + i + ".png");
                dialImageData.setSecPath(HitFitApplication.getInstance().getCacheDir().getAbsolutePath()
                        + "/dial" + "/s" + i + ".png");
                DialCommandSender.getInstance().sendDial(dialImageData);
            }
        }).start();
    }

    @OnClick({R.id.iv_detail_dial, R.id.sending})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_detail_dial:
                // Tapping the preview image does nothing.
                break;
            case R.id.sending:
                // "data" carries the grid position starting at 0, so adding one maps position 0 to
                // the files numbered 1. With no "data" extra, the default of 1 picks the files
                // numbered 2.
                sendDialToWatch(dialIndex + 1);
                // The OK result is what makes the calling grid screen start its card spin and save
                // the choice.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dial);

        ButterKnife.bind(this);


        Intent intent = getIntent();
        // Without extras, the screen shows p1 and uses the default index described at the send
        // call.
        int resId = intent.getIntExtra("value",R.drawable.p1);
        dialIndex = intent.getIntExtra("data",1);

        ivDetailDial.setImageResource(resId);
        Log.d("kmwab11", "开始" +"\t"+ this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.d("kmwab12", "结束" +"\t"+ this.getClass().getSimpleName());
    }
}
