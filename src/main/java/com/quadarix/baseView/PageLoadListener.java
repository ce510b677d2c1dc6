/*
 * Handles the completion of page requests made by TagPager. On result kind 2 it copies each
 * pending page from the repository into the pager's cache, then clears the pending list, turns
 * auto loading back on and notifies the pager's callback. Any other kind is ignored.
 */
package com.quadarix.baseView;

import com.quadarix.app.ResultCallback2;
import com.quadarix.data.ItemGroup;

import java.util.List;

class PageLoadListener implements ResultCallback2 {

    private final TagPager tagPager;

    PageLoadListener(TagPager tagPager) {
        this.tagPager = tagPager;
    }

    @Override
    public void onResult(int kind) {
        if (2 == kind) {
            for (Integer pageToBeLoaded : (List<Integer>) tagPager.requestedPages) {
                // 尝试获取数据
                ItemGroup itemGroup = null;
                if ("singer".equals(tagPager.kind)) {
                    itemGroup = tagPager.repository.getSubjectItem(tagPager.artistId, pageToBeLoaded.intValue());
                } else {
                    itemGroup = tagPager.repository.getSubjectProgramItem(tagPager.artistId, pageToBeLoaded.intValue());
                }
                // A page the repository still returns null for is not cached, so a later getItem
                // may request it again.
                if (itemGroup != null) {
                    tagPager.pageCache.put(pageToBeLoaded, itemGroup.items);
                }
            }
            // 下次加载前需要再次设置
            tagPager.setAutoLoad(true);
            if (tagPager.callback != null) {
                tagPager.callback.onPagesLoaded();
            }
            return;
        }

    }

}
