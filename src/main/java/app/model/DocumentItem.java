/*
 * Pairs a saved ScanResultBean with a tick flag for select mode.
 */
package app.model;

import com.smart.scan.dao.ScanResultBean;

/**
 * One row of the documents tab: a saved scan result and whether select mode has it ticked.
 */
public class DocumentItem {
    public final ScanResultBean bean;
    /**
     * Starts false; the bean is fixed but this flag is changed in place.
     */
    public boolean selected;

    public DocumentItem(ScanResultBean bean) {
        this.bean = bean;
    }
}
