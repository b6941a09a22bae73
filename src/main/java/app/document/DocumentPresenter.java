package app.document;

import android.text.TextUtils;

import app.model.DocumentItem;

import com.smart.scan.camera.ScanResultHelper;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.document.view.DocumentView;
import com.smart.scan.library.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述: 文档列表展示类
 */
public class DocumentPresenter {
    private DocumentView view;
    /**
     * 扫描结果
     */
    private List<DocumentItem> items;

    public DocumentPresenter(DocumentView view) {
        this.view = view;
        items = new ArrayList<>();
    }

    /**
     * 删除选中的元素并通知视图进行更新
     */
    private synchronized void removeSelectedItems(final String filterKey) {
        // This runs on a TaskExecutor thread, under the presenter's lock like every use of items
        // (the UI thread reads and filters them too). Null items and items without a result are
        // dropped.
        // Selected items are deleted from storage, then from the list, even when the current
        // filter hides them.
        Iterator<DocumentItem> iterator = items.iterator();
        while (iterator != null && iterator.hasNext()) {
            DocumentItem item = iterator.next();
            if (item == null || item.bean == null) {
                iterator.remove();
                continue;
            }

            if (item.selected) {
                ScanResultHelper.deleteResult(item.bean);
                iterator.remove();
            }
        }
        // The view gets the full count; the filter is applied only afterwards.
        if (view != null) {
            view.totalSizeChange(items.size());
        }
        filterItems(filterKey);
    }

    /**
     * 加载数据并通知视图更新
     */
    private synchronized void loadData(String filter) {
        List<ScanResultBean> resultBeans = ScanResultHelper.getAllResults();
        // If no results come back, the existing items are kept, not cleared.
        if (resultBeans != null) {
            items.clear();
            for (ScanResultBean resultBean : resultBeans) {
                items.add(new DocumentItem(resultBean));
            }
        }
        if (view != null) {
            view.totalSizeChange(items.size());
        }
        filterItems(filter);
    }

    private void updateItem(ScanResultBean result, String filter) {
        // items is not changed here; the list is only filtered again.
        ScanResultHelper.touchResult(result);
        filterItems(filter);
    }

    /**
     * 删除所有选中项
     */
    public synchronized void deleteSelected(final String filterKey) {
        // With nothing loaded, no background task is started.
        if (items == null || items.size() == 0) {
            return;
        }
        TaskExecutor.runOnIo(() -> removeSelectedItems(filterKey));
    }

    /**
     * 异步加载文档数据
     */
    public void loadAsync(final String filter) {
        TaskExecutor.runOnIo(() -> loadData(filter));
    }

    /**
     * 获取选中的项的数量
     */
    public synchronized int getSelectedCount() {
        // This counts over all items, not just the filtered ones.
        int count = 0;
        if (items != null) {
            for (DocumentItem item : items) {
                if (item != null && item.selected) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * 通过关键字进行过滤
     */
    public synchronized void filterItems(final String filterKey) {
        // An empty key or an empty list hands the view a copy of the items list (the adapter keeps
        // the list it gets, and items changes on the background thread). Otherwise a new list
        // goes out. Matching is a case-insensitive substring test on the name, so "Rec" matches
        // "receipt_01". Items with an empty name are left out.
        if (TextUtils.isEmpty(filterKey) || items == null || items.size() == 0) {
            if (view != null) {
                view.onDataChange(new ArrayList<>(items));
            }
        } else {
            List<DocumentItem> filterList = new ArrayList<>();
            for (DocumentItem item : items) {
                if (item != null && item.bean != null && !TextUtils.isEmpty(item.bean.getTitle())) {
                    if (item.bean.getTitle().toLowerCase().contains(filterKey.toLowerCase())) {
                        filterList.add(item);
                    }
                }
            }
            if (view != null) {
                view.onDataChange(filterList);
            }
        }
    }

    /**
     * 清空选择
     */
    public synchronized void clearSelection() {
        if (items != null) {
            for (DocumentItem item : items) {
                if (item != null) {
                    item.selected = false;
                }
            }
        }
    }

    /**
     * 异步处理该文档后按关键字刷新列表
     */
    public void updateItemAsync(final ScanResultBean result, final String filter) {
        TaskExecutor.runOnIo(() -> updateItem(result, filter));
    }
}
