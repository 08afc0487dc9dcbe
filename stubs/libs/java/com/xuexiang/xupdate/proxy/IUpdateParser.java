// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry here serves: turns the fetched text into an UpdateEntity.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    /** 解析服务器返回的文本; 返回 null 或 hasUpdate=false 表示没有新版本 */
    UpdateEntity parseJson(String json) throws Exception;
}
