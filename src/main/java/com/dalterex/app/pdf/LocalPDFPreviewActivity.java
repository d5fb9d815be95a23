/*
 * Shows a PDF file as swipeable pages. The layout supplies the top bar, whose title comes from the
 * intent and whose back button closes the screen. A ViewPager built in code gets a PdfPageAdapter
 * for the intent's file path and is appended to the root view.
 */
package com.dalterex.app.pdf;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.databinding.ActivityLocalPdfPreviewBinding;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import pdf.PdfPageAdapter;

/**
 * Shows a local PDF file page by page (route app/local_pdf_preview): "launch_title" heads the
 * page and "launch_url_path" is the file.
 */
@RouterAnno(host = "app", path = "local_pdf_preview")
public class LocalPDFPreviewActivity extends AbsActionbarActivity {

    public ActivityLocalPdfPreviewBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocalPdfPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing title extra leaves the title text empty.
        binding.pdfPreviwerTopLayout.tvCommonTitle.setText(getIntent().getStringExtra("launch_title"));
        binding.pdfPreviwerTopLayout.ivCommonBack.setOnClickListener(v -> finish());
        // The pager is not part of the inflated layout, so it is created here and added after the
        // top bar.
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PdfPageAdapter.Builder(this)
                .setPath(getIntent().getStringExtra("launch_url_path"))
                .build());
        // Width -1 is MATCH_PARENT; a height of 0 with weight 1 gives the pager the height the
        // root's other children leave, which holds when the root is a vertical LinearLayout.
        binding.getRoot().addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
    }
}
