/*
 * Shows a generic screen whose layout and optional title come as resource ids in the launching
 * intent.
 */
package com.bs.cvoice.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.dialog.TitleActivity;

public class ContentActivity extends TitleActivity {

    /**
     * Passes the ids under the "title" and "content" extras that onCreate reads back with a
     * default of 0, so a zero content id makes the new screen close at once.
     */
    public static void start(Activity context, int title, int contentView) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", contentView);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleId  = getIntent().getIntExtra("title", 0);
        int contentId  = getIntent().getIntExtra("content", 0);
        if(contentId == 0){
            finish();
            return;
        }
        if(titleId != 0){
            setTitle(titleId);
        }
        setContentView(contentId);

    }
}
