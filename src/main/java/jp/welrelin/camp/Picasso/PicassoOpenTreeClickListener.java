package jp.welrelin.camp.Picasso;

import android.content.DialogInterface;
import android.content.Intent;

class PicassoOpenTreeClickListener implements DialogInterface.OnClickListener {
    final PicassoActivity activity;

    PicassoOpenTreeClickListener(PicassoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // With REQUEST_CREATE_FOLDER_SD_CARD_23 the result takes the branch that accepts only a
        // volume root.
        activity.startActivityForResult(intent, PicassoActivity.REQUEST_CREATE_FOLDER_SD_CARD_23);
    }
}
