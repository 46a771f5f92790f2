/*
 * Builds and immediately shows a rating dialog with a star bar preset to five, a rate-now button
 * and a later button, so constructing the object is enough to show it. The show listener then
 * wires the rate-now button to the submit handler, which reads the bar, stores the rating field
 * and clears the dialog field afterwards.
 */
package com.melvibex.bluelight;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aurelhubert.simpleratingbar.SimpleRatingBar;

public class rateAlertDialog {

    private TextView subContentView;
    /**
     * Shared with the submit handler, which dismisses the dialog and sets this field to null;
     * after that, null means the dialog is gone.
     */
    AlertDialog dialog;
    /**
     * Written by the submit handler from the bar; it is 0 until then.
     */
    int rating = 0;

    public rateAlertDialog (final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_rate, null, false);


        ((TextView) view.findViewById(R.id.main_title)).setText(context.getString(R.string.rateRequest));
        this.subContentView = view.findViewById(R.id.sub_content);

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SimpleRatingBar ratingBar = view.findViewById(R.id.simple_rating_bar);
        // Starts at five, so submitting without a change goes down the store branch.
        ratingBar.setRating(5);
        this.subContentView.setText(context.getString(R.string.rateRequest2));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(view);

        // rateNow button
        builder.setPositiveButton(R.string.rateNow, null);

        // 나중에 버튼 누를시 실행
        builder.setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Skips the dismiss when the submit handler has already cleared the field.
                if(dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });

        dialog = builder.create();
        // Set before show, so the show listener attaches the submit handler to the positive
        // button, which was given no listener of its own.
        dialog.setOnShowListener(new RatingDialogShowListener(this, ratingBar, context));
        // Show the rating dialog
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }
}
