/*
 * Hooks the document list adapter calls on its host, so storage and selection counting happen
 * outside the adapter.
 */
package com.smart.scan.homepage.document.adapter;

import com.smart.scan.dao.ScanResultBean;

/**
 * What DocumentAdapter asks of its host: delete the selected rows, save a renamed result, recount
 * the selection.
 */
public interface CallBack {

    void delete();

    void update(ScanResultBean scanResultBean);

    void selectedStatusChange();
}
