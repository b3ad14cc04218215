package com.android.viewerlib.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.viewerlib.Viewerlib;

/**
 * Shown when the HD library has been downloaded: offers to open the issue the reader was on
 * ("volume_id") again, now in the HD viewer. Either answer closes the box.
 */
public class Dialog_MsgBoxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String volumeId = getIntent().getStringExtra("volume_id");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("HD viewer ready")
                .setMessage("Pages can now be shown in high definition.")
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        if (volumeId != null) {
            builder.setPositiveButton("Open in HD", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Viewerlib.getInstance().openViewer(Dialog_MsgBoxActivity.this, "pdf", volumeId, Boolean.FALSE);
                }
            });
        }
        builder.show();
    }
}
