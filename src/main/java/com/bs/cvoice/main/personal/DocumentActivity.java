/*
 * Displays the document screen by inflating its layout through a data binding, setting its title
 * and attaching a DocumentPresenter as the binding's document variable.
 */
package com.bs.cvoice.main.personal;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.binding.DocumentBinding;
import app.ui.dialog.TitleActivity;
import app.ui.personal.DocumentPresenter;

import com.bs.cvoice.R;

public class DocumentActivity extends TitleActivity {
    @Override
    public String getTagName() {
        // Fixed tag string reported to the TitleActivity base.
        return "使用教程";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DocumentBinding binding = (DocumentBinding) inflateBinding(R.layout.activity_document);
        setTitle(R.string.title_document);
        binding.setDocument(createViewModel(DocumentPresenter.class));
    }
}
