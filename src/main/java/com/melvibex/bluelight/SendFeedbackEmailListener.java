/*
 * Opens an email chooser prefilled with the feedback address resource and a subject naming the
 * app, its version, the SDK level and the device product, then closes the prompt. It reaches the
 * context through the submit listener it holds and that listener's show listener.
 */
package com.melvibex.bluelight;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

class SendFeedbackEmailListener implements DialogInterface.OnClickListener {
    final SubmitRatingClickListener submitListener;

    SendFeedbackEmailListener(SubmitRatingClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays empty when the package lookup fails, so the subject still builds, with nothing
        // before the slash.
        String versionName = "";
        try {
            versionName = this.submitListener.listener.context.getPackageManager().getPackageInfo(this.submitListener.listener.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] to = new String[]{this.submitListener.listener.context.getString(R.string.email)};
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback on " + this.submitListener.listener.context.getString(R.string.app_name) + " (" + versionName + "/" + Build.VERSION.SDK_INT + "_" + Build.PRODUCT + ")");
        // The message/rfc822 type narrows the chooser to apps that handle email.
        email.setType("message/rfc822");
        this.submitListener.listener.context.startActivity(Intent.createChooser(email, "Choose an Email client :"));
        dialog.dismiss();
    }
}
