/*
 * Loads a department list by org id through the shared API service, inside BaseRepository's
 * request wrapper.
 */
package cn.ralsavo.lanwon.ui.dept

import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.mvvm.base.BaseRepository

class DeptSelectRepository : BaseRepository() {

    /**
     * 查询科室
     */
    suspend fun listDeptByOrgId(orgId: String) = request {
        HTTPServer.API_SERVICE.listDeptByOrgId(orgId)
    }
}
