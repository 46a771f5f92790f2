/*
 * Dismisses whichever dialog its button belongs to; the rating flow uses it for the feedback
 * prompt's later button.
 */
package com.melvibex.bluelight;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(SubmitRatingClickListener submitListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
