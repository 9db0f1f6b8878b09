/*
 * Lets the user type a title and a message and shows them in an AlertDialog, with a live character
 * count beside each field. onCreate wires the views of activity_dialog_test together. showLength
 * keeps each count view in step with its field. The show button builds a fresh dialog from the
 * fields' current text on each click. The clear button empties both fields, which in turn resets
 * both counts through the same watchers.
 */
package com.bh.android.debugMessagePopper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <pre>
 * Type a title and a message, and pop them up in a dialog.
 * 
 * @category UI
 * </pre>
 */

public class DialogTest extends Activity {

    private final boolean          DBG                       = FeatureList.DBG;
    private final String           LOG_TAG                   = "BH_DialogTest";

    private EditText               mEditTitle                = null;
    private EditText               mEditMsg                  = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_test);
        mEditTitle = (EditText) findViewById(R.id.edit_title);
        mEditMsg = (EditText) findViewById(R.id.edit_msg);
        // These calls must come after the findViewById lookups above, because showLength reads
        // each field's length straight away and would fail on a null field.
        showLength(mEditTitle, (TextView) findViewById(R.id.text_title_len));
        showLength(mEditMsg, (TextView) findViewById(R.id.text_msg_len));

        // click to show the dialog
        Button mBtShow = (Button) findViewById(R.id.button1);
        mBtShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DBG) {
                    Log.d(LOG_TAG, "show dialog " + mEditTitle.getText());
                }
                // A new builder is made on every click, so the dialog shows the text as it stands
                // at that moment, not as it was when onCreate ran.
                new AlertDialog.Builder(DialogTest.this).setTitle(mEditTitle.getText().toString())
                .setMessage(mEditMsg.getText().toString())
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    // The OK listener does nothing on purpose; an AlertDialog button closes the
                    // dialog by itself, so no dismiss call is needed.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
        });

        // click to clear the title and the message
        Button mBtClear = (Button) findViewById(R.id.button_clearmsg);
        mBtClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting empty text fires each field's TextWatcher, so both length views drop to
                // 0 without any code here.
                mEditTitle.setText("");
                mEditMsg.setText("");
            }
        });
    }

    /**
     * Writes the current length once, then rewrites it from afterTextChanged after every edit;
     * typing "Hello" leaves "5". The "" + prefix turns the int into a String, so setText shows the
     * number instead of treating the int as a resource id.
     */
    private void showLength(EditText edit, final TextView length) {
        length.setText("" + edit.length());
        edit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                length.setText("" + s.length());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
}
