/*
 * Serves program items by global index from pages of 10 that are kept in pageCache, loading
 * missing pages through the repository. getItem tries the cached page first, then the repository's
 * local getter. When both miss and autoLoad is on, it records the page in requestedPages and
 * issues a remote request whose result arrives at PageLoadListener. That listener fills the cache,
 * clears requestedPages and re-enables autoLoad. prefetchNextPage requests the page after a given
 * index ahead of time, and kind "singer" selects one family of repository calls while any other
 * value selects the other.
 */
package com.quadarix.baseView;

import com.quadarix.app.RequestManager;
import com.quadarix.app.ResultCallback2;
import com.quadarix.data.ItemGroup;
import com.quadarix.data.ProgramItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TagPager {

    RequestManager repository;
    private boolean autoLoad;
    private int totalCount;
    String artistId;
    String kind;
    List requestedPages;
    private int pageSize;
    Map pageCache;
    private ResultCallback2 pageListener = new PageLoadListener(this);
    PagesLoadedListener callback;

    public TagPager(String artistId, RequestManager repository, String kind) {
        this.artistId = artistId;
        this.repository = repository;
        this.kind = kind;
        // 获取项统计信息
        if ("singer".equals(kind)) {
            // The total is read once, synchronously, here; prefetchNextPage uses it to bound page
            // numbers.
            totalCount = this.repository.getListItemByCode(this.artistId).itemCount;
        } else {
            totalCount = this.repository.getSubjectDetail(this.artistId).itemCount;
        }
        // 设置分页每页大小
        pageSize = 10;
        requestedPages = new ArrayList();
        pageCache = new HashMap();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ProgramItem getItem(int index) {
        // 获取上述页码对应的页数据
        int page = 1 + index / pageSize;
        // A page that is already requested returns null at once rather than being requested again.
        if (requestedPages.contains(Integer.valueOf(page))){
            return null;
        }
        List items = (List) pageCache.get(Integer.valueOf(page));
        if (items == null) {
            ItemGroup group;
            if ("singer".equals(kind)) {
                group = repository.getSubjectItem(artistId, page);
            } else {
                group = repository.getSubjectProgramItem(artistId, page);
            }
            if (group == null) {
                // Without autoLoad, a miss just returns null and nothing is requested.
                if (autoLoad) {
                    requestedPages.add(Integer.valueOf(page));
                    // 提取远程数据
                    if ("singer".equals(kind)) {
                        repository.requestSingerProgramList(artistId, pageSize, page,
                                pageListener);
                    } else {
                        repository.requestSubjectProgramList(artistId, pageSize, page,
                                pageListener);
                    }

                }
                return null;
            }
            items = group.items;
            pageCache.put(Integer.valueOf(page), items);
        }
        int indexInItems = index % pageSize;
        if (indexInItems >= items.size())
            return null;
        else
            return (ProgramItem) items.get(indexInItems);
    }

    public void setCallback(PagesLoadedListener callback) {
        this.callback = callback;
    }

    /**
     * This also clears the pending list, so pages requested earlier can be requested again.
     */
    public void setAutoLoad(boolean autoLoad) {
        requestedPages.clear();
        this.autoLoad = autoLoad;
    }

    public void prefetchNextPage(int index) {
        // This is the page after the one holding index, bounded by 1 + totalCount / pageSize; with
        // totalCount 35 pages up to 4 are allowed, so index 30 (page 5) stops here. It runs
        // whether or not autoLoad is set.
        int page = 2 + index / pageSize;
        // 检查需要加载数据的项是否越过项容量
        if (page > 1 + totalCount / pageSize)
            return;
        // 检查该页面数据是否已存在，存在则不再请求
        if (pageCache.containsKey(Integer.valueOf(page)))
            return;
        if (requestedPages.contains(Integer.valueOf(page)))
            return;
        requestedPages.add(Integer.valueOf(page));
        // 提取远程数据
        if ("singer".equals(kind)) {
            repository.requestSingerProgramList(artistId, pageSize, page,
                    pageListener);
        } else {
            repository.requestSubjectProgramList(artistId, pageSize, page,
                    pageListener);
        }
    }

}
