/*
 * Shows a horizontal progress dialog titled with the "msg" extra and closes the activity once the
 * bar fills. onResume starts a run only when that extra is non-empty: it creates the dialog
 * through showDialog and onCreateDialog, then sends the first handler message. The handler
 * advances one step every 100 ms up to MAX_PROGRESS, so a full run takes about ten seconds (100
 * steps × 100 ms). mProgress is the count shared by onResume and the handler, and message code 0
 * is the only message either of them uses.
 */
package com.bh.android.debugMessagePopper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class PopperActivity extends Activity {

    private final static String EXTRA_KEY_OF_PROGRESS_DIALOG_MSG = "msg";
    private ProgressDialog      mProgressDialog                  = null;
    private Handler             mProgressHandler                 = null;
    private final static int    MAX_PROGRESS                     = 100;
    private int                 mProgress;
    private static final int    DIALOG_PROGRESS                  = 4;
    private String              mExtra_Value                     = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Each message either ends the run or schedules the next step, so one tick is
                // pending at a time until the bar fills.
                if (mProgress >= MAX_PROGRESS) {
                    mProgressDialog.dismiss();
                    finish();
                } else {
                    mProgress++;
                    mProgressDialog.incrementProgressBy(1);
                    mProgressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        };

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PROGRESS:
                mProgressDialog = new ProgressDialog(PopperActivity.this);
                mProgressDialog.setIcon(android.R.drawable.ic_dialog_alert);
                mProgressDialog.setTitle(mExtra_Value);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMax(MAX_PROGRESS);
                mProgressDialog.setButton(getText(R.string.alert_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Clears the pending tick so no further steps run after finish.
                                mProgressHandler.removeMessages(0);
                                finish();
                        }
                    }
                );
                return mProgressDialog;
                
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        mExtra_Value = getIntent().getStringExtra(EXTRA_KEY_OF_PROGRESS_DIALOG_MSG);

        // With no extra, or an empty one, the activity shows nothing and stays open.
        if (!TextUtils.isEmpty(mExtra_Value)) {
            showDialog(DIALOG_PROGRESS);
            mProgress = 0;
            // This relies on showDialog having built mProgressDialog through onCreateDialog.
            // Resetting to 0 lets a relaunch restart the bar, and removeMessages drops any tick
            // left from an earlier run before the first one is sent.
            mProgressDialog.setProgress(mProgress);
            mProgressHandler.removeMessages(0);
            mProgressHandler.sendEmptyMessage(0);
        }
    }
}
