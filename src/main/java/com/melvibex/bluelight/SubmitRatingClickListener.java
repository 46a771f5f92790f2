/*
 * Handles the rating dialog's submit button. It reads the star value and rejects zero with a toast
 * and a shake. Otherwise it closes the dialog, sends ratings of 4 or more to the store page and
 * opens a feedback prompt for lower ones. The listener it holds supplies the dialog, the bar and
 * the context, and the feedback buttons receive this object.
 */
package com.melvibex.bluelight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

class SubmitRatingClickListener implements View.OnClickListener {

    final RatingDialogShowListener listener;

    SubmitRatingClickListener(RatingDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.rateDialog.rating = this.listener.ratingBar.getRating();
        // Zero means no star was chosen; the dialog stays open so the user can pick again.
        if (this.listener.rateDialog.rating == 0) {
            Toast.makeText(listener.context, R.string.askagain, Toast.LENGTH_SHORT).show();
            this.listener.ratingBar.startAnimation(AnimationUtils.loadAnimation(this.listener.context, R.anim.shake2));
            return;
        }
        this.listener.rateDialog.dialog.dismiss();

        String packageName = this.listener.context.getPackageName();
        if (this.listener.rateDialog.rating >= 4) { // 평점 4점 이상이면 구글플레이 스토어로 이동
            String urlString = "market://details?id=" + packageName;
            try {
                this.listener.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
            } catch (Exception e) {
                Toast.makeText(this.listener.context, "Failed to open the market", Toast.LENGTH_SHORT).show();
            }
        } else if ((this.listener.rateDialog.rating > 0 )) {
            // 1 ~ 3점일때 메일로 내용을 작성가능한 다이얼로그 창이 열리고 확인을 누르면 메일 어플이 열리고 개발자보낼 메일이 미리 작성되어있음

            // If the rating is 1, 2 or 3
            if (this.listener.rateDialog.rating == 1 || this.listener.rateDialog.rating == 2 || this.listener.rateDialog.rating == 3) {
            }

            // Not cancelable, so the prompt closes only through its send or later button.
            AlertDialog.Builder dialog = new AlertDialog.Builder(listener.context);
            dialog.setMessage("\n" + listener.context.getString(R.string.feedback_request) + "\n");
            dialog.setCancelable(false);
            dialog.setPositiveButton(listener.context.getString(R.string.send_email), new SendFeedbackEmailListener(this));
            dialog.setNegativeButton(listener.context.getString(R.string.later), new DismissClickListener(this));

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }

        // Clearing the field makes the neutral button handler in rateAlertDialog skip its own
        // dismiss.
        this.listener.rateDialog.dialog = null;
    }
}
