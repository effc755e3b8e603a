/*
 * Stand-in for the IM SDK's private conversation screen, which is not served. It receives the
 * rong://<package>/conversation/… link and shows only its name and the conversation's title.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getClass().getSimpleName() + "\n" + getIntent().getData().getQueryParameter("title"));
        setContentView(name);
    }
}
