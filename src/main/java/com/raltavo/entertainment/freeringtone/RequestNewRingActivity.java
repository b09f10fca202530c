/*
 * Collects a ring request, either new or an update, with name, singer and email fields and sends
 * it as JSON. Two image and label pairs act as a radio group: a click sets isUpdate, and
 * updateTypeSelection restyles both pairs to match. Submitting checks the connection, then the
 * name, then the email, and toasts and focuses the first field that fails. A valid form is
 * serialized with the Gson from ConfigKeys, handed to SubmitRequestTask on the thread pool, and
 * cleared.
 */
package com.raltavo.entertainment.freeringtone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavo.entertainment.commons.model.RequestObject;

public class RequestNewRingActivity extends BaseActivity2 implements View.OnClickListener {
    //<editor-fold desc="VIARIABLES">
    private EditText nameField;
    private EditText sigerField;
    private EditText mailField;
    /**
     * False by default, so the form starts on "new"; getRequestType maps it to "new" or "update".
     */
    private boolean isUpdate = false;

    /**
     * A single listener instance is shared by all three text fields.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);
    //</editor-fold>

    //<editor-fold desc="UI">
    private void updateTypeSelection() {
        // The selected option gets the checked radio drawable, full opacity and white text; the
        // other gets the plain drawable at 30% opacity and the muted text color.
        if (isUpdate) {
            findViewById(R.id.img_request_new).setBackgroundResource(R.drawable.icon_radio);
            findViewById(R.id.img_request_new).setAlpha(0.3F);
            ((TextView) findViewById(R.id.txt_request_new)).setTextColor(getResources().getColor(R.color.colorTextButtonUser));
            findViewById(R.id.img_request_update).setBackgroundResource(R.drawable.icon_radio_checked);
            findViewById(R.id.img_request_update).setAlpha(1.0F);
            ((TextView) findViewById(R.id.txt_request_update)).setTextColor(getResources().getColor(R.color.white));
        } else {
            findViewById(R.id.img_request_new).setBackgroundResource(R.drawable.icon_radio_checked);
            findViewById(R.id.img_request_new).setAlpha(1.0F);
            ((TextView) findViewById(R.id.txt_request_new)).setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.img_request_update).setBackgroundResource(R.drawable.icon_radio);
            findViewById(R.id.img_request_update).setAlpha(0.3F);
            ((TextView) findViewById(R.id.txt_request_update)).setTextColor(getResources().getColor(R.color.colorTextButtonUser));
        }
    }

    private void setupViews() {
        findViewById(R.id.img_request_new).setOnClickListener(this);
        findViewById(R.id.txt_request_new).setOnClickListener(this);
        findViewById(R.id.img_request_update).setOnClickListener(this);
        findViewById(R.id.txt_request_update).setOnClickListener(this);
        // Styles the initial selection before the fields are looked up, which works because it
        // only touches the option views.
        updateTypeSelection();
        nameField = (EditText) findViewById(R.id.edt_name);
        nameField.setOnEditorActionListener(editorActionListener);
        sigerField = (EditText) findViewById(R.id.edt_siger);
        sigerField.setOnEditorActionListener(editorActionListener);
        mailField = (EditText) findViewById(R.id.edt_mail);
        mailField.setOnEditorActionListener(editorActionListener);
        nameField.setOnClickListener(this);
        sigerField.setOnClickListener(this);
        mailField.setOnClickListener(this);
    }

    private String getRequestType() {
        return isUpdate ? "update" : "new";
    }

    private void clearForm() {
        // The email field is kept, so repeated requests reuse the same address, and focus returns
        // to the name field.
        nameField.setText("");
        sigerField.setText("");
        nameField.requestFocus();
    }
    //</editor-fold>

    //<editor-fold desc="OVERRIDES">
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_request_new_ring);
        // setContentView must come first because both setup steps look up views in this layout.
        initViews();
        setupViews();
    }
    //</editor-fold>

    //<editor-fold desc="CLICKS">
    public void clickBack(View view) {
        super.onBackPressed();
    }

    public void clickSubmit(View view) {
        // Without a connection it returns before any validation, so nothing is checked or sent.
        if (!AppHelper.checkConnection(this, true)) return;

        View focus = null;
        // Only the first failing check is reported, so an empty name hides an invalid email; the
        // singer field is not validated and may be empty.
        if (AppHelper.isEmpty(nameField.getText().toString())) {
            focus = nameField;
            Toast.makeText(getApplicationContext(), getString(R.string.msg_name_empty), Toast.LENGTH_SHORT).show();
        } else if (!AppHelper.isValidEmail(mailField.getText().toString())) {
            focus = mailField;
            Toast.makeText(getApplicationContext(), getString(R.string.msg_email_invalid), Toast.LENGTH_SHORT).show();
        } else {
            RequestObject ro = new RequestObject(getRequestType(), nameField.getText(), sigerField.getText(), mailField.getText());
            String roStr = ConfigKeys.getGson().toJson(ro);
            // The request goes out in the background while the form clears at once, so the fields
            // are emptied whatever the task's outcome.
            new SubmitRequestTask(RequestNewRingActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roStr);
            clearForm();
        }
        if (focus != null) {
            focus.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Tapping a text field only moves focus to it; tapping an option's image or its label has
        // the same effect.
        if (vid == R.id.edt_name) nameField.requestFocus();
        else if (vid == R.id.edt_siger) sigerField.requestFocus();
        else if (vid == R.id.edt_mail) mailField.requestFocus();
        else {
            // any other view refreshes the request type selection
            if (vid == R.id.img_request_new || vid == R.id.txt_request_new) isUpdate = false;
            else if (vid == R.id.img_request_update || vid == R.id.txt_request_update) isUpdate = true;
            updateTypeSelection();
        }
    }
    //</editor-fold>

    @Override
    protected int getProgressBarId() {
        // Supplies this layout's loading progress bar id to the base activity.
        return R.id.progress_bar_loading;
    }
}
