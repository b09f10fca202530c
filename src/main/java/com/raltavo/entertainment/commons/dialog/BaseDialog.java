package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltavo.entertainment.freeringtone.R;

/**
 * A dialog-styled activity: a title, a message, an optional second title and message, a
 * positive (btn_yes) and a negative (btn_no) button. The answer goes out as the broadcast built by
 * buildResultIntent; a dialog that has nothing to report returns null.
 */
public abstract class BaseDialog extends AppCompatActivity {

    protected int getLayoutRes() {
        return R.layout.dialog_base;
    }

    /** 0 leaves the title of the layout. */
    protected int getTitleRes() {
        return 0;
    }

    /** 0 leaves the message of the layout. */
    protected int getMessageRes() {
        return 0;
    }

    protected abstract Intent buildResultIntent(boolean isApproved);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        // The title and message from resources are set afterwards, so they override text that
        // setupViews puts in the same views.
        setupViews(savedInstanceState);
        if (getTitleRes() != 0) setTitleRes(getTitleRes());
        if (getMessageRes() != 0) setMessageRes(getMessageRes());
    }

    /** Binds the two buttons to the answer. */
    protected void setupViews(Bundle savedInstanceState) {
        View yes = findViewById(R.id.btn_yes);
        // A subclass layout may lack either button; a missing one is simply not bound.
        if (yes != null) yes.setOnClickListener(v -> finishWithResult(true));
        View no = findViewById(R.id.btn_no);
        if (no != null) no.setOnClickListener(v -> finishWithResult(false));
    }

    /** Broadcasts the answer (if the dialog has one) and closes. */
    protected void finishWithResult(boolean isApproved) {
        Intent intent = buildResultIntent(isApproved);
        // A null intent sends nothing; the dialog closes either way.
        if (intent != null) getApplicationContext().sendBroadcast(intent);
        finish();
    }

    /**
     * A view missing from the layout is skipped silently; setting text also shows a view the
     * layout hid.
     */
    private void setText(int viewId, int resId) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(resId);
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleRes(int resId) {
        setText(R.id.txtTitleDialog, resId);
    }

    protected void setMessageRes(int resId) {
        setText(R.id.txtMessageDialog, resId);
    }

    protected void setSecondTitleRes(int resId) {
        setText(R.id.second_title, resId);
    }

    protected void setSecondMessageRes(int resId) {
        setText(R.id.second_message, resId);
    }

    /**
     * Buttons go through setText too, so they must be TextViews (a Button is one), or the cast in
     * setText throws.
     */
    protected void setPositiveButton(int resId) {
        setText(R.id.btn_yes, resId);
    }

    protected void setNegativeButton(int resId) {
        setText(R.id.btn_no, resId);
    }
}
