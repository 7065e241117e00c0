/*
 * Sets the TextView with id text on a CommentSendScreen to "Thank you"; call initTitle only after
 * the activity's layout is set, or findViewById finds nothing.
 */
package tv.u.android.controller;

import android.widget.TextView;

import tv.u.android.R;
import tv.u.android.view.activity.CommentSendScreen;

public class CommentSendScreenController {
    private CommentSendScreen activity;
    public CommentSendScreenController(CommentSendScreen activity) {
        this.activity = activity;
    }

    public void initTitle() {
        ((TextView)activity.findViewById(R.id.text)).setText("Thank you");
    }
}
