/*
 * Once the rating dialog is showing, gives its positive button a submit handler and keeps the
 * dialog, the rating bar and the context for that handler to read.
 */
package com.melvibex.bluelight;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

class RatingDialogShowListener implements DialogInterface.OnShowListener {

    final rateAlertDialog rateDialog;
    final SimpleRatingBar ratingBar;
    final Context context;

    RatingDialogShowListener(final rateAlertDialog rateDialog, final SimpleRatingBar ratingBar, final Context context) {
        this.rateDialog = rateDialog;
        this.ratingBar = ratingBar;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Replacing the button's own listener keeps the dialog open when the submit handler
        // rejects a zero rating.
        rateDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SubmitRatingClickListener(this));
    }
}
