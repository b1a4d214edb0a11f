/*
 * Shows an app-update prompt whose buttons depend on whether the update is forced.
 * show(VersionInfo) first displays the dialog, which runs onCreate and binds the views, then
 * decides canCancel from the version range and fills in the text and buttons. Clicks, cancels and
 * back presses are all forwarded to OnUpdateClickListener; the dialog never dismisses itself on a
 * button click, so the listener must do so.
 */
package com.lannero.music.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannero.music.R;
import com.lannero.music.entity.VersionInfo;

public class UpdateDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Each callback receives this dialog so the caller can dismiss it.
     */
    public interface OnUpdateClickListener {
        void onCancelClick(UpdateDialog dialog);

        void onUpdateClick(UpdateDialog dialog);

        void onBackClick(UpdateDialog dialog);
    }


    private TextView mTitleTV;
    private TextView mContentTV;
    private TextView mCanCelTV;
    private TextView mUpdateNowTV;
    private TextView mUpdateTV;
    private OnUpdateClickListener mListener;
    /**
     * False only for a forced update that applies to the local version; it controls which buttons
     * show, outside-touch cancel and back handling.
     */
    private boolean canCancel;

    public UpdateDialog(Context context, OnUpdateClickListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.mListener = listener;
    }


    public UpdateDialog(Context context, int theme, OnUpdateClickListener listener) {
        super(context, theme);
        this.mListener = listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is two thirds of the screen, so a 1080 px screen gives 723 px; the height
        // wraps the content.
        params.width = (int) (displayMetrics.widthPixels * 0.67);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mTitleTV = (TextView) this.findViewById(R.id.tv_title);
        mContentTV = findViewById(R.id.tv_update_content);
        // Lets long release notes scroll inside the text view.
        mContentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCanCelTV = (TextView) this.findViewById(R.id.tv_cancel);
        mCanCelTV.setOnClickListener(this);
        mUpdateNowTV = (TextView) this.findViewById(R.id.tv_update_now);
        mUpdateNowTV.setOnClickListener(this);
        mUpdateTV = this.findViewById(R.id.tv_update);
        mUpdateTV.setOnClickListener(this);
        // Cancelling by back or outside touch is reported as onCancelClick, the same as the cancel
        // button.
        this.setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancelClick(UpdateDialog.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Without a listener, back always closes the dialog, even for a forced update.
        if (mListener == null) {
            super.onBackPressed();
            return;
        }
        if (this.canCancel) {
            super.onBackPressed();
        } else {
            // For a forced update, back goes to the listener instead of closing the dialog.
            mListener.onBackClick(this);
        }

    }

    public UpdateDialog show(@NonNull VersionInfo versionInfo){
        // super.show must come first: the views are looked up in onCreate, which runs on the first
        // show, so the setText calls below would hit null fields otherwise.
        super.show();
        try {
            // Versions are compared as numbers made segment by segment, so "1.10" stays below "2.0"
            // (see VersionInfo.versionNumber).
            int lowVersion = VersionInfo.versionNumber(versionInfo.getLowVersion());
            int highVersion = VersionInfo.versionNumber(versionInfo.getHighVersion());
            // Example: low "1.0", high "2.0", a local version between them and forced set gives
            // canCancel false; a local version outside that range, or forced unset, gives true.
            canCancel = !((lowVersion <= versionInfo.getLocalVersion()) && (versionInfo.getLocalVersion() <= highVersion)
                    && versionInfo.isForceed());
        }catch (Exception e) {
            // Any error while reading or parsing the versions falls back to a cancelable dialog.
            canCancel = true;
        }
        this.setCanceledOnTouchOutside(canCancel);
        mTitleTV.setText(TextUtils.isEmpty(versionInfo.getUpdateSubject()) ?"":versionInfo.getUpdateSubject());
        mContentTV.setText(TextUtils.isEmpty(versionInfo.getUpdateContent()) ?"":versionInfo.getUpdateContent());
        // Cancelable dialogs show the cancel and plain update buttons; forced ones show only
        // update-now.
        mCanCelTV.setVisibility(canCancel?View.VISIBLE:View.GONE);
        mUpdateTV.setVisibility(canCancel?View.VISIBLE:View.GONE);
        mUpdateNowTV.setVisibility(canCancel?View.GONE:View.VISIBLE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks do nothing and the dialog stays open.
        if (mListener == null) {
            return;
        } else if (v.getId() == R.id.tv_update_now) {
            mListener.onUpdateClick(this);
        } else if (v.getId() == R.id.tv_update) {
            mListener.onUpdateClick(this);
        } else {
            mListener.onCancelClick(this);
        }
    }
}
