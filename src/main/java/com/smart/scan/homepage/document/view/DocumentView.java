/*
 * Callbacks through which the fragment receives the document list and the total file count.
 */
package com.smart.scan.homepage.document.view;

import java.util.List;

import app.model.DocumentItem;

public interface DocumentView {

    void onDataChange(List<DocumentItem> items);

    void totalSizeChange(int total);
}
