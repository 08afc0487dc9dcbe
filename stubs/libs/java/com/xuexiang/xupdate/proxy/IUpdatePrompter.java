// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry here serves: shows a found update (on the main thread).
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {
    void showPrompt(UpdateEntity updateEntity);
}
